/*
 * Parcelable creator for PayInfo that reads each object through the PayInfo(Parcel) constructor
 * and allocates PayInfo arrays for newArray.
 */
package com.youku.playerservice.data;

import android.os.Parcel;
import android.os.Parcelable;

final class PayInfoCreator implements Parcelable.Creator {
    public Object createFromParcel(Parcel in) {
        return readFromParcel(in);
    }

    public PayInfo readFromParcel(Parcel in) {
        return new PayInfo(in);
    }

    public Object[] newArray(int size) {
        return allocArray(size);
    }

    public PayInfo[] allocArray(int size) {
        return new PayInfo[size];
    }
}
