/*
 * Core player plugin. Its constructor builds the layer view and player, wires the player into the
 * PlayerContext, publishes both on the event bus, and then registers for bus events. The handlers
 * do several jobs: they show or hide the black mask, answer queries for video info and view size,
 * toggle play on double tap, forward seeks, and manage subtitles. They also hold audio focus from
 * preparing or start until release. AudioFocusListener and VideoInfoListener reach into the
 * package-private player, resumeOnFocus, pauseNoAd, requestResumePlay and setVideoUrlInfo.
 */
package com.youku.player2.plugin.baseplayer;

import com.youku.kubus.Event;
import com.youku.kubus.Subscribe;
import com.youku.kubus.ThreadMode;
import com.youku.oneplayer.ModeManager;
import com.youku.oneplayer.PlayerContext;
import com.youku.oneplayer.plugin.AbsPlugin;
import com.youku.oneplayer.plugin2.PluginConfig;
import com.youku.player2.plugin.baseplayer.aspectratio.AspectRatioController;
import com.youku.player2.plugin.baseplayer.subtitle.SubtitlePresenter;
import com.youku.player2.plugin.baseplayer.subtitle.SubtitleView;
import com.youku.player2.plugin.changequality.QualityService;
import com.youku.player2.videoinfo.VideoUrlInfo;
import com.youku.player2.view.VideoContainerView;
import com.youku.playerservice.PlayVideoInfo;
import com.youku.playerservice.PlayerControl;
import com.youku.playerservice.data.MediaSourceInfo;
import com.youku.playerservice.statistics.PlayTimeTrack;
import com.youku.playerservice.statistics.PlayerTrack;
import com.youku.uplayer.AssSubtitle;
import com.youku.uplayer.NetCacheSource;

import java.util.HashMap;
import java.util.Map;

public class BasePlayerPlugin extends AbsPlugin {

    private AudioFocusHelper audioFocusHelper;
    /**
     * Guards against requesting focus twice; it is set only after a successful request call and
     * cleared on abandon.
     */
    private boolean focusRequested;

    /**
     * Placeholder answered to video-info requests until the player reports real info through
     * setVideoUrlInfo.
     */
    private VideoUrlInfo videoUrlInfo = new VideoUrlInfo(new MediaSourceInfo(new PlayVideoInfo("")));
    private VideoContainerView videoHolder;

    PlayerControl player;
    /**
     * Set by AudioFocusListener on a transient loss, and cleared on regain or on each new focus
     * request.
     */
    boolean resumeOnFocus = false;

    private AspectRatioController cutModeHelper;

    private SubtitleView subtitlePlugin;

    public BasePlayerPlugin(PlayerContext playerContext, PluginConfig config) {
        super(playerContext, config);
        // playerLayer must exist before initPlayer, which takes its video view.
        playerLayer = new PlayerLayerView(playerContext.getAppContext(), playerContext.getLayerManager(), mLayerId);
        initPlayer();
        // Registering comes last, so handlers never run before the player and the aspect-ratio
        // controller exist.
        playerContext.getEventBus().register(this);
    }

    @Override
    public boolean isAttached() {
        return mHolderView.getParent() != null;
    }


    private PlayerLayerView playerLayer;

    /**
     * 初始化播放器
     */
    private void initPlayer() {
        videoHolder = playerLayer.getVideoView();
        mHolderView = playerLayer.getVideoView();
        player = videoHolder.createPlayer(mPlayerContext.getPluginConfig(), mPlayerContext.getAppContext());
        player.setPlayerListener(new VideoInfoListener(this));
        // The context wiring below runs only when both the view and the player exist.
        if (videoHolder != null && player != null) {
            mPlayerContext.setPlayerCore(player);
            player.setPlayerListener(mPlayerContext.getEventForwarder());
            player.setEventForwarder(mPlayerContext.getEventForwarder());

            PlayerTrack track = new PlayerTrack(mPlayerContext.getActivity(), player);
            PlayTimeTrack playTimeTrack = new PlayTimeTrack();
            player.setPlayTimeTrack(playTimeTrack);

            // Posted sticky so that plugins subscribing later can still obtain the player and its
            // view.
            Event initPlayerEvent = new Event("kubus://player/notification/init_player");
            initPlayerEvent.data = player;
            mPlayerContext.getEventBus().postSticky(initPlayerEvent);

            Event initPlayerViewEvent = new Event("kubus://player/notification/init_player_view");
            initPlayerViewEvent.data = videoHolder;
            mPlayerContext.getEventBus().postSticky(initPlayerViewEvent);

            cutModeHelper = new AspectRatioController(mPlayerContext, videoHolder.getVideoView());

            QualityService qualityService = new QualityService(mPlayerContext);
            mPlayerContext.setService("video_quality_manager", qualityService);

            mPlayerContext.setPlayerView(videoHolder.getVideoView());
        }
        // Called only for its side effect; the returned instance is not kept.
        NetCacheSource.getInstance();
    }

    /**
     * 获取视频信息
     */
    @Subscribe(eventType = {"kubus://player/request/getyouku_video_info"}, priority = 1, threadMode = ThreadMode.POSTING)
    public void onGetYoukuVideoInfo(Event event) {
        // Before any onVideoInfo this answers with the placeholder built from an empty
        // PlayVideoInfo.
        mPlayerContext.getEventBus().response(event, videoUrlInfo);
    }

    final void setVideoUrlInfo(MediaSourceInfo info) {
        // The field is replaced before the notification is posted, so a request handled afterwards
        // returns the same object carried under "video_url_info".
        videoUrlInfo = new VideoUrlInfo(info);

        Event event = new Event("kubus://player/notification/on_get_youku_video_info_success");
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("video_url_info", videoUrlInfo);
        event.data = params;
        getPlayerContext().getEventBus().post(event);
    }

    @Subscribe(eventType = {"kubus://player/notification/notify_change_video_cut_mode"}, priority = 1, threadMode = ThreadMode.POSTING)
    public void onCutModeChange(Event event) {
        Map<String, Object> map = (Map<String, Object>) event.data;
        // The event map must hold an Integer under "value"; a missing key fails on unboxing.
        final int newVal = (Integer) map.get("value");
        cutModeHelper.setCutMode(newVal);
    }

    /**
     * 请求Video View的宽度
     */
    @Subscribe(eventType = {"kubus://player/request/real_video_view_width"}, priority = 1, threadMode = ThreadMode.POSTING)
    public void requestRealVideoViewWidth(Event event) {
        // Returns the view's current width, which is 0 until the view has been laid out.
        mPlayerContext.getEventBus().response(event, videoHolder.getVideoView().getWidth());
    }

    /**
     * 请求Video View的高度
     */
    @Subscribe(eventType = {"kubus://player/request/real_video_view_height"}, priority = 1, threadMode = ThreadMode.POSTING)
    public void requestRealVideoViewHeight(Event event) {
        mPlayerContext.getEventBus().response(event, videoHolder.getVideoView().getHeight());
    }

    @Subscribe(eventType = {"kubus://player/notification/on_real_video_start"}, priority = 1, threadMode = ThreadMode.POSTING)
    public void onRealVideoStart(Event event) {
        playerLayer.hideMask();
    }

    @Subscribe(eventType = {"kubus://player/notification/on_new_request"}, priority = 1, threadMode = ThreadMode.POSTING)
    public void onNewRequest(Event event) {
        // The mask covers the video from each new request until real video or any ad starts.
        playerLayer.showMask();
    }

    /**
     * 广告开始播放时,隐藏mask
     */
    @Subscribe(eventType = {"kubus://player/notification/on_mid_ad_play_start",
            "kubus://player/notification/on_after_ad_play_start",
            "kubus://player/notification/on_ad_play_start"
    }, priority = 1, threadMode = ThreadMode.POSTING)
    public void onMidAdStart(Event event) {
        playerLayer.hideMask();
    }

    @Subscribe(eventType = {"kubus://gesture/notification/on_gesture_double_tap"}, priority = 1, threadMode = ThreadMode.POSTING)
    public void onGestureDoubleTap(Event event) {
        // Double tap toggles play and pause except in lock-screen or DLNA mode.
        if (ModeManager.isLockScreen(mPlayerContext)) {
            return;
        }
        if (ModeManager.isDlna(mPlayerContext)) {
            return;
        }
        if (player.isPlaying()) {
            player.pause();
        } else {
            player.play();
        }
    }

    @Subscribe(eventType = {"kubus://player/notification/on_seek_changed"}, priority = 1, threadMode = ThreadMode.POSTING)
    public void onSeekChanged(Event event) {
        getPlayerContext().getEventBus().post(new Event("kubus://player/request/show_control_continue"));
    }

    @Subscribe(eventType = {"kubus://player/notification/on_seek_stop"}, priority = 1, threadMode = ThreadMode.POSTING)
    public void onSeekStop(Event event) {
        Map<String, Object> map = (Map<String, Object>) event.data;
        // Requires an Integer "progress"; the seek is skipped while no media is loaded.
        final Integer progress = (Integer) map.get("progress");
        if (player.getCurrentMedia() != null) {
            player.seekTo(progress);
        }
    }

    @Subscribe(eventType = {"kubus://player/notification/on_player_preparing", "kubus://player/notification/on_player_start"}, priority = 1, threadMode = ThreadMode.POSTING)
    public void onPreparing(Event event) {
        // Fired for both preparing and start; the focusRequested guard makes the second call a
        // no-op.
        requestAudioFocus();
    }

    @Subscribe(eventType = {"kubus://activity/notification/on_activity_destroy"}, priority = 1, threadMode = ThreadMode.POSTING)
    public void onActivityDestroy(Event event) {
        player.onActivityDestroy();
    }

    /**
     * 停止，放弃音频焦点并释放字幕
     */
    @Subscribe(eventType = {"kubus://player/notification/on_player_release"}, priority = 1, threadMode = ThreadMode.POSTING)
    public void onRelease(Event event) {
        abandonAudioFocus();
        if (subtitlePlugin != null) {
            subtitlePlugin.release();
            subtitlePlugin = null;
        }

    }

    @Subscribe(eventType = {"kubus://player/notification/on_subtitle_update"}, priority = 1, threadMode = ThreadMode.POSTING)
    public void onSubtitleUpdate(Event event) {
        // The subtitle presenter is created lazily on the first update and attached to the layer
        // container; onRelease discards it.
        if (subtitlePlugin == null) {
            subtitlePlugin = new SubtitlePresenter(mContext, mPlayerContext);
            subtitlePlugin.attachView(playerLayer.getContainer());
        }

        subtitlePlugin.setVisible(true);
        AssSubtitle subtitle = (AssSubtitle) event.data;
        subtitlePlugin.renderSubtitle(subtitle);
    }

    @Subscribe(eventType = {"kubus://player/notification/on_screen_mode_changed"}, priority = 1, threadMode = ThreadMode.POSTING)
    public void onScreenModeChange(Event event) {

        if (subtitlePlugin != null) {
            final Integer mode = (Integer) event.data;
            if (mode != null) {
                // Mode 1 turns full screen on, and 0 and 2 turn it off; any other value leaves the
                // subtitle state unchanged.
                switch (mode) {
                    case 1:
                        subtitlePlugin.setFullScreen(true);
                        break;
                    case 0:
                    case 2:
                        subtitlePlugin.setFullScreen(false);
                        break;
                }
            }
        }
    }

    private void requestAudioFocus() {
        // Audio-only playback never takes focus.
        if (focusRequested
                || (player.getPlayVideoInfo() != null && player.getPlayVideoInfo().audioOnly)) {
            return;
        }
        // A fresh helper and listener are built after each abandon, because abandonAudioFocus
        // nulls the helper.
        if (audioFocusHelper == null) { // lazy
            audioFocusHelper = new AudioFocusHelper(new AudioFocusListener(this));
        }
        // With no context nothing happens and focusRequested stays false, so the next preparing or
        // start event retries.
        if (mContext != null) {
            audioFocusHelper.requestFocus(mContext);
            focusRequested = true;
            // A new request discards any pending resume from an earlier transient loss.
            resumeOnFocus = false;
        }
    }

    final void pauseNoAd() {
        mPlayerContext.getEventBus().post(new Event("kubus://advertisement/request/pause_no_ad"));
    }

    public void abandonAudioFocus() {
        // A no-op unless focus handling has started, which keeps repeated release events harmless.
        if (audioFocusHelper != null && mContext != null) {
            audioFocusHelper.abandonFocus(mContext);
            focusRequested = false;
            audioFocusHelper = null;
        }
    }

    final void requestResumePlay() {
        // Posts value true on the resume-play request, used when a transient focus loss pauses
        // playback.
        Event event = new Event("kubus://player/request/request_player_resume_play_change");
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("value", true);
        event.data = map;
        mPlayerContext.getEventBus().post(event);
    }
}
