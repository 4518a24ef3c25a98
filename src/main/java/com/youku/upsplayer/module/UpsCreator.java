/*
 * Parcel creator for Ups. The interface methods forward to readUps and newUpsArray, which wrap the
 * Ups Parcel constructor and the array allocation.
 */
package com.youku.upsplayer.module;

import android.os.Parcel;
import android.os.Parcelable;

final class UpsCreator
	implements Parcelable.Creator {

	@Override
	public Object createFromParcel(Parcel in) {
		return readUps(in);
	}

	@Override
	public Object[] newArray(int size) {
		return newUpsArray(size);
	}

	public Ups readUps(Parcel in) {
		return new Ups(in);
	}

	public Ups[] newUpsArray(int size) {
		return new Ups[size];
	}

}
