// Stand-in for the UT analytics SDK core (com.alibaba.analytics.core / com.ut.mini), which no registry serves:
// keeps its state in memory and sends nothing.
package com.alibaba.analytics.core.selfmonitor;

/** Nothing is self-checked, so no value is known. */
public class SelfMonitor {
    private static final SelfMonitor instance = new SelfMonitor();

    public static SelfMonitor getInstance() {
        return instance;
    }

    public String getValue(String type, String key) {
        return null;
    }
}
