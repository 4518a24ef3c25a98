/*
 * Rebuilds SceneStyleInfo objects through its Parcel constructor and allocates SceneStyleInfo
 * arrays for SceneStyleInfo.CREATOR; AdvInfo reaches it when reading LOT.
 */
package com.youku.playerservice.ad;

import android.os.Parcel;
import android.os.Parcelable;

final class SceneStyleInfoCreator implements Parcelable.Creator<SceneStyleInfo> {
    @Override
    public SceneStyleInfo createFromParcel(Parcel source) {
        return new SceneStyleInfo(source);
    }

    @Override
    public SceneStyleInfo[] newArray(int size) {
        return new SceneStyleInfo[size];
    }
}
