/*
 * Literal markers of the log file format, shared by the writing code and TLogConstants.
 */
package com.taobao.tao.log;

/**
 * Markers of the log file format: file name prefix, field separator, line end and header marker.
 */
public class LogConstants {
    public static final String DEFAULT_LOG_PREFIX = "tlog";
    public static final String SEPARATOR = "|";
    public static final String END_OF_LINE = "\n";
    /**
     * Four ASCII bytes written at the start of a log file.
     */
    public static final byte[] HEADER_MARKER = {'T', 'L', 'O', 'G'};
}
