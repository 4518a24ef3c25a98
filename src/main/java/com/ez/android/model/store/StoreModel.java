/*
 * Parses a store entry with a name, a thumbnail, an int action with a data string, and a start and
 * end time from JSON. make reads the plain fields and then parseExtra scales the two times;
 * makeAll applies make to each array element.
 */
package com.ez.android.model.store;

import java.util.ArrayList;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StoreModel {
    private String name;
    private String thumb;
    private int action;
    private String data;
    /**
     * start and end hold milliseconds after parsing, and are 0 when the server omits them.
     */
    private long start;
    private long end;

    public StoreModel() {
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

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public long getStart() {
        return start;
    }

    public void setStart(long start) {
        this.start = start;
    }

    public long getEnd() {
        return end;
    }

    public void setEnd(long end) {
        this.end = end;
    }

    /**
     * Example: start 60 and end 120 become 60000 and 120000 ms; a missing key stays 0 after
     * scaling.
     */
    private void parseExtra(JSONObject jo) {
        // the server sends seconds
        start = jo.optLong("start") * 1000L;
        end = jo.optLong("end") * 1000L;
    }

    public static StoreModel make(JSONObject jo) throws JSONException {
        StoreModel item = new StoreModel();
        item.name = jo.optString("name");
        item.thumb = jo.optString("thumb");
        item.action = jo.optInt("action");
        // Missing data becomes an empty string rather than null.
        item.data = jo.optString("data");
        item.parseExtra(jo);
        return item;
    }

    public static ArrayList<StoreModel> makeAll(JSONArray ja) throws JSONException {
        ArrayList<StoreModel> list = new ArrayList<>();
        for (int i = 0; i < ja.length(); i++) {
            list.add(make(ja.getJSONObject(i)));
        }
        return list;
    }

}
