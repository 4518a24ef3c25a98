/*
 * Parcel creator for PreVideoActionInfo. The raw Creator methods forward to typed helpers that
 * call the PreVideoActionInfo Parcel constructor or allocate a typed array with null slots.
 */
package com.youku.upsplayer.module;

import android.os.Parcel;
import android.os.Parcelable;

final class PreVideoActionInfoCreator
	implements Parcelable.Creator {

	@Override
	public Object createFromParcel(Parcel in) {
		return readPreVideoActionInfo(in);
	}

	@Override
	public Object[] newArray(int size) {
		return newPreVideoActionInfoArray(size);
	}

	public PreVideoActionInfo readPreVideoActionInfo(Parcel in) {
		return new PreVideoActionInfo(in);
	}

	public PreVideoActionInfo[] newPreVideoActionInfoArray(int size) {
		return new PreVideoActionInfo[size];
	}

}
