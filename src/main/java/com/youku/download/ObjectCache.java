/*
 * Stores and restores single objects with Java serialization, one file per key, named objcache_
 * followed by the key, in the app's files directory. save overwrites that file and load reads it
 * back. Both report a failure by logging it and returning false or null rather than throwing.
 */
package com.youku.download;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Keeps serializable objects under a key in the app's files directory.
 */
public class ObjectCache {

    /**
     * The key is appended unchanged, so callers that use the same key read and overwrite the same
     * file.
     */
    private static File file(String key, Context context) {
        return new File(context.getFilesDir(), "objcache_" + key);
    }

    /** The object saved under key, or null when there is none or it cannot be read. */
    public static Object load(String key, Context context) {
        File f = file(key, context);
        if (!f.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(f))) {
            return in.readObject();
        } catch (Exception e) {
            Log.w("ObjectCache", "load " + key + ": " + e);
            return null;
        }
    }

    public static boolean save(Object object, String key, Context context) {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file(key, context)))) {
            out.writeObject(object);
            return true;
        } catch (Exception e) {
            Log.w("ObjectCache", "save " + key + ": " + e);
            return false;
        }
    }
}
