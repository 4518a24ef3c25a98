/*
 * Describes one picture by url and type. It is built from JSON through make and makeAll, or from a
 * bare url, and carried between components as a Parcelable. typeOf derives a file type from a url
 * on its own, while make takes type straight from the JSON.
 */
package com.ez.android.model;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.ArrayList;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Photo implements Parcelable {
    private String url;
    private String type;

    public Photo() {
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Leaves type null; a caller can fill it from typeOf.
     */
    public Photo(String url) {
        this.url = url;
    }
    /**
     * The file type of the picture (for example "jpg"), taken from the end of the url when it has one.
     */
    public static String typeOf(String url) {
        if (url == null) {
            return "jpg";
        }
        String path = url;
        // The query is cut off first, so "a/pic.png?w=10" yields "png".
        int q = path.indexOf('?');
        if (q >= 0) {
            path = path.substring(0, q);
        }
        // The dot must come after the last slash and must not be the last character. For example,
        // "a/v1.2/pic" and "a/pic." both give "jpg".
        int dot = path.lastIndexOf('.');
        int slash = path.lastIndexOf('/');
        return dot > slash && dot < path.length() - 1 ? path.substring(dot + 1) : "jpg";
    }

    public static Photo make(JSONObject jo) throws JSONException {
        Photo item = new Photo();
        item.url = jo.optString("url");
        item.type = jo.optString("type");
        return item;
    }

    public static ArrayList<Photo> makeAll(JSONArray ja) throws JSONException {
        ArrayList<Photo> list = new ArrayList<>();
        for (int i = 0; i < ja.length(); i++) {
            list.add(make(ja.getJSONObject(i)));
        }
        return list;
    }

    /**
     * Reads url then type, matching writeToParcel.
     */
    protected Photo(Parcel in) {
        url = in.readString();
        type = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeString(type);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Photo> CREATOR = new Creator<Photo>() {
        @Override
        public Photo createFromParcel(Parcel in) {
            return new Photo(in);
        }

        @Override
        public Photo[] newArray(int size) {
            return new Photo[size];
        }
    };
}
