/*
 * Rebuilds EMPlay objects through the Parcel constructor and allocates EMPlay arrays for
 * EMPlay.CREATOR.
 */
package com.youku.playerservice.ad;

import android.os.Parcel;
import android.os.Parcelable;

final class EMPlayCreator implements Parcelable.Creator<EMPlay> {
    @Override
    public EMPlay createFromParcel(Parcel source) {
        return new EMPlay(source);
    }

    @Override
    public EMPlay[] newArray(int size) {
        return new EMPlay[size];
    }
}
