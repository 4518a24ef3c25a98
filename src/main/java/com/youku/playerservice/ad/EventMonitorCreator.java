/*
 * Parcelable creator that reconstructs EventMonitor objects via the EventMonitor(Parcel)
 * constructor and returns EventMonitor arrays of the requested size.
 */
package com.youku.playerservice.ad;

import android.os.Parcel;
import android.os.Parcelable;

final class EventMonitorCreator implements Parcelable.Creator {
    public Object createFromParcel(Parcel in) {
        return readFromParcel(in);
    }

    public EventMonitor readFromParcel(Parcel in) {
        return new EventMonitor(in);
    }

    public Object[] newArray(int size) {
        return allocArray(size);
    }

    public EventMonitor[] allocArray(int size) {
        return new EventMonitor[size];
    }
}
