// Stand-in for the UT analytics SDK core (com.alibaba.analytics.core / com.ut.mini), which no registry serves:
// keeps its state in memory and sends nothing.
package com.alibaba.analytics.core;

import android.app.Application;

import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

public class AnalyticsContext {
    private static final AnalyticsContext instance = new AnalyticsContext();
    private Application application;
    private final Map<String, String> commonProperties = new TreeMap<String, String>();

    public static AnalyticsContext getInstance() {
        return instance;
    }

    public synchronized void init(Application app) {
        application = app;
    }

    public synchronized boolean isInitialized() {
        return application != null;
    }

    public synchronized void updateCommonProperties(Map properties) {
        if (properties != null) {
            for (Object e : properties.entrySet()) {
                Map.Entry entry = (Map.Entry) e;
                commonProperties.put(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
            }
        }
    }

    /** The common properties as one "k=v,k=v" string, sorted by key. */
    public synchronized String getTpkString() {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : commonProperties.entrySet()) {
            sb.append(sb.length() == 0 ? "" : ",").append(e.getKey()).append('=').append(e.getValue());
        }
        return sb.toString();
    }

    public String getTpkMd5() {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(getTpkString().getBytes("UTF-8"))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }

    /** No plug-ins are loaded. */
    public boolean isPluginEnabled() {
        return false;
    }

    public void flush() {
    }
}
