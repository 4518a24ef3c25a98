/*
 * Holds the one LogFacade, created the first time getInstance touches this class.
 */
package com.youku.log;

class LogFacadeHolder {
    static final LogFacade instance = new LogFacade();
}
