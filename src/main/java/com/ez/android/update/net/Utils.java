/*
 * Turns a byte count given as text into a short size label by dividing by 1024 until the value is
 * below 1024 or the unit reaches GB; text that does not parse as a long comes back unchanged.
 */
package com.ez.android.update.net;

import java.util.Locale;

/**
 * Formatting helpers for the update prompt.
 */
public class Utils {

    /**
     * A byte count given as text, written as B/KB/MB/GB with one decimal (for example "1536" gives
     * "1.5KB"). Text that is not a number is returned as it is.
     */
    public static String c(String size) {
        long bytes;
        try {
            bytes = Long.parseLong(size == null ? "" : size.trim());
        } catch (NumberFormatException e) {
            // A null size also lands here, because it is parsed as empty text, and null is
            // returned.
            return size;
        }
        if (bytes < 1024) {
            return bytes + "B";
        }
        String[] units = {"KB", "MB", "GB"};
        double value = bytes;
        // The unit starts at -1 because bytes is at least 1024 here, so the loop runs at least
        // once: 1536 becomes 1.5 with unit 0, giving "1.5KB".
        int unit = -1;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.1f%s", value, units[unit]);
    }
}
