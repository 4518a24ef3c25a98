/*
 * All public methods are static and synchronized, so a write and a read never interleave within
 * the app. A key maps to a file name through its MD5 digest in hex, or through its hashCode when
 * MD5 is unavailable. setCache writes the expiry, the type, the length and the bytes, and
 * getCacheData reads them back in that order.
 */
package com.ez.android.cache;

import android.content.Context;

import com.ez.android.base.Application;
import com.telvitia.common.kit.log.TLog;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Keeps answers of the server for a while, one file per key in the app's cache folder. A file
 * holds the expiry time, the type given by the caller and the data; an expired entry reads as
 * absent and is removed.
 */
public class CacheManager {

    private static final String TAG = "CacheManager";
    private static final String DIR = "ez_data_cache";

    /**
     * The folder is created on demand, so later writes work even after it has been removed.
     */
    private static File dir() {
        Context context = Application.context();
        File dir = new File(context.getCacheDir(), DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    private static File file(String key) {
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"));
            // %032x pads the positive BigInteger to 32 hex digits, so every key gives a name of
            // the same length.
            return new File(dir(), String.format("%032x", new BigInteger(1, md5)));
        } catch (NoSuchAlgorithmException | IOException e) {
            return new File(dir(), String.valueOf(key.hashCode()));
        }
    }

    /**
     * Stores the data under the key for expire milliseconds.
     */
    public static synchronized void setCache(String key, byte[] data, long expire, int type) {
        // A null key or null data stores nothing and reports no error.
        if (key == null || data == null) {
            return;
        }
        DataOutputStream out = null;
        try {
            // FileOutputStream truncates the file, so a new write replaces any earlier entry for
            // the key.
            out = new DataOutputStream(new FileOutputStream(file(key)));
            // The expiry is an absolute time: with expire 600000, an entry written at time t can
            // be read until t + 600000.
            out.writeLong(System.currentTimeMillis() + expire);
            out.writeInt(type);
            out.writeInt(data.length);
            out.write(data);
        } catch (IOException e) {
            TLog.error(TAG, "write " + key + ": " + e);
        } finally {
            close(out);
        }
    }

    /**
     * The stored data as UTF-8 text, or null when there is none or it has expired.
     */
    public static synchronized String getCacheData(String key) {
        if (key == null) {
            return null;
        }
        File f = file(key);
        if (!f.exists()) {
            return null;
        }
        DataInputStream in = null;
        try {
            in = new DataInputStream(new FileInputStream(f));
            long expireAt = in.readLong();
            // The type is read only to step past it.
            in.readInt();
            if (expireAt < System.currentTimeMillis()) {
                // The stream is closed before the delete and set to null, so the finally block
                // does not close it a second time.
                close(in);
                in = null;
                f.delete();
                return null;
            }
            byte[] data = new byte[in.readInt()];
            // A truncated file makes readFully throw, and the entry then reads as absent.
            in.readFully(data);
            return new String(data, "UTF-8");
        } catch (IOException e) {
            TLog.error(TAG, "read " + key + ": " + e);
            return null;
        } finally {
            close(in);
        }
    }

    public static synchronized void clearAllCache() {
        File[] files = dir().listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
    }

    private static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }
}
