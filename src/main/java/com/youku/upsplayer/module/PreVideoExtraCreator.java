/*
 * Parcel creator for PreVideoExtra. createFromParcel hands the parcel to the PreVideoExtra
 * constructor, and newArray returns a PreVideoExtra array whose elements are all null.
 */
package com.youku.upsplayer.module;

import android.os.Parcel;
import android.os.Parcelable;

final class PreVideoExtraCreator
	implements Parcelable.Creator {

	@Override
	public Object createFromParcel(Parcel in) {
		return readPreVideoExtra(in);
	}

	@Override
	public Object[] newArray(int size) {
		return newPreVideoExtraArray(size);
	}

	public PreVideoExtra readPreVideoExtra(Parcel in) {
		return new PreVideoExtra(in);
	}

	public PreVideoExtra[] newPreVideoExtraArray(int size) {
		return new PreVideoExtra[size];
	}

}
