/*
 * Owns the single Logger, an AndroidLogger built with a back-reference to this facade; getInstance
 * returns the holder's shared instance.
 */
package com.youku.log;

public class LogFacade {
    private Logger logger = new AndroidLogger(this);

    LogFacade() {
    }

    public static LogFacade getInstance() {
        return LogFacadeHolder.instance;
    }

    public Logger getLogger() {
        return this.logger;
    }
}
