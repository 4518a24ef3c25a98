// Stand-in for the UT analytics SDK core (com.alibaba.analytics.core / com.ut.mini), which no registry serves:
// keeps its state in memory and sends nothing.
package com.ut.mini;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class UTAnalyticsDelegate {
    private static final UTAnalyticsDelegate instance = new UTAnalyticsDelegate();
    private final Map<String, String> sessionProperties = new HashMap<String, String>();
    private String userNick;
    private String userId;
    private String appVersion;
    private String channel;
    private boolean debug;

    public static UTAnalyticsDelegate getInstance() {
        return instance;
    }

    public synchronized void updateUserAccount(String nick, String id, String key) {
        userNick = nick;
        userId = id;
    }

    public synchronized void setAppVersion(String version) {
        appVersion = version;
    }

    public synchronized void setChannel(String ch) {
        channel = ch;
    }

    public synchronized void updateSessionProperties(Map properties) {
        if (properties != null) {
            sessionProperties.putAll(properties);
        }
    }

    public synchronized void setSessionProperties(Map properties) {
        sessionProperties.clear();
        updateSessionProperties(properties);
    }

    public void turnOnDebug() {
        debug = true;
    }

    public void transferLog(Map log) {
        Log.i("UTAnalytics", "log " + log + " channel=" + channel + " version=" + appVersion);
    }

    public void saveCacheDataToLocal() {
    }
}
