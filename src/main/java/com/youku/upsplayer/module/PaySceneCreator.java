/*
 * Parcel creator for PayScene. createFromParcel forwards the parcel unchanged to the PayScene
 * constructor, and newArray produces a PayScene array of the given size.
 */
package com.youku.upsplayer.module;

import android.os.Parcel;
import android.os.Parcelable;

final class PaySceneCreator
	implements Parcelable.Creator {

	@Override
	public Object createFromParcel(Parcel in) {
		return readPayScene(in);
	}

	@Override
	public Object[] newArray(int size) {
		return newPaySceneArray(size);
	}

	public PayScene readPayScene(Parcel in) {
		return new PayScene(in);
	}

	public PayScene[] newPaySceneArray(int size) {
		return new PayScene[size];
	}

}
