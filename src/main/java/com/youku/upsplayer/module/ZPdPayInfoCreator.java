/*
 * Parcel creator for ZPdPayInfo. createFromParcel hands the parcel to the ZPdPayInfo constructor,
 * and newArray returns a ZPdPayInfo array of the given size holding only nulls.
 */
package com.youku.upsplayer.module;

import android.os.Parcel;
import android.os.Parcelable;

final class ZPdPayInfoCreator
	implements Parcelable.Creator {

	@Override
	public Object createFromParcel(Parcel in) {
		return readZPdPayInfo(in);
	}

	@Override
	public Object[] newArray(int size) {
		return newZPdPayInfoArray(size);
	}

	public ZPdPayInfo readZPdPayInfo(Parcel in) {
		return new ZPdPayInfo(in);
	}

	public ZPdPayInfo[] newZPdPayInfoArray(int size) {
		return new ZPdPayInfo[size];
	}

}
