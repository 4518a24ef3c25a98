/*
 * Parcel creator producing Uploader objects. createFromParcel passes the parcel to the Uploader
 * constructor, and newArray allocates an Uploader array whose slots are all null.
 */
package com.youku.upsplayer.module;

import android.os.Parcel;
import android.os.Parcelable;

final class UploaderCreator2
	implements Parcelable.Creator {

	@Override
	public Object createFromParcel(Parcel in) {
		return readUploader(in);
	}

	@Override
	public Object[] newArray(int size) {
		return newUploaderArray(size);
	}

	public Uploader readUploader(Parcel in) {
		return new Uploader(in);
	}

	public Uploader[] newUploaderArray(int size) {
		return new Uploader[size];
	}

}
