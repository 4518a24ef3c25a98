/*
 * Turns millisecond times into text, either with a fixed pattern or as a relative label chosen by
 * how far the time lies behind now. The relative form falls through minutes, earlier today,
 * yesterday, this year and older years, and each of those steps uses the fixed-pattern helper for
 * its text.
 */
package com.midatia.common.kit.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date formatting: fixed patterns and the relative "x分钟前" form of list rows.
 */
public class DateUtil {

    public static String getDateStr(long millis, String pattern) {
        // A new SimpleDateFormat is built on each call because instances are not thread-safe; it
        // formats in the device's default time zone.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    /**
     * Relative time of a moment in milliseconds: 刚刚, n分钟前, n小时前, 昨天 HH:mm, then the date.
     */
    public static String getFormatTime(long millis) {
        long now = System.currentTimeMillis();
        long diff = now - millis;
        // A time in the future gives a negative difference, so it also returns 刚刚.
        if (diff < 60 * 1000L) {
            return "刚刚";
        }
        if (diff < 60 * 60 * 1000L) {
            return diff / (60 * 1000L) + "分钟前";
        }
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        // This is reached only after an hour or more has passed. The division truncates, so 3 h 59
        // min ago earlier today gives 3小时前.
        if (millis >= today.getTimeInMillis()) {
            return diff / (60 * 60 * 1000L) + "小时前";
        }
        // The window is the 24 hours before today's midnight.
        if (millis >= today.getTimeInMillis() - 24 * 60 * 60 * 1000L) {
            return "昨天 " + getDateStr(millis, "HH:mm");
        }
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(millis);
        if (then.get(Calendar.YEAR) == today.get(Calendar.YEAR)) {
            return getDateStr(millis, "MM-dd HH:mm");
        }
        return getDateStr(millis, "yyyy-MM-dd");
    }

    /**
     * As {@link #getFormatTime(long)}; with inSeconds the value is a unix time in seconds.
     */
    public static String getFormatTime(long time, boolean inSeconds) {
        return getFormatTime(inSeconds ? time * 1000L : time);
    }
}
