/*
 * Holds one exchange order parsed from server JSON and moves it between Android components as a
 * Parcelable. make fills the scalar fields, then parseExtra scales the order time and builds the
 * optional WuLiu from a nested object; makeAll repeats make over an array. The Parcel constructor
 * and writeToParcel list the fields in the same order, with the nullable wuliu as the last entry,
 * so any new field must be added to both at the same position.
 */
package com.ez.android.model.exchange;

import android.os.Parcel;
import android.os.Parcelable;
import java.math.BigDecimal;
import java.util.ArrayList;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Order implements Parcelable {
    private int id;
    private String orderId;
    private String title;
    private String name;
    private String thumb;
    private int price;
    private BigDecimal oriPrice;
    private int num;
    private String color;
    private String size;
    private String mobile;
    private String address;
    private String remark;
    private int status;
    /**
     * Held in milliseconds after parseExtra scales the server value.
     */
    private long orderTime;
    /**
     * Null when the JSON has no wuliu object, so callers must check before use.
     */
    private WuLiu wuliu;

    public Order() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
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

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public BigDecimal getOriPrice() {
        return oriPrice;
    }

    public void setOriPrice(BigDecimal oriPrice) {
        this.oriPrice = oriPrice;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getOrderTime() {
        return orderTime;
    }

    public void setOrderTime(long orderTime) {
        this.orderTime = orderTime;
    }

    public WuLiu getWuliu() {
        return wuliu;
    }

    public void setWuliu(WuLiu wuliu) {
        this.wuliu = wuliu;
    }

    /**
     * Runs after make has set the other fields. Example: ordertime 86400 becomes 86400000 ms; a
     * missing key leaves 0.
     */
    private void parseExtra(JSONObject jo) {
        // the server sends seconds
        orderTime = jo.optLong("ordertime") * 1000L;
        JSONObject w = jo.optJSONObject("wuliu");
        // optJSONObject returns null for a missing key or a value that is not an object, so both
        // cases leave wuliu null.
        if (w != null) {
            wuliu = new WuLiu();
            wuliu.setWuliuName(w.optString("name"));
            wuliu.setWuliuCode(w.optString("code"));
            // the server sends seconds
            wuliu.setSendTime(w.optLong("sendtime") * 1000L);
        }
    }

    /**
     * Missing string keys become empty strings through optString and missing numbers become 0;
     * only parseExtra adds the derived time and wuliu.
     */
    public static Order make(JSONObject jo) throws JSONException {
        Order item = new Order();
        item.id = jo.optInt("id");
        item.orderId = jo.optString("orderid");
        item.title = jo.optString("title");
        item.name = jo.optString("name");
        item.thumb = jo.optString("thumb");
        item.price = jo.optInt("price");
        // Falls back to "0" when absent; a string that is not a decimal number throws
        // NumberFormatException out of make.
        item.oriPrice = new BigDecimal(jo.optString("oriprice", "0"));
        item.num = jo.optInt("num");
        item.color = jo.optString("color");
        item.size = jo.optString("size");
        item.mobile = jo.optString("mobile");
        item.address = jo.optString("address");
        item.remark = jo.optString("remark");
        // A missing status reads as 0.
        item.status = jo.optInt("status");
        item.parseExtra(jo);
        return item;
    }

    /**
     * Any element that is not an object aborts the whole parse with JSONException.
     */
    public static ArrayList<Order> makeAll(JSONArray ja) throws JSONException {
        ArrayList<Order> list = new ArrayList<>();
        for (int i = 0; i < ja.length(); i++) {
            list.add(make(ja.getJSONObject(i)));
        }
        return list;
    }

    protected Order(Parcel in) {
        // Read order mirrors writeToParcel field for field; one mismatch shifts every later read.
        id = in.readInt();
        orderId = in.readString();
        title = in.readString();
        name = in.readString();
        thumb = in.readString();
        price = in.readInt();
        // Deserialized BigDecimal; its position must match the writeSerializable call.
        oriPrice = (BigDecimal) in.readSerializable();
        num = in.readInt();
        color = in.readString();
        size = in.readString();
        mobile = in.readString();
        address = in.readString();
        remark = in.readString();
        status = in.readInt();
        orderTime = in.readLong();
        // WuLiu's class loader lets the Parcel find the class; a null written by writeParcelable
        // reads back as null.
        wuliu = in.readParcelable(WuLiu.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(orderId);
        dest.writeString(title);
        dest.writeString(name);
        dest.writeString(thumb);
        dest.writeInt(price);
        dest.writeSerializable(oriPrice);
        dest.writeInt(num);
        dest.writeString(color);
        dest.writeString(size);
        dest.writeString(mobile);
        dest.writeString(address);
        dest.writeString(remark);
        dest.writeInt(status);
        dest.writeLong(orderTime);
        // Writes a null marker when wuliu is absent, which readParcelable in the constructor turns
        // back into null.
        dest.writeParcelable(wuliu, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Order> CREATOR = new Creator<Order>() {
        @Override
        public Order createFromParcel(Parcel in) {
            return new Order(in);
        }

        @Override
        public Order[] newArray(int size) {
            return new Order[size];
        }
    };
}
