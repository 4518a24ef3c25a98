/*
 * Forwards each Logger call straight to android.util.Log at the matching priority (v, d or e) and
 * returns the int that Log gives back, so callers get the platform's result unchanged.
 */
package com.youku.log;

import android.util.Log;

class AndroidLogger implements Logger {
    /**
     * The LogFacade that created this logger, assigned once in the constructor.
     */
    final LogFacade owner;

    AndroidLogger(LogFacade owner) {
        this.owner = owner;
    }

    @Override
    public int verbose(String tag, String msg) {
        return Log.v(tag, msg);
    }

    @Override
    public int debug(String tag, String msg) {
        return Log.d(tag, msg);
    }

    @Override
    public int debug(String tag, String msg, Throwable tr) {
        return Log.d(tag, msg, tr);
    }

    @Override
    public int error(String tag, String msg) {
        return Log.e(tag, msg);
    }

    @Override
    public int error(String tag, String msg, Throwable tr) {
        return Log.e(tag, msg, tr);
    }
}
