/*
 * Drives the pre-roll ad overlay. It builds a PreAdView on the player's layer, registers on the
 * player event bus, and reacts to ad notifications by showing or hiding the view, updating its
 * countdown and screen-mode icon, and preparing tracking for the ad now playing. The view calls
 * back into it for back, full-screen toggling and the ad list, which comes from the PlayerAdapter
 * behind the player core.
 */
package com.youku.cloud.player.controls;

import com.youku.cloud.base.AdTracker;
import com.youku.cloud.module.AdItem;
import com.youku.cloud.module.AdList;
import com.youku.cloud.player.PlayerAdapter;
import com.youku.kubus.Event;
import com.youku.kubus.Subscribe;
import com.youku.kubus.ThreadMode;
import com.youku.oneplayer.ModeManager;
import com.youku.oneplayer.PlayerContext;
import com.youku.oneplayer.plugin.AbsPlugin;
import com.youku.oneplayer.plugin2.PluginConfig;
import com.youku.oneplayer.view.OnInflateListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

public class AdPlugin extends AbsPlugin implements OnInflateListener {
    /**
     * Last requested visibility. It starts true and is stored even when setAdVisible cannot apply
     * it, so onAdPlayStart can apply it again later.
     */
    boolean adVisible = true;
    private PreAdView adView;
    private int currentAdIndex = 0;

    public AdPlugin(PlayerContext playerContext, PluginConfig config) {
        super(playerContext, config);
        adView = new PreAdView(playerContext.getActivity(), playerContext.getLayerManager(), config.getLayer());
        adView.setOnInflateListener(this);
        adView.setAdPlugin(this);
        playerContext.getEventBus().register(this);
        mAttachToParent = true;
    }

    @Override
    public void onInflate() {
    }

    @Subscribe(
            eventType = {"kubus://player/notification/on_ad_play_start"},
            priority = 1,
            threadMode = ThreadMode.POSTING
    )
    public void onAdPlayStart(Event event) {
        // If the event data has no readable integer index, the exception is ignored and index
        // stays 0, so the first ad in the list is used.
        int index = 0;
        try {
            index = (int) ((HashMap) event.data).get("index");
        } catch (Throwable th) {
        }
        currentAdIndex = index;
        // Any failure while looking up or tracking the ad is swallowed, such as a null ad list or
        // an index past the end of the list, so the overlay is still shown.
        try {
            List<AdItem> adItemList = getAdList().VAL;
            AdTracker.prepareAd(adItemList.get(index));
            if (adItemList.get(index) != null
                    && adItemList.get(index).VSC == null
                    || adItemList.get(index).VSC.equalsIgnoreCase(""))
                AdTracker.loadAdResource(adItemList.get(index));
        } catch (Throwable th) {
        }
        adView.show();
        // re-apply the display mode for the current visibility state
        setAdVisible(adVisible);
    }

    @Subscribe(
            eventType = {"kubus://player/notification/on_real_video_start"},
            priority = 1,
            threadMode = ThreadMode.POSTING
    )
    public void onRealPlay(Event event) {
        adView.hide();
    }

    @Subscribe(
            eventType = {"kubus://player/notification/on_ad_count_change"},
            priority = 1,
            threadMode = ThreadMode.POSTING
    )
    public void onAdCountUpdate(Event event) {
        // The event data must be a Map with an integer under count, or this throws. The count goes
        // both to the view's countdown and to the PlayerAdapter.
        int adCount = (int) ((Map) event.data).get("count");
        adView.setCountdown(adCount);
        updateAdCount(adCount);
    }

    private void updateAdCount(int adCount) {
        PlayerAdapter playerAdapter = (PlayerAdapter) mPlayerContext.getPlayerCore().getAdapter();
        playerAdapter.setAdCount(adCount);
    }

    @Subscribe(
            eventType = {"kubus://player/notification/on_real_video_start"},
            priority = 1,
            threadMode = ThreadMode.POSTING
    )
    public void onRealVideoStart(Event event) {
        // Also fires on on_real_video_start next to onRealPlay. Resetting visibility to true here
        // means the next ad starts out visible.
        setAdVisible(true);
    }

    @Subscribe(
            eventType = {"kubus://player/notification/button/visibility/"},
            priority = 1,
            threadMode = ThreadMode.POSTING
    )
    public void onButtonVisibilityChanged(Event event) {
        adView.refreshButtons();
    }

    @Subscribe(
            eventType = {"kubus://player/notification/on_ad_play_end"},
            priority = 1,
            threadMode = ThreadMode.POSTING
    )
    public void onAdPlayEnd(Event event) {
    }

    public void postBackEvent() {
        mPlayerContext.getEventBus().post(new Event("kubus://button/back/"));
    }

    public void setAdVisible(boolean visible) {
        // The display mode is pushed to the player core only when its state is 7 or 5. In any
        // other state only the flag changes, and it takes effect on the next onAdPlayStart.
        if (mPlayerContext.getPlayerCore().getState() == 7
                || mPlayerContext.getPlayerCore().getState() == 5) {

            mPlayerContext.getPlayerCore().setDisplayMode(visible ? 1 : 0);
        }
        adVisible = visible;
    }

    public void toggleScreenMode() {
        // Requests screen mode 0 when already full screen and 1 otherwise. The icon then changes
        // in onScreenModeChange.
        if (ModeManager.isFullScreen(getPlayerContext())) {
            ModeManager.changeScreenMode(getPlayerContext(), 0);
        } else {
            ModeManager.changeScreenMode(getPlayerContext(), 1);
        }
    }

    @Subscribe(
            eventType = {"kubus://player/notification/on_screen_mode_changed"},
            priority = 1,
            threadMode = ThreadMode.POSTING
    )
    public void onScreenModeChange(Event event) {
        // Mode 0 shows the small-screen icon and modes 1 and 2 the full-screen icon. Any other
        // value leaves the icon as it is.
        switch ((int) event.data) {
            case 0:
                adView.showSmallScreenIcon();
                break;

            case 1:
            case 2:
                adView.showFullScreenIcon();
                break;
        }
    }

    public int getCurrentAdIndex() {
        return currentAdIndex;
    }

    @Nullable
    public AdList getAdList() {
        PlayerAdapter playerAdapter = (PlayerAdapter) mPlayerContext.getPlayerCore().getAdapter();
        return playerAdapter.getAdList();
    }

    @Subscribe(
            eventType = {"kubus://advertisement/notification/ad_state_change"},
            priority = 1,
            threadMode = ThreadMode.POSTING
    )
    public void onAdStateChanged(Event event) {
    }

}
