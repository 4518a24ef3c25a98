/*
 * Parcelable creator for EMClose that builds each object through its Parcel constructor and sizes
 * typed arrays for the untyped Creator calls.
 */
package com.youku.playerservice.ad;

import android.os.Parcel;
import android.os.Parcelable;

final class EMCloseCreator implements Parcelable.Creator {
    public Object createFromParcel(Parcel in) {
        return readFromParcel(in);
    }

    public EMClose readFromParcel(Parcel in) {
        return new EMClose(in);
    }

    public Object[] newArray(int size) {
        return allocArray(size);
    }

    public EMClose[] allocArray(int size) {
        return new EMClose[size];
    }
}
