/*
 * Parcel creator for StreamExt. createFromParcel hands the parcel to the StreamExt constructor,
 * and newArray returns a StreamExt array of the given size with null entries.
 */
package com.youku.upsplayer.module;

import android.os.Parcel;
import android.os.Parcelable;

final class StreamExtCreator
	implements Parcelable.Creator {

	@Override
	public Object createFromParcel(Parcel in) {
		return readStreamExt(in);
	}

	@Override
	public Object[] newArray(int size) {
		return newStreamExtArray(size);
	}

	public StreamExt readStreamExt(Parcel in) {
		return new StreamExt(in);
	}

	public StreamExt[] newStreamExtArray(int size) {
		return new StreamExt[size];
	}

}
