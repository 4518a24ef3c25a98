/*
 * Passes straight through to android.util.Base64, so flags and failures are the platform's. For
 * example, decode throws IllegalArgumentException on input that is not valid Base64.
 */
package com.alibaba.analytics.identity;

import android.util.Base64;

/**
 * Base64 with android.util.Base64 flags (2 = NO_WRAP), as the identity values are stored.
 */
public class Base64Codec {

    public static byte[] encode(byte[] input, int flags) {
        return Base64.encode(input, flags);
    }

    public static String encodeToString(byte[] input, int flags) {
        return Base64.encodeToString(input, flags);
    }

    public static byte[] decode(byte[] input, int flags) {
        return Base64.decode(input, flags);
    }
}
