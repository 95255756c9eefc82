/*
 * Holds one quiz question with an image URL and its answer variants; getVariants returns the
 * stored list itself, so edits through it change this quiz.
 */
package com.ralvemex.pojo;

import java.util.ArrayList;

public class Quiz {

    private String question;
    private String imageUrl;

    public ArrayList<String> getVariants() {
        return variants;
    }

    public String getQuestion() {
        return question;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    private ArrayList<String> variants;

    public void setQuestion(String question) {
        this.question = question;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setVariants(ArrayList<String> variants) {
        this.variants = variants;
    }
}
