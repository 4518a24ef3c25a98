/*
 * Parcelable creator for Stat that builds each object from a Parcel via its constructor and
 * allocates Stat arrays for newArray.
 */
package com.youku.playerservice.ad;

import android.os.Parcel;
import android.os.Parcelable;

final class StatCreator implements Parcelable.Creator {
    public Object createFromParcel(Parcel in) {
        return readFromParcel(in);
    }

    public Stat readFromParcel(Parcel in) {
        return new Stat(in);
    }

    public Object[] newArray(int size) {
        return allocArray(size);
    }

    public Stat[] allocArray(int size) {
        return new Stat[size];
    }
}
