/*
 * Parcelable creator for PressFlowDot, forwarding createFromParcel to the PressFlowDot(Parcel)
 * constructor and newArray to a typed array allocation.
 */
package com.youku.playerservice.ad;

import android.os.Parcel;
import android.os.Parcelable;

final class PressFlowDotCreator implements Parcelable.Creator {
    public Object createFromParcel(Parcel in) {
        return readFromParcel(in);
    }

    public PressFlowDot readFromParcel(Parcel in) {
        return new PressFlowDot(in);
    }

    public Object[] newArray(int size) {
        return allocArray(size);
    }

    public PressFlowDot[] allocArray(int size) {
        return new PressFlowDot[size];
    }
}
