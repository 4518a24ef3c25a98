/*
 * Parcel creator for Controller. createFromParcel passes the parcel to the Controller constructor,
 * which does the reading, and newArray allocates a Controller array of that size.
 */
package com.youku.upsplayer.module;

import android.os.Parcel;
import android.os.Parcelable;

final class ControllerCreator
	implements Parcelable.Creator {

	@Override
	public Object createFromParcel(Parcel in) {
		return readController(in);
	}

	@Override
	public Object[] newArray(int size) {
		return newControllerArray(size);
	}

	public Controller readController(Parcel in) {
		return new Controller(in);
	}

	public Controller[] newControllerArray(int size) {
		return new Controller[size];
	}

}
