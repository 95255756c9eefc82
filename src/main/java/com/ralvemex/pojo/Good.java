package com.ralvemex.pojo;

/**
 * A good of the gallery: its image URL and the page it links to.
 */
public class Good {

    private String image;
    /**
     * The gallery opens this URL with a view intent when the good is tapped.
     */
    private String url;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
