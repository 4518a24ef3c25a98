// Stand-in for the Alibaba AppMonitor SDK (com.alibaba.mtl.appmonitor): only the members the player calls.
package com.alibaba.mtl.appmonitor;

import android.app.Application;
import android.util.Log;

public class AppMonitor {
    private static final String TAG = "AppMonitor";

    /**
     * Only logs the package name here, whereas the real AppMonitor sets up its reporting on init;
     * this stub keeps and sends nothing.
     */
    public static void init(Application application) {
        Log.d(TAG, "init " + application.getPackageName());
    }

    public static class Alarm {
        public static void commitSuccess(String module, String monitorPoint, String arg) {
            Log.d(TAG, "success " + module + "/" + monitorPoint + " " + arg);
        }

        public static void commitFail(String module, String monitorPoint, String arg, String errorCode, String errorMsg) {
            Log.d(TAG, "fail " + module + "/" + monitorPoint + " " + arg + " " + errorCode + " " + errorMsg);
        }

        public static void commitFail(String module, String monitorPoint, String errorCode, String errorMsg) {
            Log.d(TAG, "fail " + module + "/" + monitorPoint + " " + errorCode + " " + errorMsg);
        }
    }

    public static class Counter {
        public static void commit(String module, String monitorPoint, String arg, double value) {
            Log.d(TAG, "count " + module + "/" + monitorPoint + " " + arg + " +" + value);
        }
    }

    public static class Stat {
        /** Every point is sampled. */
        public static boolean checkSampled(String module, String monitorPoint) {
            return true;
        }
    }
}
