/*
 * Aliases of LogConstants under the names the writer uses, so both classes always share the same
 * values.
 */
package com.taobao.tao.log;

/**
 * Constants the writer checks: the magic header of an existing file (the same marker that
 * TLogUtils.buildHeader writes) and the record separators.
 */
public class TLogConstants {
    public static final byte[] MAGIC_HEADER = LogConstants.HEADER_MARKER;
    public static final String SEPARATOR = LogConstants.SEPARATOR;
    public static final String LINE_SEPARATOR = LogConstants.END_OF_LINE;
}
