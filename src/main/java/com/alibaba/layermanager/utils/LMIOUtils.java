/*
 * Static stream helpers: reading a whole stream into bytes or a string, and closing streams while
 * ignoring errors.
 */
package com.alibaba.layermanager.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 
 * IO工具类
 * 
 * 
 */
public class LMIOUtils {
    public static String getString(InputStream in) {
        byte[] bytes = getBytes(in);
        // Decodes with the platform default charset; returns null when reading failed.
        return (bytes == null) ? null : new String(bytes);
    }

    public static byte[] getBytes(InputStream in) {
        try {
            ByteArrayOutputStream bout = new ByteArrayOutputStream();
            // Copies in 8192-byte chunks until read() returns -1, then closes the input; an
            // IOException returns null instead of the bytes.
            byte[] cache = new byte[8192];
            int read;
            while ((read = in.read(cache)) != -1) {
                bout.write(cache, 0, read);
            }
            in.close();
            return bout.toByteArray();
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Null streams are skipped, and close errors are swallowed.
     */
    public static void closeQuietly(InputStream in) {
        if (in != null) {
            try {
                in.close();
            } catch (IOException e) {
                // ignore
            }
        }
    }

    public static void closeQuietly(OutputStream out) {
        if (out != null) {
            try {
                out.close();
            } catch (IOException e) {
                // ignore
            }
        }
    }

}
