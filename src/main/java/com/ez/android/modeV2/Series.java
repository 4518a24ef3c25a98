/*
 * Plain holder pairing a series id with its name, with no behaviour beyond getters and setters.
 */
package com.ez.android.modeV2;



public class Series {
    private int id;
    private String name;

    public Series() {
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

}
