/*
 * Holds only a name and implements IForumItem; the name stays null until set.
 */
package com.ez.android.model.forum;



public class ForumSubCategoryItem implements IForumItem {
    private String name;

    public ForumSubCategoryItem() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

}
