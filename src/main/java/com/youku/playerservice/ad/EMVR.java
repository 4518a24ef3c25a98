/*
 * Holds the report URL list for the VR interaction event and parcels it as one list, which is read
 * back with Stat's class loader; a null list stays null.
 */
package com.youku.playerservice.ad;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 视频广告事件上报
 */
public class EMVR implements Parcelable {

    public ArrayList<Stat> IMP; // 上报地址

    public EMVR() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(IMP);
    }

    public EMVR(Parcel in) {
        IMP = in.readArrayList(Stat.class.getClassLoader());
    }

    public static final Creator<EMVR> CREATOR = new EMVRCreator();

    @Override
    public int describeContents() {
        return 0;
    }
}
