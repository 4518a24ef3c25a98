/*
 * Holds the two sizes of one picture, low and original, plus its alt text. It is read from JSON by
 * make and makeAll and carried between components as a Parcelable. The Parcel constructor and
 * writeToParcel read and write the three strings in the same order.
 */
package com.ez.android.model;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.ArrayList;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ImageTag implements Parcelable {
    private String low;
    private String original;
    private String alt;

    public ImageTag() {
    }

    public String getLow() {
        return low;
    }

    public void setLow(String low) {
        this.low = low;
    }

    public String getOriginal() {
        return original;
    }

    public void setOriginal(String original) {
        this.original = original;
    }

    public String getAlt() {
        return alt;
    }

    public void setAlt(String alt) {
        this.alt = alt;
    }

    /**
     * A picture known by one url only, used for both sizes.
     */
    public ImageTag(String url) {
        this.low = url;
        this.original = url;
    }

    /**
     * Missing keys become empty strings, so a tag built here never holds null. The one-url
     * constructor, by contrast, leaves alt null.
     */
    public static ImageTag make(JSONObject jo) throws JSONException {
        ImageTag item = new ImageTag();
        item.low = jo.optString("low");
        item.original = jo.optString("original");
        item.alt = jo.optString("alt");
        return item;
    }

    /**
     * Keeps array order. A non-object element makes the whole call throw.
     */
    public static ArrayList<ImageTag> makeAll(JSONArray ja) throws JSONException {
        ArrayList<ImageTag> list = new ArrayList<>();
        for (int i = 0; i < ja.length(); i++) {
            list.add(make(ja.getJSONObject(i)));
        }
        return list;
    }

    /**
     * Must read low, original and alt in the order writeToParcel writes them.
     */
    protected ImageTag(Parcel in) {
        low = in.readString();
        original = in.readString();
        alt = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(low);
        dest.writeString(original);
        dest.writeString(alt);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ImageTag> CREATOR = new Creator<ImageTag>() {
        @Override
        public ImageTag createFromParcel(Parcel in) {
            return new ImageTag(in);
        }

        @Override
        public ImageTag[] newArray(int size) {
            return new ImageTag[size];
        }
    };
}
