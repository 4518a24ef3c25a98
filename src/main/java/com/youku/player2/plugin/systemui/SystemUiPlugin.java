/*
 * Shows or hides the system bars in response to player and activity events, and passes the flag
 * changes to a SystemUiView built on the plugin's layer container. Screen mode 0 shows the bars,
 * while modes 1 and 2 hide them. Control visibility changes and the explicit hide event hide the
 * bars only in full or vertical full screen. Activity resume hides them only in vertical full
 * screen. The handlers use systemUiView without a null check, which holds because the plugin
 * registers on the bus only after the view exists.
 */
package com.youku.player2.plugin.systemui;

import android.view.ViewGroup;

import com.alibaba.layermanager.ILMLayerManager;
import com.alibaba.layermanager.exception.LMLayerDataSourceException;
import com.youku.kubus.Event;
import com.youku.kubus.Subscribe;
import com.youku.kubus.ThreadMode;
import com.youku.oneplayer.ModeManager;
import com.youku.oneplayer.PlayerContext;
import com.youku.oneplayer.plugin.AbsPlugin;
import com.youku.oneplayer.plugin2.PluginConfig;

public class SystemUiPlugin extends AbsPlugin implements SystemUiPresenter {

    private SystemUiView systemUiView;

    /**
     * systemUiView is created only when the layer manager and the layer container both exist;
     * otherwise it stays null and the plugin does not register on the bus.
     */
    public SystemUiPlugin(PlayerContext context, PluginConfig config) {
        super(context, config);
        ILMLayerManager layerManager = context.getLayerManager();
        if (layerManager != null) {
            try {
                // The layer is found by the inherited mLayerId, and its UI container becomes the
                // root whose system UI flags are changed.
                mLayerContainer = (ViewGroup) layerManager.getLayerById(mLayerId, mContext).getUIContainer();
                if (mLayerContainer != null) {
                    systemUiView = new SystemUiView(mLayerContainer);
                    mAttachToParent = true;
                }
            } catch (LMLayerDataSourceException e) {
                // A missing layer only logs, so construction still finishes without a view and
                // the plugin does not register on the bus.
                e.printStackTrace();
            }
        }
        if (systemUiView != null) {
            context.getEventBus().register(this);
        }
    }

    @Subscribe(eventType = "kubus://player/notification/on_screen_mode_changed", priority = 1, threadMode = ThreadMode.POSTING)
    public void onScreenModeChange(Event event) {
        // Event data is the new mode as an Integer; null, or any value other than 0, 1 or 2,
        // leaves the bars unchanged.
        Integer mode = (Integer) event.data;
        if (mode != null) {
            switch (mode) {
                case 0:
                    systemUiView.showSystemUi();
                    break;
                case 1:
                // Both non-zero modes fall through to the same hide call.
                case 2:
                    systemUiView.hideSystemUi();
                    break;
            }
        }
    }

    @Subscribe(eventType = "kubus://player/notification/notify_control_show_change", priority = 1, threadMode = ThreadMode.POSTING)
    public void onControlHide(Event event) {
        // This handler only ever hides the bars, whichever way the control visibility changed.
        if (ModeManager.isFullScreen(mPlayerContext) || ModeManager.isVerticalFullScreen(mPlayerContext)) {
            systemUiView.hideSystemUi();
        }
    }

    @Subscribe(eventType = "kubus://activity/notification/on_activity_resume", priority = 1, threadMode = ThreadMode.POSTING)
    public void onResume(Event event) {
        // On resume the bars are hidden again only in vertical full screen; other modes are left
        // as they are.
        if (ModeManager.isVerticalFullScreen(mPlayerContext)) {
            systemUiView.hideSystemUi();
        }
    }

    @Subscribe(eventType = "kubus://systemui/notification/system_ui_hide", priority = 1, threadMode = ThreadMode.POSTING)
    public void hideSystemUi(Event event) {
        // Requests outside full and vertical full screen are ignored, so windowed mode keeps its
        // bars.
        if (ModeManager.isFullScreen(mPlayerContext) || ModeManager.isVerticalFullScreen(mPlayerContext)) {
            systemUiView.hideSystemUi();
        }
    }

}
