/*
 * Parcelable creator for EMVR that reads each object through the EMVR(Parcel) constructor and
 * allocates EMVR arrays for newArray.
 */
package com.youku.playerservice.ad;

import android.os.Parcel;
import android.os.Parcelable;

final class EMVRCreator implements Parcelable.Creator {
    public Object createFromParcel(Parcel in) {
        return readFromParcel(in);
    }

    public EMVR readFromParcel(Parcel in) {
        return new EMVR(in);
    }

    public Object[] newArray(int size) {
        return allocArray(size);
    }

    public EMVR[] allocArray(int size) {
        return new EMVR[size];
    }
}
