/*
 * Parses one store goods entry, with id, title, thumbnail and two prices, from JSON; makeAll maps
 * each array element through make into a list.
 */
package com.ez.android.model.store;

import java.math.BigDecimal;
import java.util.ArrayList;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StoreGoods {
    private int id;
    private String title;
    private String thumb;
    /**
     * BigDecimal keeps decimal prices such as 19.90 with their exact digits, free of binary
     * floating point rounding.
     */
    private BigDecimal price;
    private BigDecimal oriPrice;

    public StoreGoods() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public void setPrice(BigDecimal price) {
        this.price = price;
    }

    public BigDecimal getOriPrice() {
        return oriPrice;
    }

    public void setOriPrice(BigDecimal oriPrice) {
        this.oriPrice = oriPrice;
    }

    public static StoreGoods make(JSONObject jo) throws JSONException {
        StoreGoods item = new StoreGoods();
        item.id = jo.optInt("id");
        item.title = jo.optString("title");
        item.thumb = jo.optString("thumb");
        // Absent keys fall back to "0", giving BigDecimal zero; a value that is not a decimal
        // number throws NumberFormatException, which make does not catch.
        item.price = new BigDecimal(jo.optString("price", "0"));
        item.oriPrice = new BigDecimal(jo.optString("oriprice", "0"));
        return item;
    }

    public static ArrayList<StoreGoods> makeAll(JSONArray ja) throws JSONException {
        ArrayList<StoreGoods> list = new ArrayList<>();
        for (int i = 0; i < ja.length(); i++) {
            // One element that is not an object aborts the whole list with JSONException.
            list.add(make(ja.getJSONObject(i)));
        }
        return list;
    }

}
