/*
 * Holds a scene id SCEID and an int STA. It parcels them as one string followed by one int, and
 * the Parcel constructor reads them back in that order.
 */
package com.youku.playerservice.ad;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 音速打点
 */
public class PressFlowDot implements Parcelable {
    public String SCEID;
    public int STA;

    public PressFlowDot() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.SCEID);
        dest.writeInt(this.STA);
    }

    public PressFlowDot(Parcel in) {
        this.SCEID = in.readString();
        this.STA = in.readInt();
    }

    public static final Creator<PressFlowDot> CREATOR = new PressFlowDotCreator();

    @Override
    public int describeContents() {
        return 0;
    }
}
