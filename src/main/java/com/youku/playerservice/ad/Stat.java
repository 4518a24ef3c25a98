/*
 * Holds one report entry: a URL U, a string T and an int SDK, parcelled as string, string, int.
 * Stat lists travel in two forms: writeList with a class loader, and typed lists through CREATOR.
 */
package com.youku.playerservice.ad;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 视频广告事件上报
 */
public class Stat implements Parcelable {
    public String U; // url
    public String T; // 百分比
    public int SDK; // xoa sdkid

    public Stat() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(U);
        dest.writeString(T);
        dest.writeInt(SDK);
    }

    public Stat(Parcel in) {
        U = in.readString();
        T = in.readString();
        SDK = in.readInt();
    }

    public static final Creator<Stat> CREATOR = new StatCreator();

    @Override
    public int describeContents() {
        return 0;
    }
}
