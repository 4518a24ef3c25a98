/*
 * Parcel creator for DataExt. The raw Creator methods forward to typed helpers, so callers can get
 * a DataExt or DataExt[] without casting.
 */
package com.youku.upsplayer.module;

import android.os.Parcel;
import android.os.Parcelable;

final class DataExtCreator
	implements Parcelable.Creator {

	@Override
	public Object createFromParcel(Parcel in) {
		return readDataExt(in);
	}

	@Override
	public Object[] newArray(int size) {
		return newDataExtArray(size);
	}

	public DataExt readDataExt(Parcel in) {
		return new DataExt(in);
	}

	public DataExt[] newDataExtArray(int size) {
		return new DataExt[size];
	}

}
