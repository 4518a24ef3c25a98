/*
 * Holds a code, a name and a send time with getters and setters, and implements Parcelable.
 * Parceling carries no fields: writeToParcel writes nothing and the Parcel constructor reads
 * nothing, so a copy made through a Parcel has null strings and a sendTime of 0.
 */
package com.ez.android.model.exchange;

import android.os.Parcel;
import android.os.Parcelable;

public class WuLiu implements Parcelable {
    private String wuliuCode;
    private String wuliuName;
    private long sendTime;

    public WuLiu() {}

    public WuLiu(Parcel in) {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    /**
     * Lets Android rebuild single instances and typed arrays from a Parcel through the Parcel
     * constructor.
     */
    public static final Creator<WuLiu> CREATOR = new Creator<WuLiu>() {
        @Override
        public WuLiu createFromParcel(Parcel in) {
            return new WuLiu(in);
        }

        @Override
        public WuLiu[] newArray(int size) {
            return new WuLiu[size];
        }
    };

    public String getWuliuCode() {
        return wuliuCode;
    }

    public void setWuliuCode(String wuliuCode) {
        this.wuliuCode = wuliuCode;
    }

    public String getWuliuName() {
        return wuliuName;
    }

    public void setWuliuName(String wuliuName) {
        this.wuliuName = wuliuName;
    }

    public long getSendTime() {
        return sendTime;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }
}
