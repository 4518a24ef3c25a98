/*
 * Reports the free bytes on external storage as block size times available blocks.
 */
package com.youku.log;

import android.os.Environment;
import android.os.StatFs;

public class StorageInfo {
    public static long getAvailableStorage() {
        StatFs fs = new StatFs(Environment.getExternalStorageDirectory().getPath());
        // Both ints are widened to long before multiplying, so 4096 bytes times 1,000,000 blocks
        // gives 4,096,000,000 instead of overflowing int.
        return (long) fs.getBlockSize() * (long) fs.getAvailableBlocks();
    }
}
