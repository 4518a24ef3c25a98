/*
 * Serializable wrapper around a single raw ArrayList, exposed through a plain getter and setter.
 */
package com.ez.android.model;

import java.io.Serializable;
import java.util.ArrayList;

public class PublishTempEntity implements Serializable {
    private ArrayList publishList;

    public ArrayList getPublishList() {
        return publishList;
    }

    public void setPublishList(ArrayList publishList) {
        this.publishList = publishList;
    }
}
