/*
 * Builds client codes by appending a four-character code, looked up per client id in BaseConfig,
 * to one of two fixed prefixes.
 */
package com.youku.cloud.base;

import android.text.TextUtils;

import java.util.HashMap;

public class ClientCodeHelper {
	private static HashMap<String, String> configMap = new BaseConfig();

	public static String buildPrimaryCode(String clientId) {
		return "01010190" + lookupCode(clientId);
	}

	public static String buildSecondaryCode(String clientId) {
		return "01010290" + lookupCode(clientId);
	}

	private static String lookupCode(String clientId) {
		String code = configMap.get(clientId);
		// Ids missing from the table, including null, get the default code, so every result is a
		// prefix followed by four characters.
		if (TextUtils.isEmpty(code)) {
			return "0002";
		}
		return code;
	}
	
}
