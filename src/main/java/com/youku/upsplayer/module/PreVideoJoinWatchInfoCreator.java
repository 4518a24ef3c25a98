/*
 * Parcel creator for PreVideoJoinWatchInfo. The untyped interface methods delegate to typed
 * helpers, which construct one instance from the parcel or allocate a PreVideoJoinWatchInfo array.
 */
package com.youku.upsplayer.module;

import android.os.Parcel;
import android.os.Parcelable;

final class PreVideoJoinWatchInfoCreator
	implements Parcelable.Creator {

	@Override
	public Object createFromParcel(Parcel in) {
		return readPreVideoJoinWatchInfo(in);
	}

	@Override
	public Object[] newArray(int size) {
		return newPreVideoJoinWatchInfoArray(size);
	}

	public PreVideoJoinWatchInfo readPreVideoJoinWatchInfo(Parcel in) {
		return new PreVideoJoinWatchInfo(in);
	}

	public PreVideoJoinWatchInfo[] newPreVideoJoinWatchInfoArray(int size) {
		return new PreVideoJoinWatchInfo[size];
	}

}
