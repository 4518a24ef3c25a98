/*
 * Parcel creator for Avatar. The untyped interface methods delegate to readAvatar and
 * newAvatarArray, which construct from the parcel or allocate an array.
 */
package com.youku.upsplayer.module;

import android.os.Parcel;
import android.os.Parcelable;

final class AvatarCreator
	implements Parcelable.Creator {

	@Override
	public Object createFromParcel(Parcel in) {
		return readAvatar(in);
	}

	@Override
	public Object[] newArray(int size) {
		return newAvatarArray(size);
	}

	public Avatar readAvatar(Parcel in) {
		return new Avatar(in);
	}

	public Avatar[] newAvatarArray(int size) {
		return new Avatar[size];
	}

}
