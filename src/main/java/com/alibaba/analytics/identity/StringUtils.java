/*
 * Null-safe emptiness test: null and zero-length strings both count as empty.
 */
package com.alibaba.analytics.identity;

/**
 * String checks of the identity helpers.
 */
class StringUtils {

    static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
