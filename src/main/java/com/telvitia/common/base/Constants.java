/*
 * Shared constants: an exit broadcast action name, the external-storage base directory, and a
 * cache directory nested inside it.
 */
package com.telvitia.common.base;

import android.os.Environment;

public class Constants {
    public static final String INTENT_ACTION_EXIT_APP = "com.enjoyz.exit_app";
    public static final String BASE_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/GEMLockerV2/";
    public static final String CACHE_DIR = BASE_DIR + ".cache/";



}
