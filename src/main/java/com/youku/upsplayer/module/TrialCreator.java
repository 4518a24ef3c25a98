/*
 * Parcel creator for Trial. The raw Creator methods delegate to typed helpers, so callers get a
 * Trial or Trial[] without casting.
 */
package com.youku.upsplayer.module;

import android.os.Parcel;
import android.os.Parcelable;

final class TrialCreator
	implements Parcelable.Creator {

	@Override
	public Object createFromParcel(Parcel in) {
		return readTrial(in);
	}

	@Override
	public Object[] newArray(int size) {
		return newTrialArray(size);
	}

	public Trial readTrial(Parcel in) {
		return new Trial(in);
	}

	public Trial[] newTrialArray(int size) {
		return new Trial[size];
	}

}
