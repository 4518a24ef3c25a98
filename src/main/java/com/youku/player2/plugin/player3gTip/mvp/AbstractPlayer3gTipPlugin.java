/*
 * Base presenter plugin for a cellular-data tip: when the flow asks to hold a start, it pauses the
 * player, shows a view built by the subclass, and fills it with either a data-saving estimate or a
 * no-saving message. Screen-mode events and inflation pick the small or full layout. A Wi-Fi
 * connection or a new request hides the view, and continuing dismisses it, turns the tip off for
 * later starts and asks the subclass to switch quality. The showTipOnStart flag and the
 * defaultQuality value carry state between the pending-start, tip-building and continue steps, and
 * six once-only flags limit exposure tracking per screen mode.
 */
package com.youku.player2.plugin.player3gTip.mvp;

import android.app.Activity;
import android.view.View;

import com.youku.analytics.AnalyticsTracker;
import com.youku.log.DebugLog;
import com.youku.kubus.Event;
import com.youku.kubus.Subscribe;
import com.youku.kubus.ThreadMode;
import com.youku.oneplayer.ModeManager;
import com.youku.oneplayer.PlayerContext;
import com.youku.oneplayer.plugin2.PluginConfig;
import com.youku.oneplayer.plugin.AbsPlugin;
import com.youku.oneplayer.view.OnInflateListener;
import com.youku.playerservice.PlayerControl;
import com.youku.playerservice.data.VideoInfo2;

import java.util.HashMap;

/**
 * This presenter is for player 3G tip.
 */
public abstract class AbstractPlayer3gTipPlugin<V extends ThreeGTipView> extends AbsPlugin
        implements OnInflateListener, ThreeGTipPresenter {
    protected PlayerControl player;
    protected Activity activity;
    protected V view;
    /**
     * Cleared by onContinuePlay; while false, pending starts skip the pause and the tip and resume
     * directly.
     */
    protected boolean showTipOnStart = true;
    /**
     * Quality handed to switchQuality on continue; showTipView overwrites it with a value read
     * from the selected video info before the tip content is shown.
     */
    protected int defaultQuality = 5;
    /**
     * Once-only guards for exposure tracking, one per screen size and tip element; nothing in this
     * class resets them, so unless a subclass does, each exposure event fires at most once per
     * plugin instance.
     */
    protected boolean fullPromptShown = false;
    protected boolean fullLinkShown = false;
    protected boolean fullPlayShown = false;
    protected boolean smallPlayShown = false;
    protected boolean smallLinkShown = false;
    protected boolean smallPromptShown = false;

    public AbstractPlayer3gTipPlugin(PlayerContext playerContext, PluginConfig pluginConfig) {
        super(playerContext, pluginConfig);
        player = playerContext.getPlayerCore();
        activity = playerContext.getActivity();
        // Registration happens before createView on the next line, so any handler invoked during
        // this call finds view still null; onConnectWifi checks for that.
        mPlayerContext.getEventBus().register(this);
        // createView runs from this constructor, so subclass field initializers and constructor
        // bodies have not run yet when it executes.
        view = createView(playerContext);
        view.setPresenter(this);
        mAttachToParent = true;
    }


    @Subscribe(eventType = {"kubus://player/notification/on_new_request"}, priority = 1, threadMode = ThreadMode.POSTING)
    public void onNewRequest(Event event) {
        view.hide();
    }

    @Subscribe(eventType = {"kubus://flow/request/play_3g_tip_pengding_start"}, priority = 1, threadMode = ThreadMode.POSTING)
    public void onPendingStartIntercept(Event event) {
        DebugLog.debug("Player3gTipPluginBase", "onPendingStartIntercept:" + showTipOnStart);
        // Once the user has chosen to continue, no pause or tip happens: the data-tip request is
        // posted and switchQuality gets -1 instead of defaultQuality, leaving the meaning of -1 to
        // the subclass.
        if (showTipOnStart) {
            showPendingTip();
        } else {
            mPlayerContext.getEventBus().post(new Event("kubus://flow/request/show_3g_data_tip"));
            switchQuality(-1);
        }
    }

    protected void showPendingTip() {
        // Pausing comes first so playback stays held while the tip is up; the pending notification
        // then tells other plugins that the start is being held.
        player.pauseForTip();
        mPlayerContext.getEventBus().post(new Event("kubus://flow/notification/play_3g_tip_pending"));
        view.show();
        if (!getPlayerContext().getPluginManager().hasPlugin("player_cover")) {
            DebugLog.debug("Player3gTipPluginBase", "use default background");
            view.useDefaultBackground();
        }
        // Content is filled last, after the view is visible and its background chosen.
        showTipView();
    }

    @Subscribe(eventType = {"kubus://player/notification/on_screen_mode_changed"}, priority = 1, threadMode = ThreadMode.POSTING)
    public void onScreenModeChange(Event event) {
        int screenMode = (Integer) event.data;
        // Mode 0 maps to the small layout and modes 1 and 2 to the full one; any other value
        // leaves the layout as it is, and before inflation nothing is applied because onInflate
        // picks the layout at that point.
        switch (screenMode) {
            case 0:
                if (view.isInflated()) {
                    view.showSmallLayout();
                }
                break;
            case 1:
            case 2:
                if (view.isInflated()) {
                    view.showFullLayout();
                }
                break;
        }
    }

    @Override
    public void onContinuePlay(String objectCase) {
        DebugLog.debug("Player3gTipPluginBase", "do3gSave");
        view.hide();
        // Turns the tip off for later pending starts of this plugin instance, sending them down
        // the else branch of onPendingStartIntercept.
        showTipOnStart = false;
        String spm;
        if (ModeManager.isFullScreen(mPlayerContext)) {
            spm = "a2h08.8165823.fullplayer.cellular_play";
        } else {
            spm = "a2h08.8165823.smallplayer.cellular_play";
        }
        trackPlayEvent(spm, "cellular_play", null, objectCase);//继续播放
        mPlayerContext.getEventBus().post(new Event("kubus://flow/request/play_3g_tip_continue_play"));
        mPlayerContext.getEventBus().post(new Event("kubus://flow/request/show_3g_data_tip"));
        // defaultQuality here is whatever showTipView last stored, or 5 if tip content was never
        // built or no video info was found.
        switchQuality(defaultQuality);
    }

    @Override
    public void onInflate() {
        if (ModeManager.isSmallScreen(getPlayerContext())) {
            view.showSmallLayout();
        } else {
            view.showFullLayout();
        }
    }

    @Override
    public void exitFullScreen() {
        // if at full screen, change to small screen, otherwise finish the activity
        if (ModeManager.isFullScreen(mPlayerContext)) {
            // Mode 0 is the value onScreenModeChange treats as small screen; when not in full
            // screen and activity is null, this call does nothing.
            ModeManager.changeScreenMode(mPlayerContext, 0);
        } else if (activity != null) {
            activity.finish();
        }
    }

    @Subscribe(eventType = {"kubus://flow/notification/on_connect_wifi"}, priority = 1, sticky = true, threadMode = ThreadMode.POSTING)
    public void onConnectWifi(Event event) {
        // Acts only while the tip is visible, so a Wi-Fi event at other times neither hides the
        // cover nor switches quality.
        if (view != null && view.getView().getVisibility() == View.VISIBLE) {
            DebugLog.debug("Player3gTipPluginBase", "change to wifi, hide 3g tip");
            view.hide();
            mPlayerContext.getEventBus().post(new Event("kubus://flow/request/hide_player_cover"));
            switchQuality(-1);
        }
    }

    private boolean isShortVideo() {
        // Reports false when no player info is available.
        return player.getPlayerInfo() != null && player.getPlayerInfo().isShortVideo();
    }

    protected void showTipView() {
        int currentQuality = player.getPlayerInfo().getCurrentQuality();
        int mProgress = player.getPlayerInfo().getProgress();
        int mCurrentTotalDuration = (int) player.getPlayerInfo().getTotalDuration();
        String currentLangCode = player.getPlayerInfo().getLanguageCode();
        DebugLog.debug("Player3gTipPluginBase", "on3gPlay show3GTipsView currentQuality=" + currentQuality + " progress=" + mProgress
                        + " duration=" + mCurrentTotalDuration + " currentLangCode=" + currentLangCode
        );
        VideoInfo2 infoVideo = null;
        // For any quality other than 9, looks up the quality-5 stream in the current language and
        // falls back to the current stream when that lookup returns null; at 9 the current stream
        // is used directly.
        if (currentQuality != 9) {
            infoVideo = player.getPlayerInfo().getVideoInfoByQuality(mContext, 5, currentLangCode);
            if (infoVideo == null) {
                infoVideo = player.getPlayerInfo().getCurrentVideoInfo();
            }
        } else {
            infoVideo = player.getPlayerInfo().getCurrentVideoInfo();
        }
        // With no stream info there is nothing to estimate, so the no-saving tip shows and
        // defaultQuality keeps its previous value.
        if (infoVideo == null) {
            view.showNoSaveTip(isShortVideo());
            return;
        }
        defaultQuality = infoVideo.getDuration();
        float dataDiff = infoVideo.getTimestamp() * (mCurrentTotalDuration - mProgress) * 1.0f / mCurrentTotalDuration / 1024f / 1024f;
        DebugLog.debug("Player3gTipPluginBase", "on3gPlay show3GTipsView DefaultQuality=" + defaultQuality + " save=" + dataDiff);
        // Estimates under 0.1 count as no saving: 0.05 shows the no-save tip, while 0.1 shows the
        // data-save tip.
        if (dataDiff < 0.1f) {
            view.showNoSaveTip(isShortVideo());
        } else {
            view.showDataSaveTip(dataDiff, defaultQuality, isShortVideo());
        }
    }

    /**
     * Click event: object_case is stored even when null, unlike trackShowEvent, and url only when
     * given; nothing is tracked if player info is missing.
     */
    protected void trackPlayEvent(String spm, String eventName, String url, String objectCase) {
        if (player.getPlayerInfo() == null) {
            return;
        }
        HashMap<String, String> playMap = new HashMap<String, String>();
        playMap.put("spm", spm);
        playMap.put("object_case", objectCase);
        playMap.put("vid", player.getPlayerInfo() != null ? player.getPlayerInfo().getVid() : "");
        playMap.put("showid", player.getPlayerInfo() != null ? player.getPlayerInfo().getShowId() : "");
        if (url != null) {
            playMap.put("url", url);
        }
        AnalyticsTracker.trackClick("page_playpage", eventName, playMap);
    }

    /**
     * Exposure event sent as custom event 2201; object_case and url are added only when non-null,
     * and nothing is tracked without player info.
     */
    protected void trackShowEvent(String spm, String eventName, String url, String objectCase) {
        if (player.getPlayerInfo() == null) {
            return;
        }
        HashMap<String, String> showMap = new HashMap<String, String>();
        showMap.put("spm", spm);
        if (objectCase != null) {
            showMap.put("object_case", objectCase);
        }
        showMap.put("vid", player.getPlayerInfo() != null ? player.getPlayerInfo().getVid() : "");
        showMap.put("showid", player.getPlayerInfo() != null ? player.getPlayerInfo().getShowId() : "");
        if (url != null) {
            showMap.put("url", url);
        }
        AnalyticsTracker.trackCustomEvent("page_playpage", 2201, eventName, "", "", showMap);
    }

    @Override
    public void trackCellularContent(String playCase, String linkCase) {
        // Exposure is recorded only while the tip is on screen.
        if (view == null || view.getView().getVisibility() != View.VISIBLE) {
            return;
        }

        String spm;
        String url;
        // Full and small screens keep separate flags, so prompt, play and link can each be tracked
        // once in each mode.
        if (ModeManager.isFullScreen(mPlayerContext)) {
            if (!fullPromptShown) {
                spm = "a2h08.8165823.fullplayer.cellular_prompt";
                trackShowEvent(spm, "ShowContent", null, null);
                fullPromptShown = true;
            }
            if (!fullPlayShown) {
                spm = "a2h08.8165823.fullplayer.cellular_play";
                trackShowEvent(spm, "ShowContent", null, playCase);
                fullPlayShown = true;
            }
            // The link exposure waits for a non-null linkCase; calls without one leave its flag
            // unset, so a later call can still record it.
            if (!fullLinkShown && linkCase != null) {
                spm = "a2h08.8165823.fullplayer.cellular_link";
                url = "https://4g.video.example/wl/flowmallios?spm=a2h09.8166731.normalentrance.1";
                trackShowEvent(spm, "ShowContent", url, linkCase);
                fullLinkShown = true;
            }
        } else {
            if (!smallPromptShown) {
                spm = "a2h08.8165823.smallplayer.cellular_prompt";
                trackShowEvent(spm, "ShowContent", null, null);
                smallPromptShown = true;
            }
            if (!smallPlayShown) {
                spm = "a2h08.8165823.smallplayer.cellular_play";
                trackShowEvent(spm, "ShowContent", null, playCase);
                smallPlayShown = true;
            }
            if (!smallLinkShown && linkCase != null) {
                spm = "a2h08.8165823.smallplayer.cellular_link";
                url = "https://4g.video.example/wl/flowmallios?spm=a2h09.8166731.normalentrance.1";
                trackShowEvent(spm, "ShowContent", url, linkCase);
                smallLinkShown = true;
            }
        }
    }

    /**
     * Called from the constructor before anything else uses the view; it must return a non-null
     * view because setPresenter is called on it right away.
     */
    protected abstract V createView(PlayerContext playerContext);

    /**
     * Receives defaultQuality after continuing, or -1 from the no-tip start path and from the
     * Wi-Fi switch.
     */
    protected abstract void switchQuality(int quality);
}
