/*
 * Holds a named price and link for one platform, read from JSON by make and collected by makeAll
 * in array order. The price is kept as the text from the JSON and is never parsed, unlike the
 * BigDecimal in Goods.
 */
package com.ez.android.model;

import java.util.ArrayList;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlatformPrice {
    private String name;
    private String price;
    private String url;

    public PlatformPrice() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Missing keys give empty strings. In makeAll, a non-object element makes the whole call
     * throw.
     */
    public static PlatformPrice make(JSONObject jo) throws JSONException {
        PlatformPrice item = new PlatformPrice();
        item.name = jo.optString("name");
        item.price = jo.optString("price");
        item.url = jo.optString("url");
        return item;
    }

    public static ArrayList<PlatformPrice> makeAll(JSONArray ja) throws JSONException {
        ArrayList<PlatformPrice> list = new ArrayList<>();
        for (int i = 0; i < ja.length(); i++) {
            list.add(make(ja.getJSONObject(i)));
        }
        return list;
    }

}
