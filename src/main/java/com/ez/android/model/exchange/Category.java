/*
 * Holds one category with two integer ids, id and cid, plus a name. It is read from JSON by make
 * and listed by makeAll in array order. Missing keys give 0 or an empty string, and an element
 * that is not an object makes makeAll throw.
 */
package com.ez.android.model.exchange;

import java.util.ArrayList;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Category {
    private int id;
    private int cid;
    private String name;

    public Category() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCid() {
        return cid;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public static Category make(JSONObject jo) throws JSONException {
        Category item = new Category();
        item.id = jo.optInt("id");
        // cid comes from its own key and is not derived from id.
        item.cid = jo.optInt("cid");
        item.name = jo.optString("name");
        return item;
    }

    public static ArrayList<Category> makeAll(JSONArray ja) throws JSONException {
        ArrayList<Category> list = new ArrayList<>();
        for (int i = 0; i < ja.length(); i++) {
            list.add(make(ja.getJSONObject(i)));
        }
        return list;
    }

}
