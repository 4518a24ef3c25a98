package com.midatia.common.kit.utils;

import android.content.pm.PackageManager;

/**
 * Permission Util
 * 
 */
public abstract class PermissionUtil {

	/**
	 * verify permissions
	 */
	public static boolean verifyPermissions(int[] grantResults) {
		// At least one result must be checked.
		if (grantResults.length < 1) {
			// An empty result array counts as denied, so a cancelled permission request never
			// reads as granted.
			return false;
		}

		// Verify that each required permission has been granted, otherwise
		// return false.
		for (int result : grantResults) {
			// One denied entry fails the whole set.
			if (result != PackageManager.PERMISSION_GRANTED) {
				return false;
			}
		}
		return true;
	}

}
