/*
 * Parcel creator for Param. The interface methods delegate to readParam and newParamArray, which
 * wrap the Param Parcel constructor and array allocation.
 */
package com.youku.upsplayer.module;

import android.os.Parcel;
import android.os.Parcelable;

final class ParamCreator
	implements Parcelable.Creator {

	@Override
	public Object createFromParcel(Parcel in) {
		return readParam(in);
	}

	@Override
	public Object[] newArray(int size) {
		return newParamArray(size);
	}

	public Param readParam(Parcel in) {
		return new Param(in);
	}

	public Param[] newParamArray(int size) {
		return new Param[size];
	}

}
