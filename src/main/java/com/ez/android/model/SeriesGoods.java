/*
 * Holds one series entry (id, name, thumb and a price range), read from JSON by make and gathered
 * by makeAll in array order. Unlike Goods it is not Parcelable.
 */
package com.ez.android.model;

import java.util.ArrayList;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SeriesGoods {
    private int id;
    private String name;
    private String thumb;
    private String priceRange;

    public SeriesGoods() {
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

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getPriceRange() {
        return priceRange;
    }

    public void setPriceRange(String priceRange) {
        this.priceRange = priceRange;
    }

    public static SeriesGoods make(JSONObject jo) throws JSONException {
        SeriesGoods item = new SeriesGoods();
        item.id = jo.optInt("id");
        item.name = jo.optString("name");
        item.thumb = jo.optString("thumb");
        // The range is kept as the text under "pricerange" and never split into numbers. A missing
        // key gives an empty string.
        item.priceRange = jo.optString("pricerange");
        return item;
    }

    /**
     * An element that is not an object makes getJSONObject throw, so the whole list fails.
     */
    public static ArrayList<SeriesGoods> makeAll(JSONArray ja) throws JSONException {
        ArrayList<SeriesGoods> list = new ArrayList<>();
        for (int i = 0; i < ja.length(); i++) {
            list.add(make(ja.getJSONObject(i)));
        }
        return list;
    }

}
