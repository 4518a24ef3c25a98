/*
 * Parcelable creator for EMView, delegating createFromParcel to the EMView(Parcel) constructor and
 * newArray to a typed EMView array allocation.
 */
package com.youku.playerservice.ad;

import android.os.Parcel;
import android.os.Parcelable;

final class EMViewCreator implements Parcelable.Creator {
    public Object createFromParcel(Parcel in) {
        return readFromParcel(in);
    }

    public EMView readFromParcel(Parcel in) {
        return new EMView(in);
    }

    public Object[] newArray(int size) {
        return allocArray(size);
    }

    public EMView[] allocArray(int size) {
        return new EMView[size];
    }
}
