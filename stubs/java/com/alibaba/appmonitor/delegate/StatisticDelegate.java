// Stand-in for the AppMonitor SDK (com.alibaba.appmonitor / com.alibaba.mtl.appmonitor), which no registry serves:
// keeps registrations and settings in memory, writes records to the Android log and uploads nothing.
package com.alibaba.appmonitor.delegate;

import android.util.Log;

public class StatisticDelegate {
    static volatile int reportPolicy;
    static volatile int uploadMode;

    public static void setReportPolicy(int policy) {
        reportPolicy = policy;
    }

    public static void setUploadMode(int mode) {
        uploadMode = mode;
    }

    public static boolean checkEvent(String module, String monitorPoint) {
        return AppMonitorDelegate.isRegistered(module, monitorPoint);
    }

    public static void recordMeasure(String page, String key, double value) {
        Log.d(AppMonitorDelegate.TAG, "measure " + page + "/" + key + " " + value);
    }

    public static void recordStatisticEvent(String page, String key, String key2, double value) {
        Log.d(AppMonitorDelegate.TAG, "statistic " + page + "/" + key + "/" + key2 + " " + value);
    }
}
