// Stand-in for the AppMonitor SDK (com.alibaba.appmonitor / com.alibaba.mtl.appmonitor), which no registry serves:
// keeps registrations and settings in memory, writes records to the Android log and uploads nothing.
package com.alibaba.appmonitor.delegate;

import android.util.Log;

import com.alibaba.appmonitor.event.EventType;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class AppMonitorDelegate {
    static final String TAG = "AppMonitor";
    /** "module/monitorPoint" of every registered event. */
    static final Set<String> registered = new HashSet<String>();
    static final Map<EventType, Integer> sampling = new HashMap<EventType, Integer>();
    static volatile boolean initialized;
    static volatile boolean logEnabled;
    static volatile int bizLevel;
    static volatile int runtimeMode;

    public static void init() {
        initialized = true;
    }

    public static synchronized void release() {
        initialized = false;
        registered.clear();
    }

    public static void setBizLevel(int level) {
        bizLevel = level;
    }

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static void setRuntimeMode(int mode) {
        runtimeMode = mode;
    }

    public static synchronized void setEventSampling(EventType type, int rate) {
        if (type != null) {
            sampling.put(type, rate);
        }
    }

    public static void setConfig(boolean durable, boolean enable, String key, String value) {
        Log.d(TAG, "config " + key + "=" + value);
    }

    public static synchronized void registerEvent(String module, String monitorPoint, MeasureSet measures) {
        registered.add(module + "/" + monitorPoint);
    }

    public static void registerMeasureSet(String module, String monitorPoint, MeasureSet measures, boolean commitDetail) {
        registerEvent(module, monitorPoint, measures);
    }

    public static void registerEventWithDimensions(String module, String monitorPoint, MeasureSet measures, DimensionSet dimensions) {
        registerEvent(module, monitorPoint, measures);
    }

    public static void registerEventFull(String module, String monitorPoint, MeasureSet measures, DimensionSet dimensions, boolean commitDetail) {
        registerEvent(module, monitorPoint, measures);
    }

    static synchronized boolean isRegistered(String module, String monitorPoint) {
        return registered.contains(module + "/" + monitorPoint);
    }

    public static void recordCustom(String module, String monitorPoint, String desc, double v2, double v3, double v4) {
        Log.d(TAG, "custom " + module + "/" + monitorPoint + " " + desc + " " + v2 + " " + v3 + " " + v4);
    }
}
