/*
 * Logging contract with tag-and-message calls at three priorities; each returns an int, which
 * AndroidLogger takes from android.util.Log.
 */
package com.youku.log;

public interface Logger {
    int verbose(String tag, String msg);

    int debug(String tag, String msg);

    int debug(String tag, String msg, Throwable tr);

    int error(String tag, String msg);

    int error(String tag, String msg, Throwable tr);
}
