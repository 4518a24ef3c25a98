/*
 * Fixed lookup table from sixteen-character client ids to four-character codes, filled once in the
 * constructor. ClientCodeHelper reads it and uses its own default for ids not listed here.
 */
package com.youku.cloud.base;

import java.util.HashMap;

final class BaseConfig extends HashMap<String, String>{
	BaseConfig() {
		super();
		put("7a8c5c30ea5db345", "0004");
		put("2b16f6e41cda84fe", "0004");
		put("f7d81b29f4146ce2", "0005");
		put("d169f939d50f1b35", "0010");
		put("39fa61a8c2b6ddd9", "0007");
		put("f62c339731e5b4b2", "0008");
		put("214165a1256f249b", "0009");
		put("2e8a48e6155f9c38", "000A");
		put("16edde5f79e61324", "0003");
		put("ed11d3c016e16954", "0003");
		put("4f69217c5533230d", "0003");
		put("2bbffef4214bb518", "0003");
		put("ad22e224afd36c6a", "0003");
		put("8dea6b110e2bc49d", "0003");
		put("49f743cc1d2887e9", "0003");
	}
}
