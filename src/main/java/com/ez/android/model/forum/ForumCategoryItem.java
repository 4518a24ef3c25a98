/*
 * Plain holder of a name, an int type and a count that implements IForumItem; it has no parsing or
 * logic, and its fields stay null or 0 until set.
 */
package com.ez.android.model.forum;



public class ForumCategoryItem implements IForumItem {
    private String name;
    private int type;
    private int count;

    public ForumCategoryItem() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

}
