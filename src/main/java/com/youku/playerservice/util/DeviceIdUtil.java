/*
 * Derives a device identifier by hashing a compact timestamp, one random digit and the UTDevice id
 * with MD5; generateDeviceId also sets deviceIdGenerated.
 */
package com.youku.playerservice.util;

import android.content.Context;

import com.ut.device.UTDevice;
import com.youku.log.DebugLog;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class DeviceIdUtil {
	public static String deviceId;
	private static boolean deviceIdGenerated = false;
	public static Map<String, String> cache = new HashMap<String, String>();

	public static String generateDeviceId(Context context) {
		deviceIdGenerated = true;

		// 时间戳+随机数+utdid
		StringBuffer buffer = new StringBuffer();
		buffer.append(timestamp());
		buffer.append(randomDigit());
		buffer.append(UTDevice.getUtdid(context));
		return md5(buffer.toString());
	}

	/*
	* 获取随机数
	*/
	public static int randomDigit() {
		// Math.random is in [0,1), so the result is a digit from 0 to 9.
		int a = (int) (Math.random() * 10);
		return a;
	}

	/*
	* 生成时间戳
	*/
	public static String timestamp() {
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
				"yyyy-MM-dd hh:mm:ss");
		String str = simpleDateFormat.format(new Date());
		str = str.replace("-", "").replace("-", "").replace(":", "")
				.replace(":", "").replace(" ", "");
		// With the separators removed, the 14 characters yyyyMMddhhmmss lose the first two year
		// digits, and "000" is appended, giving 15 characters.
		return str.substring(2) + "000";
	}

	/*
	* 获取md5值。
	*/
	public static String md5(String str) {
		try {
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			md5.update(str.getBytes());
			byte[] bt = md5.digest();
			StringBuffer buf = new StringBuffer();
			for (int i = 0; i < bt.length; i++) {
				// Masking turns the signed byte into 0..255, and padding keeps two digits per byte
				// (0x0A becomes "0a"), so the result is 32 hex characters.
				String value = Integer.toHexString(bt[i] & 0xFF);
				while (value.length() < 2) {
					value = "0" + value;
				}
				buf.append(value);
			}
			return (buf.toString());
		} catch (NoSuchAlgorithmException e) {
			DebugLog.exception("Util.md5()", e);
		}
		// Reached only when MD5 is unavailable.
		return "";
	}
}
