/*
 * Holds one thread category (an id and a name), read from JSON by make and listed by makeAll in
 * array order. A missing id gives 0 and a missing name an empty string. An array element that is
 * not an object makes makeAll throw.
 */
package com.ez.android.model;

import java.util.ArrayList;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ThreadCategory {
    private int id;
    private String name;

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

    public static ThreadCategory make(JSONObject jo) throws JSONException {
        ThreadCategory item = new ThreadCategory();
        item.id = jo.optInt("id");
        item.name = jo.optString("name");
        return item;
    }

    public static ArrayList<ThreadCategory> makeAll(JSONArray ja) throws JSONException {
        ArrayList<ThreadCategory> list = new ArrayList<>();
        for (int i = 0; i < ja.length(); i++) {
            list.add(make(ja.getJSONObject(i)));
        }
        return list;
    }

}
