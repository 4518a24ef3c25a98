/*
 * Sends every message at error level to TLog via AdapterForTLog.loge; logFlow and logMediaPlayer
 * only fix the tag, so their entries are error level too.
 */
package com.youku.log;

import com.taobao.tlog.adapter.AdapterForTLog;

public class PlayerLog {
    private static String tag = "";

    public static void logFlow(String log) {
        logError("YKPlayer.PlayFlow", log);
    }

    public static void logMediaPlayer(String log) {
        logError("YKPlayer.AliMediaPlayer", log);
    }

    public static void logError(String tag, String log) {
        AdapterForTLog.loge(tag, log);
    }
}
