// Stand-in for the Taobao TLog adapter (com.taobao.tlog.adapter.AdapterForTLog): hands each line on to the project's
// TLog (com.taobao.tao.log.Logger) at error level, and to the Android log.
package com.taobao.tlog.adapter;

import android.util.Log;

import com.taobao.tao.log.Logger;

public class AdapterForTLog {
    public static void loge(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
        Logger.error(tag, String.valueOf(msg));
    }
}
