/*
 * Rebuilds FlowExp objects through the FlowExp Parcel constructor and allocates FlowExp arrays for
 * FlowExp.CREATOR.
 */
package com.youku.playerservice.ad;

import android.os.Parcel;
import android.os.Parcelable;

final class FlowExpCreator implements Parcelable.Creator<FlowExp> {
    @Override
    public FlowExp createFromParcel(Parcel source) {
        return new FlowExp(source);
    }

    @Override
    public FlowExp[] newArray(int size) {
        return new FlowExp[size];
    }
}
