/*
 * Holds two process-wide flags, whether to use UPS v2 and whether to compress, both set when the
 * class loads. A marker file on /sdcard fixes the v2 choice, with upsv2 taking precedence over
 * upsv1; without one, remote config through ConfigProxy decides. Compression comes from config,
 * and checkCompress narrows it once against the device's total memory.
 */
package com.youku.playerservice.util;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.youku.log.ConfigProxy;
import com.youku.log.DebugLog;

import java.io.File;

public class UpsSwitch {
    private static boolean useUpsV2 = false;
    private static boolean useCompress = false;
    static boolean forcedBySdcard = false;

    static {
        if (new File("/sdcard/upsv2").exists()) {
            useUpsV2 = true;
            forcedBySdcard = true;
        } else if (new File("/sdcard/upsv1").exists()) {
            useUpsV2 = false;
            forcedBySdcard = true;
        }

        // read orange config
        if (!forcedBySdcard) {
            // When a marker file was found, this read is skipped, so config cannot override it.
            useUpsV2 = readOrangeSwitch("ups_v2_switch");
        }
        useCompress = readOrangeCompress("ups_v2_compress");

        DebugLog.debug("UpsSwitch", "set sUseUpsV2: " + useUpsV2);
    }

    /**
     * The context is ignored; the value was fixed at class load.
     */
    public static boolean isUpsV2(Context userContext) {
        return useUpsV2;
    }


    /**
     * 是否使用压缩
     */
    public static boolean isCompress() {
        // Before checkCompress runs, this reflects only the config value.
        return useCompress;
    }

    /**
     * Holds the memory total from the first check, not a time; a negative value means no check
     * yet, and 0 still counts as checked.
     */
    private static long lastCheckTime = -1;

    public static boolean checkCompress(Context context) {
        if (lastCheckTime < 0) {
            lastCheckTime = getTotalMemory(context);
            // Memory is divided by 1000000, so 4000000000 bytes gives 4000 and keeps compression,
            // while 3000000000 gives 3000 and turns it off for the rest of the process.
            useCompress = useCompress && (lastCheckTime / 1000000) > 3500;
            DebugLog.debug("UpsSwitch", "getTotalMemory: " + lastCheckTime);
            DebugLog.debug("UpsSwitch", "compress: " + useCompress);
        }
        return useCompress;
    }


    private static boolean readOrangeSwitch(String namespace) {
        boolean ret = false;
        if (TextUtils.isEmpty(namespace)) {
            return ret;
        }
        try {
            ConfigProxy mConfigProxy = ConfigProxy.getInstance();
            // The value must parse to exactly 1: "2" gives false, and non-numeric text throws, is
            // caught, and also gives false.
            String upsSwitch = mConfigProxy.getConfig2(namespace, "ups_v2_switch", "0");
            int switchUps = Integer.parseInt(upsSwitch);
            ret = (switchUps == 1);
            DebugLog.debug("UpsSwitch", "orange config:" + switchUps);
        } catch (Exception e) {
            e.getMessage();
            DebugLog.error("UpsSwitch", "orange error");
        }
        return ret;
    }

    private static boolean readOrangeCompress(String namespace) {
        boolean ret = false;
        if (TextUtils.isEmpty(namespace)) {
            return ret;
        }
        try {
            ConfigProxy mConfigProxy = ConfigProxy.getInstance();
            String compress = mConfigProxy.getConfig2(namespace, "ups_v2_compress", "0");
            int switchUps = Integer.parseInt(compress);
            ret = (switchUps == 1);
            DebugLog.debug("UpsSwitch", "ups v2 compress orange config:" + switchUps);
        } catch (Exception e) {
            e.getMessage();
            DebugLog.error("UpsSwitch", "ups v2 compress orange error");
        }
        return ret;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static long getTotalMemory(Context context) {
        // Below API 16 the result is 0, which makes checkCompress turn compression off.
        if (Build.VERSION.SDK_INT >= 16) {
            ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            am.getMemoryInfo(mi);
            return mi.totalMem > 0 ? mi.totalMem : 0;
        } else {
            return 0;
        }
    }
}
