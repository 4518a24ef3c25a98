/*
 * Carries the report URL list IMP and the popup text TX for one close event. The Parcel form is
 * the list first, then the text, and the Parcel constructor reads them in that same order; a null
 * IMP stays null.
 */
package com.youku.playerservice.ad;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 视频广告事件上报
 */
public class EMClose implements Parcelable {
    public ArrayList<Stat> IMP; //上报地址
    public String TX; //用于点击弹框文案

    public EMClose() {
    }

    public EMClose(Parcel in) {
        IMP = in.readArrayList(Stat.class.getClassLoader());
        TX = in.readString();
    }

    public static final Creator<EMClose> CREATOR = new EMCloseCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(IMP);
        dest.writeString(TX);
    }
}
