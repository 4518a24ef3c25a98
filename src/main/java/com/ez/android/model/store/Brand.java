/*
 * Parses a brand's id and name from JSON; makeAll turns an array into a list by calling make on
 * each element.
 */
package com.ez.android.model.store;

import java.util.ArrayList;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Brand {
    private int id;
    private String name;

    public Brand() {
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

    public static Brand make(JSONObject jo) throws JSONException {
        Brand item = new Brand();
        // optInt and optString give 0 and an empty string for missing keys, so absent fields never
        // make make throw.
        item.id = jo.optInt("id");
        item.name = jo.optString("name");
        return item;
    }

    public static ArrayList<Brand> makeAll(JSONArray ja) throws JSONException {
        ArrayList<Brand> list = new ArrayList<>();
        for (int i = 0; i < ja.length(); i++) {
            list.add(make(ja.getJSONObject(i)));
        }
        return list;
    }

}
