// Stand-in for the Tmall TV share library utilities (com.tmalltv.tv.lib.ali_tvsharelib): only the members the player calls.
package com.tmalltv.tv.lib.ali_tvsharelib.all.utils;

public class StrUtil {
    /** Not null and not empty. */
    public static boolean isValidStr(String str) {
        return str != null && str.length() > 0;
    }
}
