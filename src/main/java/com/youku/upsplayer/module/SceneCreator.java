/*
 * Parcel creator for Scene. createFromParcel forwards the parcel to the Scene constructor, and
 * newArray allocates a Scene array whose slots start null.
 */
package com.youku.upsplayer.module;

import android.os.Parcel;
import android.os.Parcelable;

final class SceneCreator
	implements Parcelable.Creator {

	@Override
	public Object createFromParcel(Parcel in) {
		return readScene(in);
	}

	@Override
	public Object[] newArray(int size) {
		return newSceneArray(size);
	}

	public Scene readScene(Parcel in) {
		return new Scene(in);
	}

	public Scene[] newSceneArray(int size) {
		return new Scene[size];
	}

}
