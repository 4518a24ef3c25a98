/*
 * Reports whether external storage is mounted and how many bytes are free on it, and turns that
 * count into a size label. sdCardHaveSpace uses the free count to block actions below a 3 MB
 * minimum and shows a toast when it does. SaveDir returns the photo folders under the Constants
 * paths and creates each one the first time it is requested.
 */
package com.ez.android.util;

import android.os.Environment;
import android.os.StatFs;

import com.ez.android.base.Application;
import com.ez.android.base.Constants;

import java.io.File;

/**
 * External storage: free space and the folders of the forum's photo files.
 */
public class DiskUtil {

    /** Below this many free bytes the card counts as full. */
    private static final long MIN_FREE = 3L * 1024 * 1024;

    public static boolean hasSDCard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static long getSDCardFreeBytes() {
        if (!hasSDCard()) {
            // An unmounted card reports zero free bytes, so every caller below treats it as full.
            return 0;
        }
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        return stat.getAvailableBytes();
    }

    /**
     * Free space as {text, unit, whole amount}, e.g. {"512.3MB", "MB", "512"}; the unit is B, KB,
     * MB or GB.
     */
    public static String[] getSDCardStorageFreeSize() {
        // Divides by 1024 until the value is below 1024 or the unit is GB; for example, 1,572,864
        // bytes become 1536 KB and then 1.5 MB, giving {"1.5MB", "MB", "1"}.
        double size = getSDCardFreeBytes();
        String[] units = {"B", "KB", "MB", "GB"};
        int unit = 0;
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        String text = String.format(java.util.Locale.US, "%.1f", size);
        // The third entry is truncated by the long cast, not rounded, so 1.9 gives "1".
        return new String[]{text + units[unit], units[unit], String.valueOf((long) size)};
    }

    /**
     * False, with a toast, when the card is missing or nearly full.
     */
    public static boolean sdCardHaveSpace() {
        // A missing card also fails this test, because it reports 0 bytes, so the toast covers
        // both cases.
        if (getSDCardFreeBytes() < MIN_FREE) {
            Application.showToastShort("存储空间不足，请清理后再试~");
            return false;
        }
        return true;
    }

    /**
     * The folders; each is made when asked for.
     */
    public static class SaveDir {

        /**
         * Only a folder that does not already exist is created; the File is returned either way.
         */
        private static File dir(String path) {
            File dir = new File(path);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            return dir;
        }

        public static File getSDCARD() {
            return dir(Constants.PIC_DIR);
        }

        public static File getSDCARDPublishPhoto() {
            return dir(Constants.CACHE_DIR + "publish/");
        }

        public static File getSDCARDPublishRawPhoto() {
            return dir(Constants.CACHE_DIR + "publish_raw/");
        }
    }
}
