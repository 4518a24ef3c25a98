/*
 * Parcel creator for AudioLang. createFromParcel hands the parcel to the AudioLang Parcel
 * constructor, and newArray returns an AudioLang array whose slots are all null.
 */
package com.youku.upsplayer.module;

import android.os.Parcel;
import android.os.Parcelable;

final class AudioLangCreator
	implements Parcelable.Creator {

	@Override
	public Object createFromParcel(Parcel in) {
		return readAudioLang(in);
	}

	@Override
	public Object[] newArray(int size) {
		return newAudioLangArray(size);
	}

	public AudioLang readAudioLang(Parcel in) {
		return new AudioLang(in);
	}

	public AudioLang[] newAudioLangArray(int size) {
		return new AudioLang[size];
	}

}
