/*
 * Parses one size option with its stock from JSON and passes it between components as a
 * Parcelable; makeAll builds a list from an array, and the Parcel read and write keep the same
 * sid, value, stock order.
 */
package com.ez.android.model.exchange;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.ArrayList;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SizeAttr implements Parcelable {
    private int sid;
    private String value;
    private int stock;

    public SizeAttr() {
    }

    public int getSid() {
        return sid;
    }

    public void setSid(int sid) {
        this.sid = sid;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public int getStock() {
        return stock;
    }

    public void setStock(int stock) {
        this.stock = stock;
    }

    public static SizeAttr make(JSONObject jo) throws JSONException {
        SizeAttr item = new SizeAttr();
        // A missing sid becomes -1 rather than 0, so an absent id can be told apart from a real id
        // of 0.
        item.sid = jo.optInt("sid", -1);
        item.value = jo.optString("value");
        // A missing stock reads as 0.
        item.stock = jo.optInt("stock");
        return item;
    }

    /**
     * One element that is not an object fails the whole array with JSONException.
     */
    public static ArrayList<SizeAttr> makeAll(JSONArray ja) throws JSONException {
        ArrayList<SizeAttr> list = new ArrayList<>();
        for (int i = 0; i < ja.length(); i++) {
            list.add(make(ja.getJSONObject(i)));
        }
        return list;
    }

    /**
     * Must read in the order writeToParcel writes: sid, value, stock.
     */
    protected SizeAttr(Parcel in) {
        sid = in.readInt();
        value = in.readString();
        stock = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(sid);
        dest.writeString(value);
        dest.writeInt(stock);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SizeAttr> CREATOR = new Creator<SizeAttr>() {
        @Override
        public SizeAttr createFromParcel(Parcel in) {
            return new SizeAttr(in);
        }

        @Override
        public SizeAttr[] newArray(int size) {
            return new SizeAttr[size];
        }
    };
}
