/*
 * Handles the pause ad. When the player pauses outside ad playback, it shows a PauseAdView and
 * requests an ad list over HTTP, and AdInfoCallback returns the parsed list to onAdListLoaded. The
 * chosen item is kept as lastAd and its RS value is given to the view as an image. The view's
 * showAd calls playAd, which makes lastAd the current ad and starts tracking. A new request, a
 * replay or a start hides the view and releases the current ad.
 */
package com.youku.cloud.player.controls;

import android.text.TextUtils;

import com.youku.cloud.base.AdTracker;
import com.youku.cloud.base.UpsRequestHelper;
import com.youku.cloud.module.AdItem;
import com.youku.cloud.module.AdList;
import com.youku.cloud.player.PlayerAdapter;
import com.youku.cloud.utils.AppContext;
import com.youku.cloud.utils.ValidateUtil;
import com.youku.kubus.Event;
import com.youku.kubus.Subscribe;
import com.youku.kubus.ThreadMode;
import com.youku.oneplayer.ModeManager;
import com.youku.oneplayer.PlayerContext;
import com.youku.oneplayer.plugin.AbsPlugin;
import com.youku.oneplayer.plugin2.PluginConfig;
import com.youku.oneplayer.view.OnInflateListener;

import java.util.List;

public class PreAdPlugin extends AbsPlugin implements OnInflateListener {
    private PauseAdView adView;
    /**
     * True from on_ad_play_start until on_real_video_start. It starts true, so a pause before the
     * first real-video start never shows a pause ad.
     */
    private boolean isAdPlaying = true;
    /**
     * lastAd is the item taken from the latest usable response. currentAd is set only by playAd
     * and is set back to null by clearCurrentAd and onPause.
     */
    AdItem lastAd;
    AdItem currentAd;

    public PreAdPlugin(PlayerContext playerContext, PluginConfig config) {
        super(playerContext, config);
        adView = new PauseAdView(playerContext.getActivity(), playerContext.getLayerManager(), config.getLayer());
        adView.setOnInflateListener(this);
        adView.setListener(this);
        playerContext.getEventBus().register(this);

        mAttachToParent = true;
    }

    @Override
    public void onInflate() {

    }

    public AdItem getCurrentAd() {
        return currentAd;
    }

    @Subscribe(
            eventType = {"kubus://player/notification/on_ad_play_start"},
            priority = 1,
            threadMode = ThreadMode.POSTING
    )
    public void onPreAdvStart(Event event) {
        isAdPlaying = true;
    }

    @Subscribe(
            eventType = {"kubus://player/notification/on_real_video_start"},
            priority = 1,
            threadMode = ThreadMode.POSTING
    )
    public void onPreAdvEnd(Event event) {
        isAdPlaying = false;
    }

    @Subscribe(
            eventType = {"kubus://player/notification/on_new_request", "kubus://player/notification/on_player_replay", "kubus://player/notification/on_player_start"},
            priority = 1,
            threadMode = ThreadMode.POSTING
    )
    public void onStart(Event event) {
        adView.hide();
        this.adView.hideAdRoot();
        this.clearCurrentAd();
    }

    @Subscribe(
            eventType = {"kubus://player/notification/on_player_pause"},
            priority = 1,
            threadMode = ThreadMode.POSTING
    )
    public void onPause(Event event) {
        // The current ad is dropped on every pause, even during ad playback, where the method
        // returns right after.
        this.currentAd = null;
        if (isAdPlaying) return;
        adView.show();
        // Any exception while building or sending the request is swallowed. The view has already
        // been shown by then.
        try {
            requestAds();
        } catch (Exception e) {
        }

    }

    private void requestAds() {
        // Live playback never requests a pause ad.
        if (mPlayerContext.getPlayerCore().getPlaybackInfo().isLive()) return;
        PlayerAdapter playerAdapter = (PlayerAdapter) mPlayerContext.getPlayerCore().getAdapter();
        UpsRequestHelper.requestAdUrl(
                playerAdapter.getAdRequestUrl(),
                mPlayerContext.getPlayerCore().getMediaSourceInfo().getVideoEncodeId(),
                mPlayerContext.getPlayerCore().getMediaSourceInfo().getSelectedQuality(),
                ModeManager.isFullScreen(getPlayerContext()),
                10,
                new AdInfoCallback(this));
    }

    final void onAdListLoaded(AdList adList) {
        if (adList == null) {
            return;
        }
        List<AdItem> adItems = adList.VAL;
        // A null or empty list is ignored, so lastAd from an earlier response stays in place.
        if (adItems == null || adItems.isEmpty()) {
            return;
        }
        AdItem adItem = adItems.get(0);
        if (ValidateUtil.isValid(adItems) && ValidateUtil.isValid(adItem.CU) && !this.isImageAd(adList)) {
            return;
        }
        lastAd = adItem;
        adView.loadImage(adItem.RS);
    }

    public void playAd() {
        // Uses whatever item onAdListLoaded stored last. If none was stored, currentAd becomes
        // null.
        currentAd = lastAd;
        AdTracker.prepareAd(currentAd);
        AdTracker.loadAdResource(currentAd);
        AdTracker.report(AppContext.getContext(), 3, 10, 300);
    }

    public void onAdError() {
        AdTracker.report(AppContext.getContext(), 3, 10, 301);
        clearCurrentAd();
    }

    public void skipAd() {
        adView.hide();
        AdTracker.onAdSkipped(currentAd);
        clearCurrentAd();
    }

    public void clearCurrentAd() {
        // Releases through AdTracker only when an ad is held, so a second call in a row just sees
        // null.
        if (currentAd != null) {
            AdTracker.releaseAd(currentAd);
        }
        currentAd = null;
    }

    private boolean isImageAd(AdList adList) {
        if (adList == null) {
            return false;
        }
        List<AdItem> adItems = adList.VAL;
        if (adItems == null || adItems.isEmpty()) {
            return false;
        }
        AdItem adItem = adItems.get(0);
        // An item counts as an image ad only when RST equals img and RS is not empty. A null RST
        // fails the equals check without throwing.
        if (!"img".equals(adItem.RST)) {
            return false;
        }
        return !TextUtils.isEmpty(adItem.RS);
    }
}
