/*
 * Parcel creator for Stream. The raw Creator methods delegate to typed helpers that build a Stream
 * from the parcel or allocate a Stream array.
 */
package com.youku.upsplayer.module;

import android.os.Parcel;
import android.os.Parcelable;

final class StreamCreator
	implements Parcelable.Creator {

	@Override
	public Object createFromParcel(Parcel in) {
		return readStream(in);
	}

	@Override
	public Object[] newArray(int size) {
		return newStreamArray(size);
	}

	public Stream readStream(Parcel in) {
		return new Stream(in);
	}

	public Stream[] newStreamArray(int size) {
		return new Stream[size];
	}

}
