// Stand-in for the AppMonitor SDK (com.alibaba.appmonitor / com.alibaba.mtl.appmonitor), which no registry serves:
// keeps registrations and settings in memory, writes records to the Android log and uploads nothing.
package com.alibaba.appmonitor.delegate;

import android.util.Log;

public class CounterDelegate {
    static volatile int mode;
    static volatile int logLevel;

    public static void setMode(int m) {
        mode = m;
    }

    public static void setLogLevel(int level) {
        logLevel = level;
    }

    public static boolean isFeatureEnabled(String module, String monitorPoint) {
        return AppMonitorDelegate.initialized;
    }

    public static void recordValue(String module, String monitorPoint, double value) {
        Log.d(AppMonitorDelegate.TAG, "counter " + module + "/" + monitorPoint + " +" + value);
    }
}
