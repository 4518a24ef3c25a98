/*
 * Carries one picture between screens as a Parcelable and is filled field by field through
 * setters. The Parcel constructor and writeToParcel must handle the same seven fields in the same
 * order, because a Parcel holds no field names. A new field has to be added at the same place in
 * both methods, or every value after it is read into the wrong field.
 */
package com.ez.android.activity.forum.image;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A local picture picked from the gallery or the camera: its file path, thumbnail path, size and,
 * once uploaded, the URL the server gave it.
 */
public class Image implements Parcelable {
    /**
     * When the picture comes from ImageProvider, this holds the album's bucket id rather than an
     * id of the picture itself.
     */
    private int id;
    private String path;
    private String thumb;
    private String displayName;
    private int width;
    private int height;
    /**
     * Stays null until a caller sets it, so a null value means the picture has not been given a
     * server URL.
     */
    private String url;

    public Image() {
    }

    /**
     * Reads in exactly the order writeToParcel writes: int, three strings, two ints, then a
     * string.
     */
    protected Image(Parcel in) {
        id = in.readInt();
        path = in.readString();
        thumb = in.readString();
        displayName = in.readString();
        width = in.readInt();
        height = in.readInt();
        url = in.readString();
    }

    /**
     * Android looks up this static field by name to rebuild Image objects from a Parcel, so it
     * must stay public, static and named CREATOR.
     */
    public static final Creator<Image> CREATOR = new Creator<Image>() {
        @Override
        public Image createFromParcel(Parcel in) {
            return new Image(in);
        }

        @Override
        public Image[] newArray(int size) {
            return new Image[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(path);
        dest.writeString(thumb);
        dest.writeString(displayName);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeString(url);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
