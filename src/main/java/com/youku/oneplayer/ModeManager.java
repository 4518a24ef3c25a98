/*
 * Reads screen state from sticky events on the player context's event bus, so each answer reflects
 * the last notification posted for that event type. Screen-mode checks compare the integer
 * payload, while lock and DLNA checks read a Boolean payload. Changing the mode only posts a
 * sticky request for another component to act on. The multi-window check asks the Activity
 * directly.
 */
package com.youku.oneplayer;

import android.os.Build;

import com.youku.kubus.Event;
import com.youku.kubus.Keep;

@Keep
public class ModeManager {

    public static boolean isVerticalFullScreen(PlayerContext playerContext){

        if (playerContext == null){
            return false;
        }

        Event event = playerContext.getEventBus().getStickyEvent("kubus://player/notification/on_screen_mode_changed");
        if (event == null){
            return false;
        }
        // The payload must be an Integer; a null payload or one of another type throws here
        // instead of returning false.
        return ((Integer)event.data) == 2;
    }

    public static boolean isFullScreen(PlayerContext playerContext){

        if (playerContext == null){
            return false;
        }

        Event event = playerContext.getEventBus().getStickyEvent("kubus://player/notification/on_screen_mode_changed");
        if (event == null){
            return false;
        }
        return ((Integer)event.data) == 1;
    }

    /**
     * Unlike the full-screen checks, a missing context or a missing event counts as small screen,
     * which matches the 0 that getCurrentScreenState reports when no event exists.
     */
    public static boolean isSmallScreen(PlayerContext playerContext){
        if (playerContext == null){
            return true;
        }

        Event event = playerContext.getEventBus().getStickyEvent("kubus://player/notification/on_screen_mode_changed");
        if (event == null){
            return true;
        }
        return ((Integer)event.data) == 0;
    }

    public static boolean isLockScreen(PlayerContext playerContext){
        // A null context reports locked, while an absent lock event reports unlocked.
        if (playerContext == null){
            return true;
        }

        Event event = playerContext.getEventBus().getStickyEvent("kubus://player/notification/on_screen_lock_state_changed");
        if (event == null){
            return false;
        }
        return (Boolean)event.data;
    }

    /**
     * Has no null check, so a null context throws; the request is posted as sticky, so
     * getStickyEvent can read it back later.
     */
    public static void changeScreenMode(PlayerContext playerContext,int mode){
        Event event = new Event();
        event.type = "kubus://player/request/screen_mode_change";
        event.data = mode;
        playerContext.getEventBus().postSticky(event);
    }

    public static int getCurrentScreenState(PlayerContext playerContext){
        // Also uses the context without a null check.
        Event event = playerContext.getEventBus().getStickyEvent("kubus://player/notification/on_screen_mode_changed");
        if (event == null){
            return 0;
        }
        return ((Integer)event.data);
    }

    public static boolean isDlna(PlayerContext playerContext) {
        if (playerContext == null){
            return false;
        }
        Event event = playerContext.getEventBus().getStickyEvent("kubus://dlna/notification/on_dlna_mode_change");
        if (event != null){
            return (Boolean)event.data;
        } else {
            return false;
        }
    }

    public static boolean isInMultiWindowMode(PlayerContext playerContext) {
        if ((playerContext == null) || playerContext.getActivity() == null) {
            return false;
        }
        // Activity.isInMultiWindowMode exists only from API 24, so older devices report false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return playerContext.getActivity().isInMultiWindowMode();
        }

        return false;
    }
}
