package com.ralvemex.pojo;

/**
 * An installed app to share through: its name, package and icon resource.
 */
public class SocNetItem {

    private String name;
    /**
     * Package of the app that the promo code is shared through.
     */
    private String packageName;
    /**
     * Drawable resource id that SocNetAdapter shows as the row's icon.
     */
    private int res;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public int getRes() {
        return res;
    }

    public void setRes(int res) {
        this.res = res;
    }
}
