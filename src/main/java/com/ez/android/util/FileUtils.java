/*
 * Adds folder helpers to the library FileUtils: the recursive size of a folder, deletion of its
 * contents, a file name taken from a path, byte counts formatted with two decimals, and a stream
 * written through the inherited saveFile. getDirSize and deleteDirectory both walk the tree depth
 * first through listFiles and recurse into subfolders.
 */
package com.ez.android.util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;

/**
 * File helpers of the app (cache size and clearing, saving downloads).
 */
public class FileUtils extends com.midatia.common.kit.utils.FileUtils {

    /**
     * Writes the stream into the file; a null stream writes nothing.
     */
    public static void writeFile(File file, InputStream in) throws IOException {
        // If either argument is null, the method returns before saveFile is called and nothing is
        // written.
        if (file == null || in == null) {
            return;
        }
        saveFile(file, in);
    }

    /**
     * Name after the last '/' of the path.
     */
    public static String getFileName(String filePath) {
        if (filePath == null || filePath.length() == 0) {
            return "";
        }
        // lastIndexOf returns -1 when there is no '/', so adding 1 returns the whole path; a path
        // that ends in '/' gives an empty name.
        return filePath.substring(filePath.lastIndexOf('/') + 1);
    }

    /**
     * Total size in bytes of the files under the folder.
     */
    public static long getDirSize(File dir) {
        if (dir == null || !dir.exists()) {
            return 0;
        }
        if (!dir.isDirectory()) {
            return dir.length();
        }
        long size = 0;
        // listFiles can return null, for example on an I/O error, and such a folder then adds
        // nothing to the size.
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                size += f.isDirectory() ? getDirSize(f) : f.length();
            }
        }
        return size;
    }

    /**
     * Deletes what the folder holds, and with deleteSelf the folder too.
     */
    public static boolean deleteDirectory(File dir, boolean deleteSelf) {
        if (dir == null || !dir.exists()) {
            return false;
        }
        // ok is ANDed with every delete, so a single failure makes the result false while the
        // remaining entries are still tried.
        boolean ok = true;
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                // Subfolders are deleted with deleteSelf set to true, because File.delete succeeds
                // on a folder only after it is empty.
                ok &= f.isDirectory() ? deleteDirectory(f, true) : f.delete();
            }
        }
        if (deleteSelf) {
            ok &= dir.delete();
        }
        return ok;
    }

    /**
     * e.g. 0B, 512B, 1.50KB, 2.00MB, 1.00G.
     */
    public static String formatFileSize(long fileS) {
        // The "#.00" pattern drops the leading zero below 1, but every branch that uses it has a
        // value of at least 1. For example, 1536 gives "1.50KB". The top unit is written as "G".
        DecimalFormat df = new DecimalFormat("#.00");
        if (fileS <= 0) {
            return "0B";
        } else if (fileS < 1024) {
            return fileS + "B";
        } else if (fileS < 1048576) {
            return df.format((double) fileS / 1024) + "KB";
        } else if (fileS < 1073741824) {
            return df.format((double) fileS / 1048576) + "MB";
        }
        return df.format((double) fileS / 1073741824) + "G";
    }
}
