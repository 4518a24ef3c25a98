// Stand-in for the outside library JPush SDK (cn.jpush.android.api), which no registry serves.
package cn.jpush.android.api;

import android.content.Context;

/**
 * Push service entry points. No push server is reachable here, so no message ever arrives: the
 * service only keeps whether it was started and whether pushing is stopped. The activity
 * lifecycle calls feed the service's usage statistics, which have nowhere to go, so they do
 * nothing.
 */
public class JPushInterface {
    private static boolean sInited;
    private static boolean sStopped;

    public static synchronized void init(Context context) {
        sInited = true;
    }

    /** Pushing goes on again after stopPush (once the service was started with init). */
    public static synchronized void resumePush(Context context) {
        if (sInited) {
            sStopped = false;
        }
    }

    public static synchronized void stopPush(Context context) {
        sStopped = true;
    }

    /** True when pushing is stopped, or the service was never started. */
    public static synchronized boolean isPushStopped(Context context) {
        return !sInited || sStopped;
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
