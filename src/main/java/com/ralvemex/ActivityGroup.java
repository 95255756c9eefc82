package com.ralvemex;

import com.ralvemex.pojo.ChildItem;

import java.util.ArrayList;
import java.util.List;

/**
 * A titled group of the start list; it collects the items of its view section.
 */
public class ActivityGroup {

    private String title;
    private String viewSection;
    /**
     * Made with the group, so getListActives never returns null; callers add items to this list
     * directly.
     */
    private List<ChildItem> listActives = new ArrayList<>();

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getViewSection() {
        return viewSection;
    }

    public void setViewSection(String viewSection) {
        this.viewSection = viewSection;
    }

    public List<ChildItem> getListActives() {
        return listActives;
    }
}
