/*
 * Handles the back action for the player: a back-button click or an activity back press leaves
 * full screen when the player is in screen mode 1 or 2, or finishes the activity in mode 0. The
 * current mode is read from the sticky screen-mode event on the player's event bus. The end of a
 * scale gesture switches between modes 0 and 1.
 */
package com.youku.openplayerbase.plugin.back;

import com.youku.kubus.Event;
import com.youku.kubus.Subscribe;
import com.youku.kubus.ThreadMode;
import com.youku.oneplayer.ModeManager;
import com.youku.oneplayer.PlayerContext;
import com.youku.oneplayer.plugin.AbsPlugin;
import com.youku.oneplayer.plugin2.PluginConfig;

public class BackPlugin extends AbsPlugin {

    public BackPlugin(PlayerContext playerContext, PluginConfig pluginConfig) {
        super(playerContext, pluginConfig);
        this.mAttachToParent = true;
        // Registering in the constructor means the @Subscribe methods receive events as soon as
        // the plugin exists.
        this.getPlayerContext().getEventBus().register(this);
    }

    @Subscribe(eventType = "kubus://player/notification/on_player_back_click", priority = 1, threadMode = ThreadMode.POSTING)
    public void back(Event event) {
        handleBack();
    }

    @Subscribe(eventType = "kubus://gesture/notification/on_gesture_scale_end", priority = 1, threadMode = ThreadMode.POSTING)
    public void onGestureScaleEnd(Event event) {
        // Event data must be a non-null Boolean; true selects screen mode 1, false selects mode 0.
        boolean changeScreenMode = (Boolean) event.data;
        if (changeScreenMode) {
            ModeManager.changeScreenMode(mPlayerContext, 1);
        } else {
            ModeManager.changeScreenMode(mPlayerContext, 0);
        }
    }

    /**
     * 暴露给别人处理返回键，同时也是此事件的主要逻辑
     */
    public void handleBack() {
        if (!isActive())
            return;
        // The sticky event carries the last screen mode as an Integer; when none has been posted
        // yet, mode 0 is assumed, so back then finishes the activity.
        Event currentScreenModeEvent = getPlayerContext().getEventBus().getStickyEvent("kubus://player/notification/on_screen_mode_changed");
        if (currentScreenModeEvent != null) {
            handleScreenMode((Integer) currentScreenModeEvent.data);
        } else {
            handleScreenMode(0);
        }
    }

    public void handleScreenMode(int screenMode) {
        // Any value other than 0, 1 or 2 does nothing.
        switch (screenMode) {
            case 0:
                getPlayerContext().getActivity().finish();
                break;
            case 1:
            case 2:
                ModeManager.changeScreenMode(mPlayerContext, 0);
                break;

        }
    }

    @Subscribe(eventType = "kubus://activity/notification/on_activity_back_press", priority = 25, threadMode = ThreadMode.POSTING)
    public void onBackPressed(Event event) {
        handleBack();
        // Checked again after handling; only an active plugin releases the event, which per the
        // inline note keeps other subscribers from handling the same back press.
        if (isActive()) {
            mPlayerContext.getEventBus().release(event);//屏蔽别人
        }
    }
}
