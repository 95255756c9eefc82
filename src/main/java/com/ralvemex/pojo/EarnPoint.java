package com.ralvemex.pojo;

import android.graphics.drawable.Drawable;

/**
 * A way to earn points: its name, image and tag.
 */
public class EarnPoint {

    private String name;
    /**
     * A loaded drawable rather than a URL, so the image exists before the item is built.
     */
    private Drawable image;
    private String pointTag;

    public void setName(String name) {
        this.name = name;
    }

    public void setImage(Drawable image) {
        this.image = image;
    }

    public void setPointTag(String pointTag) {
        this.pointTag = pointTag;
    }
}
