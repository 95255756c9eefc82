package com.ralvemex.pojo;

/**
 * A product of the header list, shown by its image URL.
 */
public class Product {

    /**
     * Only a getter exists, so nothing in this class sets the image URL.
     */
    private String urlImage;

    public String getUrlImage() {
        return urlImage;
    }
}
