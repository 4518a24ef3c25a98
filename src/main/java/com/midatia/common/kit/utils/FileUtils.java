/*
 * Copies bytes from a stream or a file into a destination file through a fixed-size buffer.
 * saveFile creates any missing parent folders and closes both streams when it is done.
 */
package com.midatia.common.kit.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File copy helpers.
 */
public class FileUtils {

    /**
     * Writes the stream into the file (parents are made) and closes the stream.
     */
    public static void saveFile(File file, InputStream in) throws IOException {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        OutputStream out = new FileOutputStream(file);
        try {
            copy(in, out);
        } finally {
            // An error closing the input is swallowed so that the output still gets closed; an
            // error closing the output does propagate.
            try {
                in.close();
            } catch (IOException ignored) {
            }
            out.close();
        }
    }

    public static void copyFile(File src, File dest) throws IOException {
        saveFile(dest, new FileInputStream(src));
    }

    public static long copy(InputStream in, OutputStream out) throws IOException {
        // Returns the number of bytes copied. This method closes neither stream and only flushes
        // the output.
        byte[] buffer = new byte[8192];
        long count = 0;
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
            count += n;
        }
        out.flush();
        return count;
    }
}
