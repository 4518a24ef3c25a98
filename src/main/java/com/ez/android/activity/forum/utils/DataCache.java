/*
 * Process-wide static state shared across screens, plus a lazily computed SD card availability
 * flag. The flag is worked out on the first call to getIsHaveSDCARD and then kept for the life of
 * the process.
 */
package com.ez.android.activity.forum.utils;

import android.os.Environment;

import com.ez.android.util.DiskUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataCache {

    public static boolean isAllowPlay = false;

    /**
     * Starts at INIT_ACTION, so comparing it against INIT_ACTION tells whether it has been set
     * since launch.
     */
    public static int isAction = -1;
    public static final int INIT_ACTION = -1;

    public static List askEntranceClub = new ArrayList();
    public static boolean isLoadJingXuan = false;
    public static boolean isLoadMasterClubInfo = false;
    public static Map masterClub = new HashMap();

    // sd卡是否可用：-1 未检测，1 有，0 没有
    private static int isHaveSDCARD = -1;

    private static int versionCode = 0;


    public static int getIsHaveSDCARD() {
        // Only the first call checks storage; a later mount or unmount is not seen.
        if (DataCache.isHaveSDCARD == -1) {
            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                DataCache.isHaveSDCARD = 1;// 表示有
                String[] sdCardInfo = DiskUtil.getSDCardStorageFreeSize();
                // Unavailable when element 2 parses to 3 or less, or element 1 is not "MB"; a
                // non-numeric element 2 throws NumberFormatException.
                if (Integer.parseInt(sdCardInfo[2]) <= 3
                        || !sdCardInfo[1].equals("MB")) {
                    DataCache.isHaveSDCARD = 0;// 剩余 3M提示清理
                }
            } else {
                DataCache.isHaveSDCARD = 0;// 没有
            }
        }

        return DataCache.isHaveSDCARD;
    }

}
