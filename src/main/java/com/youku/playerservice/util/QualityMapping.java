/*
 * Maps integer quality codes to display names; for code 99 the name comes from the stream type
 * text instead of the table.
 */
package com.youku.playerservice.util;

import android.text.TextUtils;

import com.youku.playerservice.data.MediaSourceInfo;

import java.util.HashMap;
import java.util.Map;

public class QualityMapping {

	private static Map<Integer, String> qualityMap = new HashMap<Integer, String>() {
		{
			put(4, "1080");
			put(0, "超清");
			put(1, "高清");
			put(2, "标清");
			put(5, "省流");
			put(3, "自动");
			put(99, "杜比");
		}
	};

	private static final Map<Integer, String> secondaryQualityMap = new MappingTable$2();

	/**
	 * 根据清晰度编号获取清晰度名称
	 */
	public static String getQualityName(int depth) {

		// Returns null for codes not in the table.
		return qualityMap.get(depth);

	}

	public static String getQualityNameOf(MediaSourceInfo sdkVideoInfo) {
		if (sdkVideoInfo.getSelectedQuality() == 99) {
			return extractHd3v2Name(sdkVideoInfo.getDolbyStreamType());
		} else {
			return qualityMap.get(sdkVideoInfo.getSelectedQuality());
		}
	}

	/**
	 * 返回第一个 "hd3v2" 之后的部分
	 */
	public static String extractHd3v2Name(String hd3v2) {
		if (!TextUtils.isEmpty(hd3v2)) {
			// Returns the text between the first "hd3v2" and any next one: "hd3v2abc" gives "abc";
			// no text after the marker gives null.
			String[] splitName = hd3v2.split("hd3v2");

			if (splitName != null && splitName.length > 1) {
				return splitName[1];
			}
		}
		return null;
	}

	/**
	 * 根据清晰度编号获取详细清晰度名称
	 */
	public static String getSecondaryName(int depth) {
		return secondaryQualityMap.get(depth);
	}

	/**
	 * Returns the field itself, so all callers share one map.
	 */
	public static Map<Integer, String> getSecondaryMap() {
		return secondaryQualityMap;
	}
}
