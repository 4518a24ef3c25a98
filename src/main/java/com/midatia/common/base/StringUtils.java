/*
 * Null-tolerant string checks: each returns false when the first argument is null, else delegates
 * to String.
 */
package com.midatia.common.base;

public class StringUtils {
	public static boolean contains(String compare, String value) {
		if (compare == null) {
			return false;
		}
		return compare.contains(value);
	}

	public static boolean equals(String str1, String str2) {
		if (str1 == null) {
			return false;
		}
		return str1.equals(str2);
	}
}
