/*
 * Small static stream helpers: close without failing, copy by delegating to the midatia FileUtils,
 * and read a whole stream into a string.
 */
package com.telvitia.common.kit.util;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stream helpers for the zip utilities.
 */
public class IOUtils {

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                // IOException from close is dropped; a null argument is skipped.
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

    public static long copy(InputStream in, OutputStream out) throws IOException {
        return com.midatia.common.kit.utils.FileUtils.copy(in, out);
    }

    /**
     * Reads the stream to its end; the stream stays open.
     */
    public static String toString(InputStream in, String encoding) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        // Decoding waits until all bytes are in, so a multi-byte character split across two reads
        // still decodes correctly.
        return out.toString(encoding);
    }
}
