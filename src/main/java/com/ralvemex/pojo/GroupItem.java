/*
 * Holds a group name with its list of ChildItem entries; the setter keeps the caller's list
 * reference, so later changes to that list show through.
 */
package com.ralvemex.pojo;

import java.util.List;

public class GroupItem {

    private String nameGroup;
    private List<ChildItem> childItems;

    public List<ChildItem> getChildItems() {
        return childItems;
    }

    public String getNameGroup() {
        return nameGroup;
    }

    public void setNameGroup(String nameGroup) {
        this.nameGroup = nameGroup;
    }

    public void setChildItems(List<ChildItem> childItems) {
        this.childItems = childItems;
    }
}
