/*
 * Keeps a six-digit key index in static state and encrypts text through the static data encryption
 * component of SecurityGuardManager. getKeyIndex reads a stored index from SharedPreferences once
 * and caches it in latestKeyIndex. encryptWithNewKey draws a fresh random index before each
 * encryption.
 */
package com.youku.playerservice.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.wireless.security.open.SecurityGuardManager;

import java.security.SecureRandom;

public class KeyEncryptor {
	public final static String TAG = "for";

	public static String keyIndex = "123456";

	public static String latestKeyIndex = "";
	
	public static String getKeyIndex(Context context)
	{
		// Preferences are read only while latestKeyIndex is empty, so an empty stored value causes
		// a reread on every call.
		if (!TextUtils.isEmpty(latestKeyIndex))
		{
			Log.d(TAG, "getKeyIndex latestKeyIndex:"+latestKeyIndex);
			return latestKeyIndex;
		}
		
		SharedPreferences preferences = context.getSharedPreferences(
				"KEY_INDEX", Context.MODE_PRIVATE);

		String tmp = preferences.getString("key_index", "YOUR_APP_KEY");

		Log.d(TAG, "get latestKeyIndex:"+latestKeyIndex);
		latestKeyIndex = tmp;

		return latestKeyIndex;

	}

	public static void generateKeyIndex() {
		StringBuilder sb = new StringBuilder();
		SecureRandom rd = new SecureRandom();
		// Each of the six draws is 0 to 9 and is appended as text, so leading zeros are kept.
		for (int i = 0; i < 6; i++) {
			sb.append(rd.nextInt(10));
		}
		keyIndex = sb.toString();

		return;
	}
	
	public static String getCurrentKeyIndex() {
		return keyIndex;
	}
	
	public static String encryptWithNewKey(Context context, String text,
				String key) {
		generateKeyIndex();
		// Uses the keyIndex just replaced by generateKeyIndex; getCurrentKeyIndex returns that
		// same value afterwards.
		String ret = encryptRSA(context, keyIndex, text, key);
		return ret;
	}

	public static String encryptRSA(Context context, String index, String text,
				String key) {
		String passwordEnc = "";
		try {
			SecurityGuardManager secureGuardManager = SecurityGuardManager
					.getInstance(context);
			int mode = 16; // 加密方式
			passwordEnc = secureGuardManager.getStaticDataEncryptComp()
					.staticSafeEncrypt(mode, text, index, key);

		} catch (Exception e) {
			Log.d(TAG, "encryptRSAByWsg fail:" + e.getMessage());
			e.printStackTrace();
			// Any exception yields an empty string instead of propagating.
			return "";
		}

		return passwordEnc;
	}

}
