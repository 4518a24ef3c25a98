// Stand-in for the AppMonitor SDK (com.alibaba.appmonitor / com.alibaba.mtl.appmonitor), which no registry serves:
// keeps registrations and settings in memory, writes records to the Android log and uploads nothing.
package com.alibaba.appmonitor.delegate;

import android.util.Log;

import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;

public class MeasureDelegate {
    static volatile int timeoutSeconds;
    static volatile int sampling;

    public static void setTimeout(int seconds) {
        timeoutSeconds = seconds;
    }

    public static void setSampling(int rate) {
        sampling = rate;
    }

    /** Only registered events are recorded. */
    public static boolean isRecordEnabled(String module, String monitorPoint) {
        return AppMonitorDelegate.isRegistered(module, monitorPoint);
    }

    public static void recordError(String module, String monitorPoint, String errorMsg) {
        Log.d(AppMonitorDelegate.TAG, "error " + module + "/" + monitorPoint + " " + errorMsg);
    }

    public static void recordFailure(String module, String monitorPoint, String errorMsg) {
        Log.d(AppMonitorDelegate.TAG, "failure " + module + "/" + monitorPoint + " " + errorMsg);
    }

    public static void recordStat(String module, String monitorPoint, double value) {
        Log.d(AppMonitorDelegate.TAG, "stat " + module + "/" + monitorPoint + " " + value);
    }

    public static void recordMeasureValue(String module, String monitorPoint, DimensionValueSet dimensions, double value) {
        Log.d(AppMonitorDelegate.TAG, "stat " + module + "/" + monitorPoint + " " + value);
    }

    public static void recordEventValues(String module, String monitorPoint, DimensionValueSet dimensions, MeasureValueSet measures) {
        Log.d(AppMonitorDelegate.TAG, "stat " + module + "/" + monitorPoint);
    }
}
