/*
 * Static logging gateway: a level derived from PlayerEnvironment.enabled sets per-priority flags.
 * Each call checks its flag, replaces a null message with an empty string, and passes the message
 * to the Logger held by LogFacade. The fields are public and mutable, so setEnabled can switch
 * every flag at runtime. The overloads without a tag use the shared default tag.
 */
package com.youku.log;

import com.youku.nativeplayer.PlayerEnvironment;

public class DebugLog {
    /**
     * Default tag for the overloads that take no tag parameter; set to PLAYER during class
     * initialization.
     */
    public static String tag;
    public static int level;
    public static boolean verboseEnabled;
    public static boolean debugEnabled;
    public static boolean infoEnabled;
    public static boolean warnEnabled;
    public static boolean errorEnabled;

    static {
        tag = "PLAYER";
        setEnabled(PlayerEnvironment.enabled);
    }

    /**
     * Maps the switch to a level. True gives 5, which enables verbose through error. False gives
     * 1, which leaves error on (1 > 0) and warn off (1 > 1 is false).
     */
    public static void setEnabled(boolean enabled) {
        level = enabled ? 5 : 1;
        verboseEnabled = level > 4;
        debugEnabled = level > 3;
        infoEnabled = level > 2;
        warnEnabled = level > 1;
        errorEnabled = level > 0;
    }

    public static void verbose(String tag, String msg) {
        // Gated on debugEnabled; after setEnabled the level is 5 or 1, and in both cases this flag
        // equals verboseEnabled.
        if (debugEnabled) {
            LogFacade.getInstance().getLogger().verbose(tag, msg != null ? msg : "");
        }
    }

    public static void debug(String tag, String msg) {
        if (debugEnabled) {
            LogFacade.getInstance().getLogger().debug(tag, msg != null ? msg : "");
        }
    }

    public static void debug(String tag, String msg, Throwable tr) {
        if (debugEnabled) {
            LogFacade.getInstance().getLogger().debug(tag, msg != null ? msg : "", tr);
        }
    }

    /**
     * Uses the class-wide tag field rather than a caller-supplied tag.
     */
    public static void debug(String msg) {
        if (debugEnabled) {
            LogFacade.getInstance().getLogger().debug(tag, msg != null ? msg : "");
        }
    }

    public static void error(String tag, String msg) {
        if (errorEnabled) {
            LogFacade.getInstance().getLogger().error(tag, msg != null ? msg : "");
        }
    }

    public static void error(String tag, String msg, Throwable tr) {
        if (errorEnabled) {
            LogFacade.getInstance().getLogger().error(tag, msg != null ? msg : "", tr);
        }
    }

    public static void error(String msg) {
        if (errorEnabled) {
            LogFacade.getInstance().getLogger().error(tag, msg != null ? msg : "");
        }
    }

    public static void error(String msg, Throwable tr) {
        if (errorEnabled) {
            LogFacade.getInstance().getLogger().error(tag, msg != null ? msg : "", tr);
        }
    }

    // Short names used by the player plugins and trackers.
    public static void d(String tag, String msg) {
        debug(tag, msg);
    }

    public static void v(String tag, String msg) {
        verbose(tag, msg);
    }

    /**
     * String.valueOf yields "null" for a null exception instead of throwing, and the same
     * exception is still passed as the Throwable.
     */
    public static void exception(String tag, Exception e) {
        error(tag, String.valueOf(e), e);
    }
}
