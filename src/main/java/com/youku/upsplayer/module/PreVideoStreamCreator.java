/*
 * Parcel creator for PreVideoStream. Both Creator methods forward to typed helpers, so callers can
 * get PreVideoStream or PreVideoStream[] results without a cast.
 */
package com.youku.upsplayer.module;

import android.os.Parcel;
import android.os.Parcelable;

final class PreVideoStreamCreator
	implements Parcelable.Creator {

	@Override
	public Object createFromParcel(Parcel in) {
		return readPreVideoStream(in);
	}

	@Override
	public Object[] newArray(int size) {
		return newPreVideoStreamArray(size);
	}

	public PreVideoStream readPreVideoStream(Parcel in) {
		return new PreVideoStream(in);
	}

	public PreVideoStream[] newPreVideoStreamArray(int size) {
		return new PreVideoStream[size];
	}

}
