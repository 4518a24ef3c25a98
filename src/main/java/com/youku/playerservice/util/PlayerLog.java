/*
 * Routes log, debug and info all to the inherited logFlow unchanged, so the three levels end up in
 * one flow log.
 */
package com.youku.playerservice.util;

/**
 * Playback flow log of the player service, kept through TLog like youku.log.PlayerLog.
 */
public class PlayerLog extends com.youku.log.PlayerLog {

    public static void log(String log) {
        logFlow(log);
    }

    public static void debug(String log) {
        logFlow(log);
    }

    public static void info(String log) {
        logFlow(log);
    }
}
