// Stand-in for the Alibaba UT analytics SDK (com.ut.mini): only the members the player calls.
package com.ut.mini;

import android.app.Application;
import android.util.Log;

import java.util.Map;

/**
 * UT analytics entry; hits are written to the log, no analytics server is reached.
 */
public class UTAnalytics {
    private static final UTAnalytics INSTANCE = new UTAnalytics();

    public static UTAnalytics getInstance() {
        return INSTANCE;
    }

    /** The app and what it tells of itself; hits are filed under its version and channel. */
    public void setAppApplicationInstance(Application application, IUTApplication app) {
        Log.d("UTAnalytics", application.getPackageName() + " " + app.getUTAppVersion() + " " + app.getUTChannel());
    }

    public void turnOffAutoPageTrack() {
    }

    public UTTracker getTrackerByAppkey(String appKey) {
        return new UTTracker(appKey);
    }

    public static class UTTracker {
        private final String appKey;

        UTTracker(String appKey) {
            this.appKey = appKey;
        }

        public void send(Map<String, String> hit) {
            Log.d("UTAnalytics", appKey + " " + hit);
        }
    }
}
