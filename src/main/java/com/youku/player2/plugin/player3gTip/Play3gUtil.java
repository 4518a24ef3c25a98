/*
 * Static helpers for the mobile-data tip. They cover free-flow queries that delegate to
 * FreeFlowChecker and log positive answers, formatting of megabyte sizes as text or a span, a
 * request for the current video info over the player's event bus, and connectivity checks.
 * isNetworkAvailable looks at every network, while isOnWifi looks only at the active one, and
 * callers combine the two.
 */
package com.youku.player2.plugin.player3gTip;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;

import com.youku.log.DebugLog;
import com.youku.kubus.Event;
import com.youku.oneplayer.PlayerContext;
import com.youku.oneplayer.RequestHelper;
import com.youku.player2.videoinfo.VideoUrlInfo;

import java.math.RoundingMode;
import java.text.DecimalFormat;

public class Play3gUtil {

    public static boolean isChinaUnicomFreeFlow() {
        if (FreeFlowChecker.getInstance().isChinaUnicomFreeFlow()) {
            DebugLog.debug("Player3gUtil", "chinaUnicomFreeFlow");
            return true;
        }
        return false;
    }

    public static boolean isChinaMobileFreeFlow(Context ctx) {
        if (FreeFlowChecker.getInstance().isChinaMobileFreeFlow()) {
            DebugLog.debug("Player3gUtil", "chinaMobileFreeFlow");
            return true;
        }
        return false;
    }

    public static boolean isChinaTelecomFreeFlow(Context ctx) {
        if (FreeFlowChecker.getInstance().isChinaTelecomFreeFlow()) {
            DebugLog.debug("Player3gUtil", "chinaTelecomFreeFlow");
            return true;
        }
        return false;

    }

    //    联通沃或长视免流
    public static boolean isChinaUnicomOrChangshiFreeFlow() {
        // True when either the Wo check or the Changshi check is true; checkNeedTip tests this
        // before the per-carrier checks.
        if (FreeFlowChecker.getInstance().isWoFreeFlow() || FreeFlowChecker.getInstance().isChangshiFreeFlow()) {
            DebugLog.debug("Player3gUtil", "chinaUnicom Wo or Changshi sd FreeFlow");
            return true;
        }
        return false;
    }

    /**
     * Sizes of 1 MB or more are truncated to whole megabytes, so 12.9 gives "12". Smaller sizes
     * keep one decimal rounded half up, so 0.25 gives "0.3" and 0.04 gives "0.0".
     */
    public static String formatMegabytes(float megaBytes){
        if (megaBytes >= 1)
            return ""+(int)megaBytes;
        else {
            DecimalFormat decimalFormat = new DecimalFormat("0.0");
            decimalFormat.setRoundingMode(RoundingMode.HALF_UP);
            return decimalFormat.format(megaBytes);
        }
    }
    public static VideoUrlInfo getYoukuVideoInfo(PlayerContext playerContext) {
        // Casts whatever the request returns: a result of another type throws ClassCastException,
        // and null passes through as null.
        return (VideoUrlInfo) RequestHelper.sendRequest(playerContext, new Event("kubus://player/request/getyouku_video_info"));
    }
    /**
     * For a positive size such as 12.5 the text is "12M 流量". The 1.3x span covers everything
     * except the last three characters (a space and two characters), so only "12M" is enlarged. A
     * size of zero or less gives the plain continue text.
     */
    public static SpannableString buildFlowSpan(float videoSizeMegaBytes){
    	SpannableString watchSpan = null;
        if (videoSizeMegaBytes > 0) {
            watchSpan = new SpannableString(Play3gUtil.formatMegabytes(videoSizeMegaBytes) +"M" + " 流量");
            watchSpan.setSpan(new RelativeSizeSpan(1.3f), 0, watchSpan.length()-3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        } else {
            watchSpan = new SpannableString("继续观看");
        }
		return watchSpan;
    }
    /**
     * Returns false when there is no ConnectivityManager or no network is CONNECTED; the first
     * connected network of any type gives true.
     */
    public static boolean isNetworkAvailable(final Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo[] = null;
        if (null == connectivityManager){
            DebugLog.debug("NetWorkState","Unavailabel");
            return false;
        } else {
            networkInfo = connectivityManager.getAllNetworkInfo();
            if (networkInfo != null) {
                for (int i = 0; i < networkInfo.length; i++) {
                    if (networkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
                        DebugLog.debug("NetWorkState","Availabel");
                        return true;
                    }
                }
            }
        }
        return false;
    }
    public static boolean isOnWifi(Context context){
        ConnectivityManager con = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Returns false when there is no active network or the active network is of any type other
        // than Wi-Fi.
        NetworkInfo activeNetInfo = con.getActiveNetworkInfo();
        boolean wifi = (activeNetInfo != null) && (activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI);
        return wifi;
    }
}
