// Stand-in for the AppMonitor SDK (com.alibaba.appmonitor / com.alibaba.mtl.appmonitor), which no registry serves:
// keeps registrations and settings in memory, writes records to the Android log and uploads nothing.
package com.alibaba.appmonitor.delegate;

import android.util.Log;

public class AlarmDelegate {
    static volatile int monitorLevel;
    static volatile int policy;

    public static void setMonitorLevel(int level) {
        monitorLevel = level;
    }

    public static void setPolicy(int p) {
        policy = p;
    }

    /** An alarm point is checked once the monitor is initialised. */
    public static boolean checkEvent(String module, String monitorPoint) {
        return AppMonitorDelegate.initialized;
    }

    public static void recordAlarm(String module, String monitorPoint, String arg) {
        Log.d(AppMonitorDelegate.TAG, "alarm " + module + "/" + monitorPoint + " " + arg);
    }

    public static void recordEventWithArgs(String group, String module, String monitorPoint, String arg) {
        Log.d(AppMonitorDelegate.TAG, "alarm " + group + " " + module + "/" + monitorPoint + " " + arg);
    }

    public static void recordEventFull(String group, String module, String monitorPoint, String arg1, String arg2) {
        Log.d(AppMonitorDelegate.TAG, "alarm " + group + " " + module + "/" + monitorPoint + " " + arg1 + " " + arg2);
    }
}
