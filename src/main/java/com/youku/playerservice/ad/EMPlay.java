/*
 * Holds the report URL list for one player action. The parcel carries only that list, which is
 * read back with Stat's class loader and stays null when written as null.
 */
package com.youku.playerservice.ad;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 视频广告事件上报
 */
public class EMPlay implements Parcelable {
    public ArrayList<Stat> IMP; // 上报地址

    public EMPlay() {
    }

    public EMPlay(Parcel in) {
        IMP = in.readArrayList(Stat.class.getClassLoader());
    }

    public static final Creator<EMPlay> CREATOR = new EMPlayCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(IMP);
    }
}
