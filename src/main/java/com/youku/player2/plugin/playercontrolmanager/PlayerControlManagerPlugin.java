/*
 * Tracks whether player controls are shown by posting a sticky notify_control_show_change event
 * carrying a Boolean, and reads that sticky event back, so the bus rather than a field holds the
 * visibility state. Bus events for taps, lock changes, ad start, new requests, DLNA mode and real
 * video start are routed to showControls or hideControls. Showing arms a 5-second auto-hide on a
 * Handler, restarted by each show or continue request and not armed in DLNA mode.
 */
package com.youku.player2.plugin.playercontrolmanager;

import android.os.Handler;

import com.youku.kubus.Event;
import com.youku.kubus.Subscribe;
import com.youku.kubus.ThreadMode;
import com.youku.oneplayer.ModeManager;
import com.youku.oneplayer.PlayerContext;
import com.youku.oneplayer.plugin2.PluginConfig;
import com.youku.oneplayer.plugin.AbsPlugin;

public class PlayerControlManagerPlugin extends AbsPlugin {
    /**
     * Bound to the Looper of the thread that runs the constructor; holds the pending auto-hide
     * callback.
     */
    private Handler hideHandler;

    public PlayerControlManagerPlugin(PlayerContext playerContext, PluginConfig config) {
        super(playerContext, config);
        getPlayerContext().getEventBus().register(this);
        mAttachToParent = true;
        hideHandler = new Handler();
    }

    /**
     * Does nothing in DLNA mode; a missing sticky event counts as hidden, so the first tap shows
     * the controls.
     */
    public void toggleControl() {
        if (ModeManager.isDlna(mPlayerContext)) {
            return;
        }
        Event isShow = mPlayerContext.getEventBus().getStickyEvent("kubus://player/notification/notify_control_show_change");
        if (isShow != null && (Boolean) isShow.data) {
            hideControls();
        } else {
            showControls();
        }
    }

    public void showControls() {
        Event event = new Event("kubus://player/notification/notify_control_show_change");
        event.data = true;
        // Posted sticky so toggleControl and onNewRequest can later read the latest state back
        // from the bus.
        mPlayerContext.getEventBus().postSticky(event);
        scheduleAutoHide();
    }

    public void hideControls() {
        Event event = new Event("kubus://player/notification/notify_control_show_change");
        event.data = false;
        mPlayerContext.getEventBus().postSticky(event);
    }

    protected void scheduleAutoHide() {
        // restart the auto-hide countdown
        hideHandler.removeCallbacksAndMessages(null);
        // In DLNA mode no timer is posted, so controls stay until an event hides them; the removal
        // above still cancels any earlier timer.
        if (!ModeManager.isDlna(mPlayerContext)) {
            // After 5000 ms the controls hide unless another show or continue request restarts the
            // countdown first.
            hideHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mPlayerContext != null) {
                        hideControls();
                    }
                }
            }, 5000);
        }
    }

    @Subscribe(eventType = {"kubus://player/request/show_control_continue"}, priority = 1, threadMode = ThreadMode.POSTING)
    public void continueShowControl(Event event) {
        scheduleAutoHide();
    }

    @Subscribe(eventType = {"kubus://player/notification/on_ad_play_start"}, priority = 1, threadMode = ThreadMode.POSTING)
    public void onStartPlayAD(Event event) {
        hideControls();
    }

    @Subscribe(eventType = {"kubus://player/request/show_control"}, priority = 1, threadMode = ThreadMode.POSTING)
    public void showControl(Event event) {
        // Show requests are ignored while locked; unlocking shows the controls directly through
        // onScreenLockStateChange.
        if (ModeManager.isLockScreen(getPlayerContext())) {
            return;
        }
        showControls();
    }

    @Subscribe(eventType = {"kubus://player/request/hide_control"}, priority = 1, threadMode = ThreadMode.POSTING)
    public void hideControl(Event event) {
        hideControls();
    }

    @Subscribe(eventType = "kubus://player/notification/on_screen_lock_state_changed", priority = 1, threadMode = ThreadMode.POSTING)
    public void onScreenLockStateChange(Event event) {
        if ((Boolean) event.data) {
            hideControls();
        } else {
            showControls();
        }
    }

    @Subscribe(eventType = {"kubus://gesture/notification/on_gesture_single_tap"}, priority = 1, threadMode = ThreadMode.POSTING)
    public void onGestureSingleTap(Event event) {
        toggleControl();
    }

    @Subscribe(eventType = {"kubus://dlna/notification/on_dlna_mode_change"}, priority = 1, threadMode = ThreadMode.POSTING)
    public void onDlnaModeChange(Event event) {
        // If ModeManager already reports DLNA when this runs, showControls posts no new timer, so
        // the controls stay shown.
        if ((Boolean) event.data) {
            hideHandler.removeCallbacksAndMessages(null);
            showControls();
        }
    }

    @Subscribe(eventType = {"kubus://player/notification/on_real_video_start"}, priority = 1, threadMode = ThreadMode.POSTING)
    public void onRealVideoStart(Event event) {
        // Routed through the show_control request so the lock-screen check in showControl still
        // applies.
        getPlayerContext().getEventBus().post(new Event("kubus://player/request/show_control"));
    }

    @Subscribe(eventType = {"kubus://player/notification/on_new_request"}, priority = 1, threadMode = ThreadMode.POSTING)
    public void onNewRequest(Event event) {
        Event isShow = mPlayerContext.getEventBus().getStickyEvent("kubus://player/notification/notify_control_show_change");
        // Hides only when the controls are currently shown, avoiding a redundant sticky post.
        if (isShow != null && (Boolean) isShow.data) {
            hideControls();
        }
    }
}
