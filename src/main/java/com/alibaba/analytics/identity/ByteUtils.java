/*
 * Turns integers into byte arrays for identity values.
 */
package com.alibaba.analytics.identity;

/**
 * Byte helpers for building identity values.
 */
public class ByteUtils {

    /** Big-endian: 0x01020304 gives {1,2,3,4}. */
    public static byte[] intToBytes(int i) {
        // Each cast keeps only the low eight bits of its shifted value, so -1 gives four 0xFF
        // bytes.
        return new byte[]{(byte) (i >> 24), (byte) (i >> 16), (byte) (i >> 8), (byte) i};
    }
}
