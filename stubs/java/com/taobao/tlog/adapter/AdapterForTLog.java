// Stand-in for the Taobao TLog adapter (com.taobao.tlog.adapter.AdapterForTLog): writes to the Android log.
package com.taobao.tlog.adapter;

import android.util.Log;

public class AdapterForTLog {
    public static void loge(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
