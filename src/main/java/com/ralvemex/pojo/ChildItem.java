package com.ralvemex.pojo;

/**
 * An item of the start list: its id, photo URL and title. Subclasses read the fields directly.
 */
public class ChildItem {

    /**
     * Protected so that Active's parcel code reads and writes them directly; renaming them affects
     * Active.
     */
    protected String id;
    protected String photo;
    protected String title;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
