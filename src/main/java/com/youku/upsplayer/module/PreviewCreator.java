/*
 * Parcel creator for Preview. The interface methods delegate to readPreview and newPreviewArray,
 * which wrap the Parcel constructor and the typed array allocation.
 */
package com.youku.upsplayer.module;

import android.os.Parcel;
import android.os.Parcelable;

final class PreviewCreator
	implements Parcelable.Creator {

	@Override
	public Object createFromParcel(Parcel in) {
		return readPreview(in);
	}

	@Override
	public Object[] newArray(int size) {
		return newPreviewArray(size);
	}

	public Preview readPreview(Parcel in) {
		return new Preview(in);
	}

	public Preview[] newPreviewArray(int size) {
		return new Preview[size];
	}

}
