/*
 * Maps one exchange item from a server JSON object into fields and carries it between Android
 * components as a Parcelable. make reads the plain fields, builds the colors list and then calls
 * parseExtra for the time conversion; makeAll applies make to each element of an array. The Parcel
 * constructor and writeToParcel must touch the fields in exactly the same order and with matching
 * types, since a Parcel stores no field names and a mismatch shifts every later read.
 */
package com.ez.android.model.exchange;

import android.os.Parcel;
import android.os.Parcelable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Exchange implements Parcelable {
    private int id;
    private String name;
    private String thumb;
    private BigDecimal price;
    private BigDecimal oriPrice;
    private int count;
    private int saleCount;
    /**
     * Holds milliseconds once parseExtra has scaled the server value.
     */
    private long endTime;
    private String detailUrl;
    private boolean favorite;
    /**
     * make sets an empty list when the JSON has no colors array; a Parcel copy gets its list from
     * createTypedArrayList.
     */
    private List<ColorAttr> colors;

    public Exchange() {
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

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getSaleCount() {
        return saleCount;
    }

    public void setSaleCount(int saleCount) {
        this.saleCount = saleCount;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public List<ColorAttr> getColors() {
        return colors;
    }

    public void setColors(List<ColorAttr> colors) {
        this.colors = colors;
    }

    /**
     * Called last from make, so the plain fields are already set. A missing key gives 0, so
     * endTime stays 0. Example: 1200 seconds becomes 1200000 ms.
     */
    private void parseExtra(JSONObject jo) {
        // the server sends seconds
        endTime = jo.optLong("endtime") * 1000L;
    }

    public static Exchange make(JSONObject jo) throws JSONException {
        Exchange item = new Exchange();
        item.id = jo.optInt("id");
        item.name = jo.optString("name");
        item.thumb = jo.optString("thumb");
        // A missing key falls back to "0", giving BigDecimal zero; a present value that is not a
        // decimal number makes the BigDecimal constructor throw NumberFormatException, which
        // escapes make.
        item.price = new BigDecimal(jo.optString("price", "0"));
        item.oriPrice = new BigDecimal(jo.optString("oriprice", "0"));
        item.count = jo.optInt("count");
        item.saleCount = jo.optInt("salecount");
        item.detailUrl = jo.optString("detailurl");
        // Only the value 1 counts as favorite; a missing key, 0 or any other number gives false.
        item.favorite = jo.optInt("favorite") == 1;
        JSONArray colorsJa = jo.optJSONArray("colors");
        item.colors = colorsJa != null ? ColorAttr.makeAll(colorsJa) : new ArrayList<ColorAttr>();
        item.parseExtra(jo);
        return item;
    }

    /**
     * Fails as a whole with JSONException if any element is not an object, so callers never get a
     * partial list.
     */
    public static ArrayList<Exchange> makeAll(JSONArray ja) throws JSONException {
        ArrayList<Exchange> list = new ArrayList<>();
        for (int i = 0; i < ja.length(); i++) {
            list.add(make(ja.getJSONObject(i)));
        }
        return list;
    }

    protected Exchange(Parcel in) {
        id = in.readInt();
        name = in.readString();
        thumb = in.readString();
        // BigDecimal goes through Java serialization; these two reads must sit at the same
        // positions as the two writeSerializable calls.
        price = (BigDecimal) in.readSerializable();
        oriPrice = (BigDecimal) in.readSerializable();
        count = in.readInt();
        saleCount = in.readInt();
        endTime = in.readLong();
        detailUrl = in.readString();
        // Matches the 1 or 0 byte written for favorite.
        favorite = in.readByte() == 1;
        colors = in.createTypedArrayList(ColorAttr.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(thumb);
        dest.writeSerializable(price);
        dest.writeSerializable(oriPrice);
        dest.writeInt(count);
        dest.writeInt(saleCount);
        dest.writeLong(endTime);
        dest.writeString(detailUrl);
        dest.writeByte((byte) (favorite ? 1 : 0));
        dest.writeTypedList(colors);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Exchange> CREATOR = new Creator<Exchange>() {
        @Override
        public Exchange createFromParcel(Parcel in) {
            return new Exchange(in);
        }

        @Override
        public Exchange[] newArray(int size) {
            return new Exchange[size];
        }
    };
}
