/*
 * Static queries of the device: the cached device id, the network class, a performance score and a
 * low-RAM check. Also holds small text helpers for request values, stack traces, IPv4 addresses
 * and video id checks. The score and the heartbeat check both depend on isLowEnd, so the low-RAM
 * flag drives both.
 */
package com.youku.playerservice.util;

import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Device facts the player service asks for: ids, network type, performance class.
 */
public class DeviceUtil {

    /** Url-encodes a request value; null stays null. */
    public static String encodeParam(String value) {
        if (value == null) {
            return null;
        }
        try {
            // Form encoding: a space becomes "+", and "=" and "&" become percent escapes.
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Java requires UTF-8 support, so in practice this branch never runs; it would return
            // the value unencoded.
            return value;
        }
    }

    public static String getDeviceId(Context context) {
        // Generation happens only while the cached id is null; later calls return the stored
        // value.
        if (DeviceIdUtil.deviceId == null) {
            DeviceIdUtil.generateDeviceId(context);
        }
        return DeviceIdUtil.deviceId;
    }

    /**
     * A device class in the bitrate units of the quality thresholds (648 high, 486 middle, 432
     * low): more memory and cores give a higher score.
     */
    public static int getDeviceScore(Context context) {
        // A low-RAM device always scores 432 whatever its cores. Otherwise 4 or more cores give
        // 700, and 2 cores give 500.
        int cores = Runtime.getRuntime().availableProcessors();
        return isLowEnd(context) ? 432 : (cores >= 4 ? 700 : 500);
    }

    /** 1 wifi, 2/3/4 mobile 2G/3G/4G, 0 no network. */
    public static int getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager or no active network both give 0 below.
        NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
        if (info == null || !info.isConnected()) {
            return 0;
        }
        // Ethernet counts as wifi, so both return 1.
        if (info.getType() == ConnectivityManager.TYPE_WIFI || info.getType() == ConnectivityManager.TYPE_ETHERNET) {
            return 1;
        }
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
                return 2;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return 4;
            // Every mobile subtype not listed, including UMTS, HSPA and unknown ones, is reported
            // as 3.
            default:
                return 3;
        }
    }

    public static String getStackTrace(Exception e) {
        StringWriter writer = new StringWriter();
        e.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }

    /** An IPv4 address held little-endian in an int, as dotted text. */
    public static String intToIp(int ip) {
        return (ip & 0xff) + "." + ((ip >> 8) & 0xff) + "." + ((ip >> 16) & 0xff) + "." + ((ip >>> 24) & 0xff);
    }

    public static String ipToString(int ip) {
        return intToIp(ip);
    }

    public static boolean isHeartbeatSupported(Context context) {
        // Low-RAM devices get no heartbeat, and every other device does.
        return !isLowEnd(context);
    }

    public static boolean isLowEnd(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // A missing ActivityManager counts as not low-end.
        return am != null && am.isLowRamDevice();
    }

    /** A video id is letters, digits and '=' (an encoded id), at least 4 long. */
    public static boolean isValidVideoId(String vid) {
        // The regex accepts letters, digits, '=', '_' and '-'. An id of 3 characters, or one with
        // a space, is rejected.
        return !TextUtils.isEmpty(vid) && vid.length() >= 4 && vid.matches("[A-Za-z0-9=_-]+");
    }
}
