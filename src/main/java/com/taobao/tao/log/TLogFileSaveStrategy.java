/*
 * Two-value choice of how log output is split into files.
 */
package com.taobao.tao.log;

/**
 * ONEFILE keeps one file per day; MOREFILE starts a new file each minute and remembers the current one.
 */
public enum TLogFileSaveStrategy {
    ONEFILE,
    MOREFILE
}
