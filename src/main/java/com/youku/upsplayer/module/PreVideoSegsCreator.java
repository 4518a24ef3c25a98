/*
 * Parcel creator for PreVideoSegs. createFromParcel builds an instance through the PreVideoSegs
 * Parcel constructor, and newArray allocates a typed array of the requested size.
 */
package com.youku.upsplayer.module;

import android.os.Parcel;
import android.os.Parcelable;

final class PreVideoSegsCreator
	implements Parcelable.Creator {

	@Override
	public Object createFromParcel(Parcel in) {
		return readPreVideoSegs(in);
	}

	@Override
	public Object[] newArray(int size) {
		return newPreVideoSegsArray(size);
	}

	public PreVideoSegs readPreVideoSegs(Parcel in) {
		return new PreVideoSegs(in);
	}

	public PreVideoSegs[] newPreVideoSegsArray(int size) {
		return new PreVideoSegs[size];
	}

}
