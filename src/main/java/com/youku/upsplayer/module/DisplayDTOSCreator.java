/*
 * Parcel creator for DisplayDTOS. createFromParcel builds one instance through the Parcel
 * constructor, and newArray returns a DisplayDTOS array of the requested length holding only
 * nulls.
 */
package com.youku.upsplayer.module;

import android.os.Parcel;
import android.os.Parcelable;

final class DisplayDTOSCreator
	implements Parcelable.Creator {

	@Override
	public Object createFromParcel(Parcel in) {
		return readDisplayDTOS(in);
	}

	@Override
	public Object[] newArray(int size) {
		return newDisplayDTOSArray(size);
	}

	public DisplayDTOS readDisplayDTOS(Parcel in) {
		return new DisplayDTOS(in);
	}

	public DisplayDTOS[] newDisplayDTOSArray(int size) {
		return new DisplayDTOS[size];
	}

}
