/*
 * Describes one time-point playback event: skip time T, TYPE, report URLs and two texts, parcelled
 * as int, int, typed list, string, string.
 */
package com.youku.playerservice.ad;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 视频广告事件上报
 */
public class EMEvent implements Parcelable {
    public int T; // skip time
    public int TYPE; // 区分前贴或后贴，1:前贴 2：后贴 3.中插
    public ArrayList<Stat> IMP; // 上报地址
    public String TX1;
    public String TX2;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.T);
        dest.writeInt(this.TYPE);
        // The typed-list form stores no class name per element, so the reader must use
        // createTypedArrayList with Stat.CREATOR, as the constructor does, and not readArrayList.
        dest.writeTypedList(this.IMP);
        dest.writeString(this.TX1);
        dest.writeString(this.TX2);
    }

    public EMEvent() {
    }

    protected EMEvent(Parcel in) {
        this.T = in.readInt();
        this.TYPE = in.readInt();
        this.IMP = in.createTypedArrayList(Stat.CREATOR);
        this.TX1 = in.readString();
        this.TX2 = in.readString();
    }

    public static final Creator<EMEvent> CREATOR = new EMEventCreator();

    @Override
    public int describeContents() {
        return 0;
    }
}
