/*
 * Parcel creator for Token. createFromParcel builds a Token through its Parcel constructor, and
 * newArray allocates a Token array of the requested length.
 */
package com.youku.upsplayer.module;

import android.os.Parcel;
import android.os.Parcelable;

final class TokenCreator
	implements Parcelable.Creator {

	@Override
	public Object createFromParcel(Parcel in) {
		return readToken(in);
	}

	@Override
	public Object[] newArray(int size) {
		return newTokenArray(size);
	}

	public Token readToken(Parcel in) {
		return new Token(in);
	}

	public Token[] newTokenArray(int size) {
		return new Token[size];
	}

}
