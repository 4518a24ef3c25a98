/*
 * Holds only a name, set and read through its accessors, as an IForumCircleItem entry.
 */
package com.ez.android.model.circle;



public class ForumCircleCategoryItem implements IForumCircleItem {
    private String name;

    public ForumCircleCategoryItem() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

}
