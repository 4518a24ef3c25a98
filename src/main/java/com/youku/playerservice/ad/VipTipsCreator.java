/*
 * Rebuilds VipTips objects through the VipTips Parcel constructor and allocates VipTips arrays for
 * VipTips.CREATOR; VideoAdvInfo reaches it when reading vip_tips.
 */
package com.youku.playerservice.ad;

import android.os.Parcel;
import android.os.Parcelable;

final class VipTipsCreator implements Parcelable.Creator<VipTips> {
    @Override
    public VipTips createFromParcel(Parcel source) {
        return new VipTips(source);
    }

    @Override
    public VipTips[] newArray(int size) {
        return new VipTips[size];
    }
}
