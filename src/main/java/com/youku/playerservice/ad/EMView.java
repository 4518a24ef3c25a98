/*
 * Holds the popup text TX, jump link CU, report URLs IMP and video id VID of the view event,
 * parcelled as string, string, list, string.
 */
package com.youku.playerservice.ad;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 视频广告事件上报
 */
public class EMView implements Parcelable {

    public String TX; // 弹框文案  上报appPlay
    public String CU; // 跳转链接，弹框上报appPlay
    public ArrayList<Stat> IMP; // 上报地址
    public String VID; // video id

    public EMView() {
        super();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(TX);
        dest.writeString(CU);
        dest.writeList(IMP);
        dest.writeString(VID);
    }

    /**
     * Reads in the same order as writeToParcel. TX, CU and VID are all strings, so reordering one
     * side would swap their values without any error.
     */
    public EMView(Parcel in) {
        TX = in.readString();
        CU = in.readString();
        IMP = in.readArrayList(Stat.class.getClassLoader());
        VID = in.readString();
    }

    public static final Creator<EMView> CREATOR = new EMViewCreator();

    @Override
    public int describeContents() {
        return 0;
    }
}
