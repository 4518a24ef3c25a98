/*
 * Parcel creator for PreVideoText. createFromParcel passes the parcel to the PreVideoText
 * constructor, and newArray returns a PreVideoText array of that length filled with nulls.
 */
package com.youku.upsplayer.module;

import android.os.Parcel;
import android.os.Parcelable;

final class PreVideoTextCreator
	implements Parcelable.Creator {

	@Override
	public Object createFromParcel(Parcel in) {
		return readPreVideoText(in);
	}

	@Override
	public Object[] newArray(int size) {
		return newPreVideoTextArray(size);
	}

	public PreVideoText readPreVideoText(Parcel in) {
		return new PreVideoText(in);
	}

	public PreVideoText[] newPreVideoTextArray(int size) {
		return new PreVideoText[size];
	}

}
