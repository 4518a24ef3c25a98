/*
 * Holds skip event data: skip time T, report URLs IMP and two popup texts, parcelled as int, list,
 * string, string.
 */
package com.youku.playerservice.ad;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 视频广告事件上报
 */
public class EMSkip implements Parcelable {
    public int T; // skip time
    public ArrayList<Stat> IMP; // 上报地址
    public String TX1; // 用于skip点击弹框文案
    public String TX2; // 用于skip点击弹框文案

    public EMSkip() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.T);
        dest.writeList(this.IMP);
        dest.writeString(this.TX1);
        dest.writeString(this.TX2);
    }

    /**
     * Reads in writeToParcel order. Unlike EMEvent, IMP here uses the untyped writeList and
     * readArrayList pair, so the two list formats must not be mixed.
     */
    public EMSkip(Parcel in) {
        this.T = in.readInt();
        this.IMP = in.readArrayList(Stat.class.getClassLoader());
        this.TX1 = in.readString();
        this.TX2 = in.readString();
    }

    public static final Creator<EMSkip> CREATOR = new EMSkipCreator();

    @Override
    public int describeContents() {
        return 0;
    }
}
