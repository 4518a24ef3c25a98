/*
 * Rebuilds EMEvent objects from a Parcel for EMEvent.CREATOR; being in the same package lets it
 * call the protected constructor.
 */
package com.youku.playerservice.ad;

import android.os.Parcel;
import android.os.Parcelable;

final class EMEventCreator implements Parcelable.Creator<EMEvent> {
    @Override
    public EMEvent createFromParcel(Parcel source) {
        return new EMEvent(source);
    }

    @Override
    public EMEvent[] newArray(int size) {
        return new EMEvent[size];
    }
}
