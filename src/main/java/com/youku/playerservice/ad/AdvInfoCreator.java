/*
 * Parcelable creator that rebuilds AdvInfo objects from a Parcel through the AdvInfo(Parcel)
 * constructor, with typed helpers backing the untyped Creator methods.
 */
package com.youku.playerservice.ad;

import android.os.Parcel;
import android.os.Parcelable;

final class AdvInfoCreator implements Parcelable.Creator {
    public Object createFromParcel(Parcel in) {
        return readFromParcel(in);
    }

    public AdvInfo readFromParcel(Parcel in) {
        return new AdvInfo(in);
    }

    public Object[] newArray(int size) {
        return allocArray(size);
    }

    public AdvInfo[] allocArray(int size) {
        return new AdvInfo[size];
    }
}
