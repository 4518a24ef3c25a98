/*
 * Holds a thread category with an id and name, and its sub-categories as a list of the same type,
 * so categories nest to any depth.
 */
package com.ez.android.modeV2;

import java.util.List;

public class ThreadCategory {
    private int id;
    private String name;
    /**
     * Null until set; nothing here creates an empty list.
     */
    private List<ThreadCategory> items;

    public ThreadCategory() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<ThreadCategory> getItems() {
        return items;
    }

    public void setItems(List<ThreadCategory> items) {
        this.items = items;
    }

}
