/*
 * Parcelable creator for EMSkip: createFromParcel and newArray forward to typed helpers that call
 * the Parcel constructor and allocate arrays.
 */
package com.youku.playerservice.ad;

import android.os.Parcel;
import android.os.Parcelable;

final class EMSkipCreator implements Parcelable.Creator {
    public Object createFromParcel(Parcel in) {
        return readFromParcel(in);
    }

    public EMSkip readFromParcel(Parcel in) {
        return new EMSkip(in);
    }

    public Object[] newArray(int size) {
        return allocArray(size);
    }

    public EMSkip[] allocArray(int size) {
        return new EMSkip[size];
    }
}
