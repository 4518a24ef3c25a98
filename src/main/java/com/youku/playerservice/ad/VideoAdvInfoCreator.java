/*
 * Parcelable creator that reconstructs VideoAdvInfo objects through the VideoAdvInfo(Parcel)
 * constructor and returns VideoAdvInfo arrays of the requested size.
 */
package com.youku.playerservice.ad;

import android.os.Parcel;
import android.os.Parcelable;

final class VideoAdvInfoCreator implements Parcelable.Creator {
    public Object createFromParcel(Parcel in) {
        return readFromParcel(in);
    }

    public VideoAdvInfo readFromParcel(Parcel in) {
        return new VideoAdvInfo(in);
    }

    public Object[] newArray(int size) {
        return allocArray(size);
    }

    public VideoAdvInfo[] allocArray(int size) {
        return new VideoAdvInfo[size];
    }
}
