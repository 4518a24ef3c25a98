/*
 * Supplies a device identifier and a subscriber identifier, each cached under its own key in the
 * "UTCommon" private preferences as encoded text. Each lookup first returns the decoded cached
 * value. Otherwise it asks TelephonyManager, and if that yields nothing it falls back to a random
 * id from generateId. A newly obtained value is written back, so later calls with a context return
 * the same string.
 */
package com.alibaba.analytics.identity;

import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;

import java.io.UnsupportedEncodingException;
import java.util.Random;

public class DeviceIdentity {

    /**
     * One generator is shared by every call to generateId.
     */
    private static final Random random = new Random();

    /**
     * 产生Id
     */
    public static final String generateId() {
        // Seconds since the epoch, narrowed to an int, fill the first four bytes.
        int i = (int) (System.currentTimeMillis() / 1000);

        // Only the low 32 bits of the nanosecond clock are kept, which varies the id between calls
        // made within the same second.
        int j = (int) System.nanoTime();

        int k = random.nextInt();

        int h = random.nextInt();

        byte[] bb1 = ByteUtils.intToBytes(i);
        byte[] bb2 = ByteUtils.intToBytes(j);
        byte[] bb3 = ByteUtils.intToBytes(k);
        byte[] bb4 = ByteUtils.intToBytes(h);
        // The 16-byte buffer holds four 4-byte slots, in order: seconds, nanos, then two random
        // ints.
        byte[] b = new byte[16];

        System.arraycopy(bb1, 0, b, 0, 4);
        System.arraycopy(bb2, 0, b, 4, 4);
        System.arraycopy(bb3, 0, b, 8, 4);
        System.arraycopy(bb4, 0, b, 12, 4);

        return Base64Codec.encodeToString(b, 2);
    }

    public static String getDeviceId(Context context) {
        String deviceId = null;

        if (context != null) {
            try {
                // An empty default means nothing is cached yet.
                String s = context.getSharedPreferences("UTCommon", Context.MODE_PRIVATE).getString(
                        "_ie", "");
                if (!StringUtils.isEmpty(s)) {
                    byte[] bb = Base64Codec.decode(s.getBytes(),
                            2);
                    s = new String(bb, "UTF-8");
                    // A cached entry that decodes to an empty string counts as missing, so the
                    // telephony lookup runs instead.
                    if (!StringUtils.isEmpty(s)) {
                        return s;
                    }
                }
            } catch (Exception e) {
            }

            // Any exception here, such as a refused permission, is swallowed and leaves deviceId
            // null.
            try {
                TelephonyManager tm = (TelephonyManager) context
                        .getSystemService(Context.TELEPHONY_SERVICE);
                if (tm != null) {
                    deviceId = tm.getDeviceId();
                }
            } catch (Exception e) {
            }
        }
        // This also covers a null context, so the method never returns null or empty.
        if (StringUtils.isEmpty(deviceId)) {
            deviceId = DeviceIdentity.generateId();
        }

        if (context != null) {

            try {
                SharedPreferences.Editor editor = context.getSharedPreferences("UTCommon", Context.MODE_PRIVATE).edit();
                editor.putString("_ie",
                        new String((Base64Codec.encode(deviceId.getBytes("UTF-8"),
                                2))));
                // commit writes synchronously, so the stored value is in place before the id is
                // returned.
                editor.commit();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        return deviceId;
    }

    /**
     * Mirrors getDeviceId but uses the "_is" key and the subscriber id.
     */
    public static String getSubscriberId(Context context) {
        String subscriberId = null;

        if (context != null) {
            try {
                String s = context.getSharedPreferences("UTCommon", Context.MODE_PRIVATE).getString(
                        "_is", "");
                if (!StringUtils.isEmpty(s)) {
                    byte[] bb = Base64Codec.decode(s.getBytes(),
                            2);
                    s = new String(bb, "UTF-8");
                    if (!StringUtils.isEmpty(s)) {
                        return s;
                    }
                }
            } catch (Exception e) {
            }

            try {
                TelephonyManager tm = (TelephonyManager) context
                        .getSystemService(Context.TELEPHONY_SERVICE);
                if (tm != null) {
                    subscriberId = tm.getSubscriberId();
                }
            } catch (Exception e) {
            }
        }
        if (StringUtils.isEmpty(subscriberId)) {
            // The generated fallback has the same form as a device id fallback; it is not a real
            // subscriber id.
            subscriberId = DeviceIdentity.generateId();
        }

        if (context != null) {
            try {
                SharedPreferences.Editor editor = context.getSharedPreferences("UTCommon", Context.MODE_PRIVATE).edit();
                String value = new String(Base64Codec.encode(subscriberId.getBytes("UTF-8"),
                        2));
                editor.putString("_is",
                        value);
                editor.commit();
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
            }
        }

        return subscriberId;
    }

}
