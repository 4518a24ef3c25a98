/*
 * Reads device and app facts on demand from the context that AppContext supplies. Every getter
 * guards against a null context and returns an empty string, 0, "phone" or blank metrics, so it
 * can run before the application is set. The ids build on each other: getGuid hashes the Android
 * id with the serial, getDeviceHash hashes that guid with the model, and getDeviceId returns the
 * guid. Package, network and telephony lookups are repeated on each call, with nothing cached.
 */
package com.youku.cloud.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Facts about the device and the app sent with the cloud player's requests. Hardware ids the
 * platform no longer hands out (IMEI, MAC) are empty.
 */
public class DeviceInfo {

    /**
     * Looked up on every call, so results follow the context once it has been set.
     */
    private static Context context() {
        return AppContext.getContext();
    }

    public static String getAndroidId() {
        Context c = context();
        // A null context and a missing id both end as an empty string.
        String id = c != null ? Settings.Secure.getString(c.getContentResolver(), Settings.Secure.ANDROID_ID) : null;
        return id != null ? id : "";
    }

    public static String getGuid() {
        // 32 lower-case hex characters; the same Android id and serial always give the same guid.
        return StringEncoder.md5(getAndroidId() + Build.SERIAL);
    }

    public static String getDeviceHash() {
        // Hashes a hash: the guid text joined with the model goes through MD5 again.
        return StringEncoder.md5(getGuid() + Build.MODEL);
    }

    public static String getDeviceId() {
        return getGuid();
    }

    public static String getImei() {
        return "";
    }

    public static String getMacAddress() {
        return "";
    }

    public static String getUserId() {
        return "";
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getDeviceName() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public static String getDeviceType() {
        Context c = context();
        // smallestScreenWidthDp is the shorter screen side in dp and does not change on rotation;
        // 600 or more counts as pad, so a 411dp phone gives phone.
        boolean tablet = c != null && c.getResources().getConfiguration().smallestScreenWidthDp >= 600;
        return tablet ? "pad" : "phone";
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    private static PackageInfo packageInfo() {
        Context c = context();
        try {
            // Any lookup failure, such as a missing package, becomes null, which the callers turn
            // into an empty string or 0.
            return c != null ? c.getPackageManager().getPackageInfo(c.getPackageName(), 0) : null;
        } catch (Exception e) {
            return null;
        }
    }

    public static String getAppVersion() {
        PackageInfo info = packageInfo();
        return info != null && info.versionName != null ? info.versionName : "";
    }

    public static String getVersion() {
        return getAppVersion();
    }

    public static int getAppVersionCode() {
        PackageInfo info = packageInfo();
        return info != null ? info.versionCode : 0;
    }

    /** 1 wifi, 2/3/4 mobile 2G/3G/4G, 0 none. */
    public static String getNetworkType() {
        Context c = context();
        ConnectivityManager cm = c != null ? (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE) : null;
        NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
        // No active network, or one that is not yet connected, gives 0 before the type is checked.
        if (info == null || !info.isConnected()) {
            return "0";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "1";
        }
        // Every connected network that is not wifi reaches this switch: GPRS and EDGE give 2, LTE
        // gives 4, and any other subtype gives 3.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
                return "2";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4";
            default:
                return "3";
        }
    }

    public static String getNetworkName() {
        Context c = context();
        ConnectivityManager cm = c != null ? (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE) : null;
        NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
        // Unlike getNetworkType this does not require a connection; it returns the type name, such
        // as WIFI or MOBILE.
        return info != null ? info.getTypeName() : "";
    }

    public static String getOperator() {
        Context c = context();
        TelephonyManager tm = c != null ? (TelephonyManager) c.getSystemService(Context.TELEPHONY_SERVICE) : null;
        String name = tm != null ? tm.getNetworkOperatorName() : null;
        return name != null ? name : "";
    }

    public static String getIpAddress() {
        try {
            // Returns the first non-loopback IPv4 address in interface order and skips IPv6; any
            // failure, such as a null interface list, falls through to an empty string.
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            // none
        }
        return "";
    }

    private static DisplayMetrics metrics() {
        Context c = context();
        // With no context a blank DisplayMetrics is returned, so width, height and density read as
        // 0.
        return c != null ? c.getResources().getDisplayMetrics() : new DisplayMetrics();
    }

    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    public static int getScreenHeight() {
        return metrics().heightPixels;
    }

    public static float getScreenDensity() {
        return metrics().density;
    }
}
