package com.ralvemex.pojo;

/**
 * A sales promotion: title, image, description and the URL that gives its code.
 */
public class SalesPromotion {

    private String title;
    private String imageUrl;
    private String description;
    /**
     * URL that gives the promotion's code; like the other fields, it has only a setter.
     */
    private String getCodeUrl;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setGetCodeUrl(String getCodeUrl) {
        this.getCodeUrl = getCodeUrl;
    }
}
