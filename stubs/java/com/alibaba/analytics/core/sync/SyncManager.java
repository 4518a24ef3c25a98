// Stand-in for the UT analytics SDK core (com.alibaba.analytics.core / com.ut.mini), which no registry serves:
// keeps its state in memory and sends nothing.
package com.alibaba.analytics.core.sync;

import android.util.Log;

/** No upload host is reachable: a sync only logs. */
public class SyncManager {
    private static final SyncManager instance = new SyncManager();

    public static SyncManager getInstance() {
        return instance;
    }

    public void triggerSync() {
        Log.i("SyncManager", "no upload host, sync skipped");
    }
}
