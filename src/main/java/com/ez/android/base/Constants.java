/*
 * Paths under external storage, worked out once when the class loads. Each path ends in a slash,
 * so a file name can be appended directly, as in PIC_DIR + name.
 */
package com.ez.android.base;

import android.os.Environment;

/**
 * Folders of the app on external storage; each ends with a slash.
 */
public class Constants {
    public static final String BASE_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/EZ/";
    public static final String CACHE_DIR = BASE_DIR + ".cache/";
    /** Saved pictures. */
    public static final String PIC_DIR = BASE_DIR + "pictures/";
    /** Cropped avatars. */
    public static final String CROP_DIR = BASE_DIR + ".crop/";
}
