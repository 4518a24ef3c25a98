/*
 * Holds a value read from the "spec" key together with a list of SizeAttr entries built from
 * "spec_list". It is created from JSON by make and makeAll, and it is passed as a Parcelable.
 * writeToParcel writes value and then sizeList, and the Parcel constructor reads them back in that
 * same order, so the two methods must change together.
 */
package com.ez.android.model.exchange;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ColorAttr implements Parcelable {
    private String value;
    /**
     * Starts empty, so a model parsed without "spec_list" still returns a non-null list;
     * setSizeList can replace it with any list, including null.
     */
    private List<SizeAttr> sizeList = new ArrayList<>();

    public ColorAttr() {}

    public ColorAttr(Parcel in) {
        value = in.readString();
        // readArrayList needs SizeAttr's class loader to rebuild the SizeAttr elements that
        // writeList stored.
        sizeList = in.readArrayList(SizeAttr.class.getClassLoader());
    }

    public static final Creator<ColorAttr> CREATOR = new Creator<ColorAttr>() {
        @Override
        public ColorAttr createFromParcel(Parcel in) {
            return new ColorAttr(in);
        }

        @Override
        public ColorAttr[] newArray(int size) {
            return new ColorAttr[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(value);
        dest.writeList(sizeList);
    }

    public static ColorAttr make(JSONObject jsonObject) throws JSONException {
        ColorAttr model = new ColorAttr();
        // optString and optJSONArray do not throw on missing keys, and the empty sizeList is kept
        // when "spec_list" is absent.
        model.setValue(jsonObject.optString("spec"));
        JSONArray array = jsonObject.optJSONArray("spec_list");
        if (array != null) {
            model.setSizeList(SizeAttr.makeAll(array));
        }

        return model;
    }

    /**
     * Expects a non-null array and builds one ColorAttr per element, in order; an element that is
     * not a JSON object makes getJSONObject throw.
     */
    public static ArrayList<ColorAttr> makeAll(JSONArray jsonArray) throws JSONException {
        ArrayList<ColorAttr> models = new ArrayList<ColorAttr>();
        final int count = jsonArray.length();
        for (int i = 0; i < count; i++) {
            models.add(make(jsonArray.getJSONObject(i)));
        }

        return models;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public List<SizeAttr> getSizeList() {
        return sizeList;
    }

    public void setSizeList(List<SizeAttr> sizeList) {
        this.sizeList = sizeList;
    }
}
