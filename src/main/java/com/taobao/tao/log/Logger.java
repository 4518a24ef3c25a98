/*
 * Writes app log lines to two places. Each public call first drops a null tag or message, then
 * echoes to Android logcat when debug or release output is enabled. It then builds a LogRecord and
 * hands it to LogCache under the "normal" key. A record is built only when settings exist and
 * allow this level and tag, and when the cache reports full, levels whose index is above W are
 * dropped.
 */
package com.taobao.tao.log;

import android.util.Log;

import com.taobao.tao.log.writer.LogCache;

import java.util.concurrent.atomic.AtomicInteger;

public class Logger {

    /** 所有日志的序号 */
    private static AtomicInteger sequence = new AtomicInteger(1);

    private static void log(LogLevel level, String tag, String msg, Object... args) {
        // Plain calls use category "C" with empty sub-category and module.
        logRecord(level, tag, "C", "", "", msg, args);
    }

    private static void logRecord(LogLevel level, String tag, String category, String subCategory, String moduleName, String msg, Object... args) {
        if (LogConfig.getSettings() == null) {
            return;
        }

        if (LogConfig.getSettings().isLoggable(level, tag)) {
            // 如果日志缓存已经满了并且日志级别小于 WARN, 丢弃日志
            if (LogCache.getInstance().isFull() && level.getIndex() > LogLevel.W.getIndex()) {
                Log.v("TLog.TLog", "delete the log because the memory is limited!");
                return;
            }

            LogRecord record = new LogRecord();
            record.level = level;
            record.tag = tag;
            record.category = category;
            record.id = sequence.getAndIncrement();
            record.subCategory = subCategory;
            record.moduleName = moduleName;
            record.message = msg;
            record.args = args;
            record.timestamp = System.currentTimeMillis();
            // The size is computed after every field is set, so the estimate covers the whole
            // record.
            record.estimatedSize = TLogUtils.estimateRecordSize(record);

            LogCache.getInstance().log(record, "normal");
        }
    }

    /**
     * 输出调试等级的日志
     *
     * @param tag 日志标签
     * @param msg 日志输出的内容
     */
    public static void debug(String tag, String msg) {
        if (tag == null || msg == null) {
            return;
        }

        if (LogConfig.isEnabled()) {
            Log.d(tag, msg);
        }

        // The message text is passed as the only arg, and the message field stays null. For
        // example, debug("T", "x") stores message null and args ["x"].
        log(LogLevel.D, tag, null, msg);
    }

    /**
     * 输出信息等级的日志
     *
     * @param tag 日志标签
     * @param msg 日志输出的内容
     */
    public static void info(String tag, String msg) {
        if (tag == null || msg == null) {
            return;
        }

        if (LogConfig.isEnabled()) {
            Log.i(tag, msg);
        }

        log(LogLevel.I, tag, null, msg);
    }

    /**
     * 输出错误等级的日志
     *
     * @param tag 日志标签
     * @param msg 日志输出的内容
     */
    public static void error(String tag, String msg) {
        if (tag == null || msg == null) {
            return;
        }

        if (LogConfig.isEnabled()) {
            Log.e(tag, msg);
        }

        log(LogLevel.E, tag, null, msg);
    }

    /**
     * 输出信息等级的日志
     *
     * @param tag  日志标签
     * @param msgs 日志输出的内容
     */
    public static void infoJoined(String tag, String... msgs) {
        if (tag == null || msgs == null || msgs.length <= 0) {
            return;
        }

        if (LogConfig.isEnabled()) {
            StringBuilder msg = new StringBuilder();
            for (int i = 0; i < msgs.length; i++) {
                // Every piece is followed by a space, so ("a", "b") prints "a b "; the record gets
                // the pieces as separate args, not joined.
                msg.append(msgs[i]).append(" ");
            }
            Log.i(tag, msg.toString());
        }

        log(LogLevel.I, tag, null, (Object[]) msgs);
    }
}
