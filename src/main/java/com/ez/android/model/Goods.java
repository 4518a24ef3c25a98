/*
 * Turns a JSON goods object into a Parcelable value with a decimal price and a list of Photo
 * entries, so it can be passed between Android components. make fills the plain fields with opt
 * lookups and builds photos through Photo.makeAll. It then calls parseExtra for the price, and
 * makeAll repeats make over an array. The Parcel constructor and writeToParcel must handle the
 * fields in the same order with matching read and write calls, because the parcel carries no field
 * names.
 */
package com.ez.android.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import java.math.BigDecimal;
import java.util.ArrayList;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Goods implements Parcelable {
    private int id;
    private String name;
    private String type;
    /**
     * Never null after make, because parseExtra falls back to BigDecimal.ZERO.
     */
    private BigDecimal price;
    private String saleinfo;
    private int likeCount;
    private int wantCount;
    private int haveCount;
    private String thumbImage;
    private int thumbWidth;
    private int thumbHeight;
    /**
     * Always a list after make, and empty when the JSON has no "photos" array. After unparcelling
     * it is null if the list that was written was null, since writeTypedList and
     * createTypedArrayList pass null through.
     */
    private ArrayList<Photo> photos;

    public Goods() {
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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public void setPrice(BigDecimal price) {
        this.price = price;
    }

    public String getSaleinfo() {
        return saleinfo;
    }

    public void setSaleinfo(String saleinfo) {
        this.saleinfo = saleinfo;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public int getWantCount() {
        return wantCount;
    }

    public void setWantCount(int wantCount) {
        this.wantCount = wantCount;
    }

    public int getHaveCount() {
        return haveCount;
    }

    public void setHaveCount(int haveCount) {
        this.haveCount = haveCount;
    }

    public String getThumbImage() {
        return thumbImage;
    }

    public void setThumbImage(String thumbImage) {
        this.thumbImage = thumbImage;
    }

    public int getThumbWidth() {
        return thumbWidth;
    }

    public void setThumbWidth(int thumbWidth) {
        this.thumbWidth = thumbWidth;
    }

    public int getThumbHeight() {
        return thumbHeight;
    }

    public void setThumbHeight(int thumbHeight) {
        this.thumbHeight = thumbHeight;
    }

    public ArrayList<Photo> getPhotos() {
        return photos;
    }

    public void setPhotos(ArrayList<Photo> photos) {
        this.photos = photos;
    }

    /**
     * Reads "price" as text, so a value like "12.50" keeps its decimal digits. A missing or empty
     * value gives ZERO. Text such as "abc" makes the BigDecimal constructor throw
     * NumberFormatException, which also gives ZERO.
     */
    private void parseExtra(JSONObject jo) {
        String p = jo.optString("price");
        try {
            price = TextUtils.isEmpty(p) ? BigDecimal.ZERO : new BigDecimal(p);
        } catch (NumberFormatException e) {
            price = BigDecimal.ZERO;
        }
    }

    /**
     * Missing keys never throw: optInt gives 0 and optString gives an empty string. A bare {}
     * therefore yields id 0, empty strings, an empty photo list and price ZERO. The declared
     * JSONException can only come from Photo.makeAll.
     */
    public static Goods make(JSONObject jo) throws JSONException {
        Goods item = new Goods();
        item.id = jo.optInt("id");
        item.name = jo.optString("name");
        item.type = jo.optString("type");
        item.saleinfo = jo.optString("saleinfo");
        item.likeCount = jo.optInt("likecount");
        item.wantCount = jo.optInt("wantcount");
        item.haveCount = jo.optInt("havecount");
        item.thumbImage = jo.optString("thumb");
        item.thumbWidth = jo.optInt("thumbwidth");
        item.thumbHeight = jo.optInt("thumbheight");
        JSONArray photosJa = jo.optJSONArray("photos");
        item.photos = photosJa != null ? Photo.makeAll(photosJa) : new ArrayList<Photo>();
        item.parseExtra(jo);
        return item;
    }

    /**
     * Builds one Goods per array element, in order. An element that is not an object makes
     * getJSONObject throw, so no partial list is returned.
     */
    public static ArrayList<Goods> makeAll(JSONArray ja) throws JSONException {
        ArrayList<Goods> list = new ArrayList<>();
        for (int i = 0; i < ja.length(); i++) {
            list.add(make(ja.getJSONObject(i)));
        }
        return list;
    }

    /**
     * Reads back exactly what writeToParcel wrote, in the same order. A new field has to go at the
     * same position in both methods.
     */
    protected Goods(Parcel in) {
        id = in.readInt();
        name = in.readString();
        type = in.readString();
        // The price travels as a Serializable, so this cast matches writeSerializable.
        price = (BigDecimal) in.readSerializable();
        saleinfo = in.readString();
        likeCount = in.readInt();
        wantCount = in.readInt();
        haveCount = in.readInt();
        thumbImage = in.readString();
        thumbWidth = in.readInt();
        thumbHeight = in.readInt();
        // Pairs with writeTypedList and relies on Photo.CREATOR to rebuild each photo.
        photos = in.createTypedArrayList(Photo.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(type);
        dest.writeSerializable(price);
        dest.writeString(saleinfo);
        dest.writeInt(likeCount);
        dest.writeInt(wantCount);
        dest.writeInt(haveCount);
        dest.writeString(thumbImage);
        dest.writeInt(thumbWidth);
        dest.writeInt(thumbHeight);
        dest.writeTypedList(photos);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Goods> CREATOR = new Creator<Goods>() {
        @Override
        public Goods createFromParcel(Parcel in) {
            return new Goods(in);
        }

        @Override
        public Goods[] newArray(int size) {
            return new Goods[size];
        }
    };
}
