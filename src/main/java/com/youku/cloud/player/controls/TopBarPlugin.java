/*
 * Runs the player's top bar. It builds a TopBarView, fills the title, speed and quality labels
 * once the view inflates, and keeps them current from video-info, control-visibility,
 * button-visibility and quality-change events. Clicks in the view come back as back, speed and
 * quality-menu requests, which become player-core calls or event-bus posts.
 */
package com.youku.cloud.player.controls;

import android.os.Build;

import com.youku.kubus.Event;
import com.youku.kubus.Subscribe;
import com.youku.kubus.ThreadMode;
import com.youku.oneplayer.PlayerContext;
import com.youku.oneplayer.plugin.AbsPlugin;
import com.youku.oneplayer.plugin2.PluginConfig;
import com.youku.oneplayer.view.OnInflateListener;
import com.youku.player2.plugin.changequality.QualityNameUtil;
import com.youku.playerservice.data.MediaSourceInfo;
import com.youku.uplayer.MediaPlayerProxy;

import java.util.Arrays;
import java.util.Map;

public class TopBarPlugin extends AbsPlugin implements OnInflateListener {
    private TopBarView topView;

    public TopBarPlugin(PlayerContext playerContext, PluginConfig config) {
        super(playerContext, config);
        topView = new TopBarView(playerContext.getAppContext(), playerContext.getLayerManager(), config.getLayer());
        topView.setOwner(this);
        topView.setOnInflateListener(this);
        playerContext.getEventBus().register(this);

        mAttachToParent = true;
    }

    public void onBackClick() {
        mPlayerContext.getEventBus().post(new Event("kubus://button/back/"));
    }

    @Override
    public void onInflate() {
        topView.setTitle(getPlayerContext().getPlayerCore().getMediaSourceInfo().getVideoTitle());
        // quality switching is disabled for stream type 2
        boolean playbackLiveStatus = getPlayerContext().getPlayerCore().getPlaybackInfo().getStreamType() == 2;
        topView.setQualityEnabled(!playbackLiveStatus);
        updateSpeedText();
        updateQualityText();
    }

    @Subscribe(
            eventType = {"kubus://player/notification/on_get_video_info_success"},
            priority = 1,
            threadMode = ThreadMode.POSTING
    )
    public void onGetVideoInfoSuccess(Event event) {
        // The event data must be a Map with a MediaSourceInfo under video_url_info. A missing
        // entry makes getVideoTitle throw.
        MediaSourceInfo mediaSourceInfo = (MediaSourceInfo) ((Map) event.data).get("video_url_info");
        topView.setTitle(mediaSourceInfo.getVideoTitle());
    }

    @Subscribe(
            eventType = {"kubus://player/notification/notify_control_show_change", "kubus://player/notification/notify_control_bottom_show_change"},
            priority = 1,
            threadMode = ThreadMode.POSTING
    )
    public void onControlShowChange(Event event) {
        // The event data must be a non-null Boolean, because unboxing null throws.
        if ((Boolean) event.data) {
            topView.show();
        } else {
            topView.hide();
        }
    }

    @Subscribe(
            eventType = {"kubus://player/notification/button/visibility/"},
            priority = 1,
            threadMode = ThreadMode.MAIN
    )
    public void onButtonVisibilityChanged(Event event) {
        topView.updateBackButton();
    }

    public void toggleSpeed() {
        double speed = getPlayerContext().getPlayerCore().getSpeed();
        // Cycles 1.0 (or an unset 0.0) to 1.2, then 1.5, then back to 1.0. Any other speed, for
        // example 2.0, is set again unchanged.
        if (speed == 1.0D || speed == 0.0D) {
            speed = 1.2D;
        } else if (speed == 1.2D) {
            speed = 1.5D;
        } else if (speed == 1.5D) {
            speed = 1.0D;
        }

        getPlayerContext().getPlayerCore().setSpeed(speed);

        this.updateSpeedText();
    }

    public void showQualityMenu() {
        getPlayerContext().getEventBus().post(new Event("kubus://function/notification/change_quality_show"));
    }

    public void updateSpeedText() {
        // The speed button is visible only when isWeakNetwork is true, and only then is its text
        // refreshed.
        boolean weakNetwork = this.isWeakNetwork();
        topView.setSpeedVisible(weakNetwork);
        if (weakNetwork) {
            double speed = getPlayerContext().getPlayerCore().getSpeed();
            // A speed of 0.0 shows a fixed label instead of a number. Otherwise the double is
            // printed with an X suffix, for example 1.2X.
            topView.setSpeedText(speed == 0.0D ? "倍速" : getPlayerContext().getPlayerCore().getSpeed() + "X");
        }

    }

    private void updateQualityText() {
        // Maps the selected quality of the media source info to a display name through
        // QualityNameUtil.
        String qualityName = QualityNameUtil.getQualityName(getPlayerContext().getPlayerCore().getMediaSourceInfo().getSelectedQuality());
        topView.setQualityText(qualityName);
    }

    /**
     * Device model names that isWeakNetwork compares exactly against Build.MODEL.
     */
    private String[] limitedModels = new String[]{"SM-G9200", "vivo X7", "HUAWEI NXT-TL00", "OPPO R9sk", "NX563J", "OPPO R7sm", "OPPO R9s Plus", "vivo X9Plus", "MI 5", "MHA-AL00", "PRO 6 Plus", "ONEPLUS A5000"};

    /**
     * True when MediaPlayerProxy reports 3G or 4G RAM. Otherwise true only when Build.MODEL
     * exactly matches an entry in limitedModels. Any exception gives false.
     */
    public boolean isWeakNetwork() {
        try {
            if (MediaPlayerProxy.is3GRAM()) {
                return true;
            } else {
                return !MediaPlayerProxy.is4GRAM() ? Arrays.asList(this.limitedModels).contains(Build.MODEL) : true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Subscribe(
            eventType = {"kubus://player/notification/on_quality_change_success"},
            priority = 1,
            threadMode = ThreadMode.POSTING
    )
    public void onQualityChangeSuccess(Event event) {
        this.updateQualityText();
    }
}
