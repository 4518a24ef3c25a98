/*
 * Parses a category tree from JSON: make reads id and name and recurses through makeAll into the
 * childs array, so nesting of any depth becomes nested Category lists.
 */
package com.ez.android.model.store;

import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Category {
    private int id;
    private String name;
    private List<Category> childs;

    public Category() {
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

    public List<Category> getChilds() {
        return childs;
    }

    public void setChilds(List<Category> childs) {
        this.childs = childs;
    }

    public static Category make(JSONObject jo) throws JSONException {
        Category item = new Category();
        item.id = jo.optInt("id");
        item.name = jo.optString("name");
        JSONArray childsJa = jo.optJSONArray("childs");
        // A missing childs array gives an empty list, so a leaf built by make has an empty childs
        // list rather than null.
        item.childs = childsJa != null ? Category.makeAll(childsJa) : new ArrayList<Category>();
        return item;
    }

    /**
     * A non-object element at any depth aborts the whole tree with JSONException.
     */
    public static ArrayList<Category> makeAll(JSONArray ja) throws JSONException {
        ArrayList<Category> list = new ArrayList<>();
        for (int i = 0; i < ja.length(); i++) {
            list.add(make(ja.getJSONObject(i)));
        }
        return list;
    }

}
