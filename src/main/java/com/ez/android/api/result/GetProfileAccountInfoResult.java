/*
 * Carries a user's account details (alipay, realname and mobile strings) as plain getters and
 * setters. It implements Parcelable so an instance can be written to and rebuilt from an Android
 * Parcel and passed between components. Writing and reading must use the same field order.
 */
package com.ez.android.api.result;

import android.os.Parcel;
import android.os.Parcelable;

public class GetProfileAccountInfoResult implements Parcelable {
    private String alipay;
    private String realname;
    private String mobile;

    /**
     * No-argument constructor for creating an empty instance and filling it through the setters.
     */
    public GetProfileAccountInfoResult() {
    }

    public String getAlipay() {
        return alipay;
    }

    public void setAlipay(String alipay) {
        this.alipay = alipay;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    @Override
    public int describeContents() {
        // Zero: no special contents such as file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here, alipay then realname then mobile, must match the read order in the
        // Parcel constructor, because Parcel values are read back by position, not by name.
        dest.writeString(this.alipay);
        dest.writeString(this.realname);
        dest.writeString(this.mobile);
    }

    /**
     * Rebuilds an instance by reading the three strings back in the order writeToParcel wrote
     * them; CREATOR calls it.
     */
    protected GetProfileAccountInfoResult(Parcel in) {
        this.alipay = in.readString();
        this.realname = in.readString();
        this.mobile = in.readString();
    }

    /**
     * Static Parcelable factory that Android looks up by the name CREATOR to rebuild single
     * instances and arrays from a Parcel.
     */
    public static final Creator<GetProfileAccountInfoResult> CREATOR = new Creator<GetProfileAccountInfoResult>() {
        @Override
        public GetProfileAccountInfoResult createFromParcel(Parcel source) {
            return new GetProfileAccountInfoResult(source);
        }

        @Override
        public GetProfileAccountInfoResult[] newArray(int size) {
            return new GetProfileAccountInfoResult[size];
        }
    };
}
