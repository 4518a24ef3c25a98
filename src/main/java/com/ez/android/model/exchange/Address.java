/*
 * Holds a postal address with contact fields, read from JSON and carried between components as a
 * Parcelable. make returns null for a missing or empty object, so callers must check the result.
 * Otherwise it copies nine string fields, with missing keys read as empty strings. The Parcel
 * constructor and writeToParcel handle the same nine strings in the same order, and that order
 * alone ties them together.
 */
package com.ez.android.model.exchange;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.ArrayList;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Address implements Parcelable {
    private String name;
    private String phone;
    private String postCode;
    private String province;
    private String city;
    private String district;
    private String community;
    private String address;
    private String qq;

    public Address() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPostCode() {
        return postCode;
    }

    public void setPostCode(String postCode) {
        this.postCode = postCode;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getCommunity() {
        return community;
    }

    public void setCommunity(String community) {
        this.community = community;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    /**
     * Callers get null, not an Address of empty strings, when the object is null or has no keys. A
     * single key, as in {"qq":""}, is enough to get an Address back.
     */
    public static Address make(JSONObject jo) throws JSONException {
        // the server answers {} when no address is on file
        if (jo == null || jo.length() == 0) {
            return null;
        }
        Address item = new Address();
        item.name = jo.optString("name");
        item.phone = jo.optString("phone");
        item.postCode = jo.optString("postcode");
        item.province = jo.optString("province");
        item.city = jo.optString("city");
        item.district = jo.optString("district");
        item.community = jo.optString("community");
        item.address = jo.optString("address");
        item.qq = jo.optString("qq");
        return item;
    }

    /**
     * Passes each element to make, so an empty object in the array adds a null entry instead of
     * being skipped. A non-object element makes the whole call throw.
     */
    public static ArrayList<Address> makeAll(JSONArray ja) throws JSONException {
        ArrayList<Address> list = new ArrayList<>();
        for (int i = 0; i < ja.length(); i++) {
            list.add(make(ja.getJSONObject(i)));
        }
        return list;
    }

    /**
     * Reads the nine strings in writeToParcel's order. A field placed at a different position in
     * only one of the two methods would shift every later value.
     */
    protected Address(Parcel in) {
        name = in.readString();
        phone = in.readString();
        postCode = in.readString();
        province = in.readString();
        city = in.readString();
        district = in.readString();
        community = in.readString();
        address = in.readString();
        qq = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(phone);
        dest.writeString(postCode);
        dest.writeString(province);
        dest.writeString(city);
        dest.writeString(district);
        dest.writeString(community);
        dest.writeString(address);
        dest.writeString(qq);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Lets Android rebuild an Address from a Parcel and allocate arrays of it.
     */
    public static final Creator<Address> CREATOR = new Creator<Address>() {
        @Override
        public Address createFromParcel(Parcel in) {
            return new Address(in);
        }

        @Override
        public Address[] newArray(int size) {
            return new Address[size];
        }
    };
}
