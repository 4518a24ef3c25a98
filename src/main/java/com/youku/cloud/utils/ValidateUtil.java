/*
 * Each overload is chosen by the argument's static type, and each returns false for null.
 */
package com.youku.cloud.utils;

import java.util.Collection;

/**
 * "Is there something usable here" checks: non-null, non-empty, positive.
 */
public class ValidateUtil {
    public static boolean isValid(Object object) {
        return object != null;
    }

    public static boolean isValid(String text) {
        // Because of trim, "  " fails while " a " passes.
        return text != null && text.trim().length() > 0;
    }

    public static boolean isValid(long number) {
        // int arguments widen to long and pick this overload, so 0 and -5 fail and 1 passes.
        return number > 0;
    }

    public static boolean isValid(Object[] array) {
        return array != null && array.length > 0;
    }

    public static boolean isValid(Collection<?> collection) {
        return collection != null && !collection.isEmpty();
    }
}
