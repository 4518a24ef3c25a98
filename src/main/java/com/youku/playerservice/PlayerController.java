package com.youku.playerservice;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.view.TextureView;

import com.ut.device.UTDevice;
import com.youku.log.ConfigProxy;
import com.youku.log.DebugLog;
import com.youku.log.NetworkRetryConfig;
import com.youku.nativeplayer.PlayerEnvironment;
import com.youku.playerservice.config.PlaybackInfo;
import com.youku.playerservice.data.MediaSourceInfo;
import com.youku.playerservice.player.BaseMediaPlayer;
import com.youku.playerservice.statistics.PlayTimeTrack;
import com.youku.playerservice.statistics.StatisticsStub;
import com.youku.playerservice.statistics.callback.PlayerStatisticsReporter;
import com.youku.playerservice.util.DeviceUtil;
import com.youku.playerservice.util.PlayerLog;
import com.youku.uplayer.AssSubtitle;
import com.youku.uplayer.LogTag;
import com.youku.uplayer.OnCombineVideoListener;
import com.youku.uplayer.OnScreenShotFinishListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PlayerController
    implements PlayerControl, PlayerEventListener, com.youku.playerservice.PlayerListener2 {

    public static String TAG = "if";
    /**
     * Bound to the main looper; destroy removes every callback and message still pending on it.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private Context context;
    /**
     * Optional factory that createPlayer asks first; when it is null or returns null, an
     * UpsVideoInfoLoader is built instead.
     */
    protected RequestFactory sourceFactory;
    /**
     * Dispatcher for the current request, built by createPlayer on the request path; startPlayback
     * and stop both cancel it when it is set.
     */
    protected RequestDispatcher adHandler;
    /**
     * Replaced by onVideoInfo and by onPlayerRetry when the retry carries params; callbacks such
     * as onCurrentPositionUpdate and onRealVideoStart read it without a null check, so they expect
     * info to have arrived.
     */
    MediaSourceInfo currentPlayData;//当前播放的playData
    protected PlayVideoInfo currentRequest;//当前的播放请求
    private UpsRequestParams playerConfig;
    private QualityController networkHelper;
    /**
     * Each hook list below is copied when its chain runs and gets one fixed task appended, so
     * hooks added while a chain is running only take part in the next run.
     */
    private List<Callback2<Void>> postLoadTasks = new ArrayList<>();//播放信息获取成功后执行的任务链
    private List<Callback2<Integer>> seekTasks = new ArrayList<>();//seek时开始执行的任务链，直接执行
    private List<Callback2<PlayerMessage>> errorTasks = new ArrayList<>();//播放器onError时执行的任务链
    private List<Callback2<PlayerMessage>> networkErrorTasks = new ArrayList<>();//播放器onError增加extra和obj时的任务链
    private List<Callback2<Void>> startTasks = new ArrayList<>();
    /**
     * Shared by onStartLoading and onNoTrackStartLoading, which append different final tasks.
     */
    private List<Callback2<Void>> loadingTasks = new ArrayList<>();
    /**
     * Run by runSeekTasks ahead of SwitchDataSourceTask, with -1 as the chain value.
     */
    private List<Callback2<Integer>> seekAdTasks = new ArrayList<>();
    private List<Callback2<PlayVideoInfo>> playTasks = new ArrayList<>();
    private List<Callback2<Void>> completionTasks = new ArrayList<>();
    private List<String> pendingKeys = null;
    /**
     * Values set in this class are 1 new request, 2 info received, 3 retry, 5 pre ad, 6 real
     * video, 7 mid ad, 9 paused, 10 released and 11 stopped; states 4 and 8 are only tested here.
     */
    int currentState = 0;//当前状态
    /**
     * The state onEndLoading restores; it moves together with currentState at steps 1, 3, 6, 9, 10
     * and 11, but not at 2, 5 or 7.
     */
    int lastState = 0;
    /**
     * Written only when stop or release runs in state 8: 1 if a seek was in progress, 2 otherwise;
     * getResumeState returns it.
     */
    public int resumeState = 0;
    /**
     * 是否正在seek(在onRealVideoStart中重置)
     */
    boolean isSeeking;
    /**
     * 播放事件监听器
     */
    List<PlayerListener2> playEventListeners = new ArrayList<>();
    List<PlayerEventListener> infoListeners = new ArrayList<>();
    /**
     * Cleared on each new request and set in onRealVideoStart.
     */
    private boolean firstFrameShown;
    BaseMediaPlayer mediaPlayer;
    PlayTimeTrack statistics;//播放记录，不为空则对它数据统计上传，为空则不用。
    private OnScreenShotFinishListener screenShotListener;
    private OnCombineVideoListener combineListener;

    /**
     * 0 means no speed has been stored yet; setPlaySpeed skips a first 1.0 call, and
     * onQualityChangeSuccess reapplies any nonzero value.
     */
    private double playSpeed;
    /**
     * Last percent from onBufferingUpdate, returned as is by getBufferPercent.
     */
    private int bufferPercent;

    /**
     * Stat property keys are offsets from this base: 62 heartbeat sample, 63 adaptive speed, 91
     * buffer set log and 107 (base + 47) for plot interactive data.
     */
    private static final int STAT_PARAM_BASE = 60;
    private static final int PARAM_HB_SAMPLE = STAT_PARAM_BASE + 2;
    private static final int PARAM_AD_SPEED = STAT_PARAM_BASE + 3;
    private static final String PLAY_HEARTBEAT_STAT = "playHeartbeat";
    private static final String PLAY_NETWORK_RETRY_GROUP = "vpm";
    private static final int PARAM_BUFFERSET_LOG = STAT_PARAM_BASE + 31;
    /**
     * Property key to string flag, filled by fillStatParams and passed whole to the player;
     * entries from earlier calls stay in the map.
     */
    private Map<Integer, String> statParams = new ConcurrentHashMap<>();
    private Map<String, Object> extras = new HashMap<>();

    /**
     * The player is created and given its options first, because registerListeners and the setters
     * below all act on it; the quality controller is built last and holds a reference to this
     * controller.
     */
    public PlayerController(Context context, UpsRequestParams playerConfig) {
        this.context = context;
        this.playerConfig = playerConfig;
        mediaPlayer = new BaseMediaPlayer();
        mediaPlayer.setPlayerOptions(this.playerConfig);
        PlayerEnvironment.init("YoukuNativePlayer", playerConfig.getPlaylistId(), context);
        registerListeners();
        mediaPlayer.setConfig(new PlaylistM3u8Builder());
        mediaPlayer.applyPlayFlag(playerConfig.getTimeout());
        networkHelper = new QualityController(this);
    }

    /**
     * 注册播放器回调监听
     */
    private void registerListeners() {
        // Most callbacks land on this controller; the no-track loading callback goes through
        // LoadingStatusAdapter and the per-minute speed callback through NetworkSpeedBroadcaster,
        // both wrapping this controller.
        mediaPlayer.setBufferingUpdateListener(this);
        mediaPlayer.setCompletionListener(this);
        mediaPlayer.setRealVideoCompletionListener(this);
        mediaPlayer.setErrorListener(this);
        mediaPlayer.setPreparedListener(this);
        mediaPlayer.setSeekCompleteListener(this);
        mediaPlayer.setVideoSizeChangedListener(this);
        mediaPlayer.setPositionUpdateListener(this);
        mediaPlayer.setScreenShotListener(this);
        mediaPlayer.setCombineVideoListener(this);
        mediaPlayer.setAdPlayListener(this);
        mediaPlayer.setPostADListener(this);
        mediaPlayer.setAdCountListener(this);
        mediaPlayer.setMidADListener(this);
        mediaPlayer.setRealVideoStartListener(this);
        mediaPlayer.setLoadingListener(this);
        mediaPlayer.setLoadingNoTrackListener(new LoadingStatusAdapter(this));
        mediaPlayer.setTimeoutListener(this);//网络卡顿时跳转
        mediaPlayer.setInfoListener(this);
        mediaPlayer.setNetworkSpeedListener(this);
        mediaPlayer.setNetworkSpeedPerMinuteListener(new NetworkSpeedBroadcaster(this));
        mediaPlayer.setPlayerListener(this);
        mediaPlayer.setVideoIndexListener(this);
        mediaPlayer.setVideoRealIpListener(this);
        mediaPlayer.setConnectDelayListener(this);
        mediaPlayer.setQualityChangeListener(this);
        mediaPlayer.setHttp302DelayListener(this);
        mediaPlayer.setIsInitialListener(this);
        mediaPlayer.setDropFramesListener(this);
        mediaPlayer.setVideoRealIpListener(this);
        mediaPlayer.setNetworkErrorListener(this);
        mediaPlayer.setPreLoadPlayListener(this);
        mediaPlayer.setVideoCurrentIndexListener(this);
        mediaPlayer.setCdnSwitchListener(this);
        mediaPlayer.setCpuUsageListener(this);
        mediaPlayer.setSliceUpdateListener(this);
        mediaPlayer.setSubtitleListener(this);
    }

    @Override
    public void playVideo(PlayVideoInfo playVideoInfo) {
        // A null request or empty videoId is rejected before any state changes, so a bad call
        // leaves the current session running.
        if ((playVideoInfo == null) || TextUtils.isEmpty(playVideoInfo.videoId)) {
            throw new IllegalArgumentException("Invalid playVideoInfo");
        }

        // stop runs before startPlayback overwrites currentRequest and the state, so the old
        // session is ended with its own state.
        stop();
        startPlayback(playVideoInfo);
    }

    /**
     * 开始播放
     * 1，预拉取数据直接播放;
     * 2，尝试使用缓存;
     * 3，进入playTasks;
     */
    protected void startPlayback(PlayVideoInfo currentRequest) {
        // Resets per-request state and cancels the previous dispatcher before listeners hear
        // onPlayRequest.
        DebugLog.debug(LogTag.TAG_PLAYER, "playVideo:"+currentRequest.videoId);
        PlayerLog.log("playVideo:"+ currentRequest.videoId);
        PlayFlowTrace.start();
        StatisticsStub.init();
        // Both states go to 1, so a loading end before info arrives restores 1 rather than the
        // previous session's state.
        currentState = 1;
        lastState = 1;
        firstFrameShown = false;
        // Cleared so that setPlaybackInfo treats this request as unfinished and asks for info
        // again instead of replaying.
        completed = false;
        this.currentRequest = currentRequest;
        if (adHandler != null) {
            adHandler.cancel();
        }
        PlayFlowTrace.mark("ADControlRelease");
        for (PlayerListener2 listener : playEventListeners) {
            listener.onPlayRequest(currentRequest);
        }
        PlayFlowTrace.mark("VideoInfoGettingDone");

        //1,如果有预拉取的数据，不请求UPS，直接播放
        if (currentRequest.isPreloaded()) {
            currentRequest.getBundle().putString("preloadInfo", "playDirectly");
            DebugLog.debug("LogTag.TAG_PLAYER", "StartPlayTrack ups预缓存起播");
            if (currentRequest.getPreloadInfo() != null) {
                currentPlayData = new MediaSourceInfo(currentRequest.getPreloadInfo());
                currentPlayData.streamSync.streamType = currentRequest.getStreamType();
                currentPlayData.streamSync.startTime = currentRequest.getStartTime();
                currentPlayData.setSelectedQuality(currentRequest.getQuality());
                currentPlayData.setDrmKeyUrl(currentRequest.getDrmKeyUrl());
            } else if (currentRequest.getVideoUrl() != null) {
                currentPlayData = new MediaSourceInfo(currentRequest.getVideoUrl(),
                    currentRequest.getStreamKey(), currentRequest.getStartOffset());
                currentPlayData.setSelectedQuality(currentRequest.getQuality());
            }
            // A negative play offset means none was given, so the data keeps its own offset.
            if (currentRequest.getPlayOffset() >= 0) {
                currentPlayData.setPlayOffset(currentRequest.getPlayOffset());
            }
            currentPlayData.setPlayerConfig(currentRequest);
            currentPlayData.setVideoTitle(currentRequest.getTitle());
            currentPlayData.setVideoEncodeId(currentRequest.getVideoEncodeId());
            currentPlayData.setShowEncodeId(currentRequest.getShowEncodeId());
            // Request type 4 marks the data as having a local source.
            currentPlayData.setHasLocalSource(currentRequest.getType() == 4);
            currentPlayData.setHasPanorama(currentRequest.panorama);
            // Start and end of the info request are reported back to back, since this path makes
            // no request.
            if (statistics != null) {
                statistics.onStartReqUps();
                statistics.onEndReqUps();
            }

            // On devices that are not low-end and for requests that are not cache-only, this goes
            // through onPlayerRetry with index 400 instead of onVideoInfo. In that case
            // postLoadTasks and PrepareAndStartTask are not run here.
            if (!DeviceUtil.isLowEnd(context) && !currentRequest.cacheOnly) {
                // The retry info wraps the built data with index 400, and onPlayerRetry makes it
                // currentPlayData again and sets state 3.
                PlaybackInfo playbackInfo = new PlaybackInfo(currentPlayData);
                playbackInfo.setIndex(400);
                onPlayerRetry(playbackInfo);
            } else {
                onVideoInfo(currentPlayData);
            }
            // Returns so the request and cache path below never runs for preloaded data.
            return;
        }

        // Empty hook in this class; a subclass can prepare the request here before the dispatcher
        // is built.
        prepareSource(currentRequest);
        adHandler = createPlayer(currentRequest);
        // shouldSkipPreload returns false in this class; a subclass returning true ends the
        // request after the dispatcher exists but before any cache lookup or request.
        if (shouldSkipPreload(currentRequest)) {
            return;
        }

        PlayFlowTrace.mark("startRequest");
        //2，尝试使用缓存
        if (!currentRequest.isLiveStream()
            && tryUseCache(currentRequest)) {
            DebugLog.debug("LogTag.TAG_PLAYER", " UseGoPlayCacheManager");
        } else {
            //3，无缓存处理，普通的播放
            if (statistics != null) {
                // Reported only on the request path, not when the cache served the request.
                statistics.onRequestVideo();
            }
            runPlayTasks(adHandler, currentRequest);
            DebugLog.debug("LogTag.TAG_PLAYER", " Un---UseGoPlayCacheManager");
        }
    }

    /**
     * Registered hooks see the request first, then InfoRequestTask uses the dispatcher to fetch
     * the info; the request is the chain value from index 0.
     */
    protected void runPlayTasks(RequestDispatcher dispatcher, PlayVideoInfo request) {
        List<Callback2<PlayVideoInfo>> infoLoaderList = new ArrayList<>(playTasks);
        infoLoaderList.add(new InfoRequestTask(this, dispatcher, request));
        new InterceptorChain<>(infoLoaderList, 0, request).proceed();
    }

    /**
     * Returns a RequestDispatcher: the factory's result when it is non-null, else an
     * UpsVideoInfoLoader built with the statistics object held at this moment, so a later
     * setStatistics only reaches the next request's loader.
     */
    protected RequestDispatcher createPlayer(PlayVideoInfo request) {
        if (sourceFactory != null) {
            RequestDispatcher ret = sourceFactory.create(request);
            if (ret != null) {
                return ret;
            }
        }
        return new UpsVideoInfoLoader(context, playerConfig, statistics);
    }

    @Override
    public void start() {
        runStartTasks();
    }

    private void runStartTasks() {
        // StartTask is always the last link, after any hooks from startTasks.
        List<Callback2<Void>> infoLoaderList = new ArrayList<>(startTasks);
        infoLoaderList.add(new StartTask(this));
        new InterceptorChain<>(infoLoaderList, 0).proceed();
    }

    @Override
    public void pause() {
        doPause();
    }

    private void doPause() {
        DebugLog.debug(LogTag.TAG_PLAYER, "pause");
        PlayerLog.log("pause");
        // Pause is refused and only logged in states 0, 1, 2, 3, 10 and 11; in state 4 it releases
        // the player instead of pausing.
        if (currentState == 10 || currentState == 11 || currentState == 0
            || currentState == 1 || currentState == 3 || currentState == 2) {
            DebugLog.error(LogTag.TAG_PLAYER, "pause in wrong state, mCurrentState=" + currentState);
        } else if (currentState == 4) {
            release();
        } else {
            // State 9 is set and listeners get onRestart before the player pauses.
            currentState = 9;
            lastState = 9;
            onRestart();
            mediaPlayer.pause();
        }
    }

    @Override
    public void stop() {
        DebugLog.debug(LogTag.TAG_PLAYER, "stop");
        PlayerLog.log("stop");
        if (adHandler != null) {
            adHandler.cancel();
        }
        // Records in resumeState whether a stop in state 8 interrupted a seek (1) or not (2); this
        // must happen before isSeeking is cleared below.
        if (currentState == 8) {
            if (isSeeking) {
                resumeState = 1;
            } else {
                resumeState = 2;
            }
        }
        isSeeking = false;
        // Acts only outside states 0, 1, 2, 3, 10 and 11; for example, a stop right after
        // playVideo (state 1) only cancels the dispatcher and leaves the player alone.
        if (currentState != 11 && currentState != 10 &&
            currentState != 0 && currentState != 2
            && currentState != 1 && currentState != 3) {
            // Listeners get onBufferingStart before the player stops.
            onBufferingStart();
            // When voice is off (0) and no ad state (5 or 7) is active, voice is turned back on
            // after the stop; both branches set state 11 before calling stop on the player.
            if ((mediaPlayer.getVoiceEnabled() == 0) && (currentState != 7)
                && (currentState != 5)) {
                currentState = 11;
                lastState = 11;
                mediaPlayer.stop();
                // 正片播放时为静音状态，stop操作要恢复不静音
                DebugLog.debug(TAG, "正片播放时为静音状态，stop操作要恢复不静音");
                mediaPlayer.enableVoice(1);
            } else {
                currentState = 11;
                lastState = 11;
                mediaPlayer.stop();
            }
        }
    }

    @Override
    public void release() {
        doRelease();
    }

    private void doRelease() {
        DebugLog.debug(LogTag.TAG_PLAYER, "release");
        PlayerLog.log("release");
        // Same resumeState rule as stop, but this also acts in state 11, so a stopped player can
        // still be released, while state 10 blocks a second release.
        if (currentState == 8) {
            if (isSeeking) {
                resumeState = 1;
            } else {
                resumeState = 2;
            }
        }
        isSeeking = false;
        if (currentState != 10 && currentState != 0
            && currentState != 2 && currentState != 1
            && currentState != 3) {
            // The player is paused and listeners get onBufferingStart before release2 runs.
            mediaPlayer.pause();
            onBufferingStart();
            if ((mediaPlayer.getVoiceEnabled() == 0) &&
                (currentState != 7)
                && (currentState != 5)) {
                // Voice is restored after release2 under the same condition as in stop; both
                // branches end in state 10.
                currentState = 10;
                lastState = 10;
                mediaPlayer.release2();
                // 静音状态，release操作要恢复不静音
                DebugLog.debug(TAG, "静音状态，release操作要恢复不静音");
                mediaPlayer.enableVoice(1);
            } else {
                currentState = 10;
                lastState = 10;
                mediaPlayer.release2();
            }
        }
    }

    @Override
    public void seekTo(int mesc) {
        doSeekTo(mesc);
    }

    private void doSeekTo(int mesc) {
        DebugLog.debug(LogTag.TAG_PLAYER, "seekTo " + mesc);
        PlayerLog.log("seekTo " + mesc);
        // A seek in state 0, 1 or 3 is logged as wrong but still goes ahead.
        if (currentState == 0 || currentState == 1 || currentState == 3) {
            DebugLog.error(LogTag.TAG_PLAYER, "seekTo in wrong state, mCurrentState=" + currentState);
        }
        // The seek hooks run first with the target time, then VideoInfoCallback2 with the same
        // value.
        List<Callback2<Integer>> infoLoaderList = new ArrayList<>(seekTasks);
        infoLoaderList.add(new VideoInfoCallback2(this, mesc));
        new InterceptorChain<>(infoLoaderList, 0, mesc).proceed();
    }

    @Override
    public void onStart() {
        for (PlayerListener2 listener : playEventListeners) {
            listener.onStart();
        }
    }

    public void onChange(int type, int from, int to) {
        for (PlayerListener2 listener : playEventListeners) {
            listener.onChange(type, from, to);
        }
        // Listeners hear the change first, then the optional forwarder set by setEventForwarder.
        if (eventForwarder != null) {
            eventForwarder.onChange(type, from, to);
        }
    }

    private OnChangeListener eventForwarder;
    private boolean completed;
    /**
     * Built once with the controller and handed out unchanged by getAdapter.
     */
    private final Object adapter = new com.youku.cloud.player.PlayerAdapter("https://ad.api.3g.youku.com/adv");
    private int displayMode;
    private final List<com.youku.oneplayer.api.ScreenStateListener> screenStateListeners = new ArrayList<>();

    @Override
    public void setEventForwarder(OnChangeListener forwarder) {
        this.eventForwarder = forwarder;
    }

    /** The retry/replay button: a finished video plays again from the start, otherwise its info is asked for again. */
    @Override
    public void setPlaybackInfo(PlayVideoInfo info) {
        // completed is set by onCompletion and cleared by startPlayback and replay.
        if (completed) {
            replay();
        } else {
            playVideo(info);
        }
    }

    @Override
    public boolean isBuffering() {
        return isBufferingNow();
    }

    /** 1 while an overlay (an ad) covers the video, 0 otherwise. */
    @Override
    public void setDisplayMode(int mode) {
        this.displayMode = mode;
    }

    @Override
    public void addScreenStateListener(com.youku.oneplayer.api.ScreenStateListener listener) {
        screenStateListeners.add(listener);
    }

    @Override
    public void selectStream(int quality, boolean smooth) {
        // This and onNetworkChange both go through QualityController.changeQuality, with the
        // quality or the network type as the first argument.
        networkHelper.changeQuality(quality, smooth);
    }

    /** The ad adapter (a {@link com.youku.cloud.player.PlayerAdapter}) that the ad plugins read. */
    @Override
    public Object getAdapter() {
        return adapter;
    }

    public int getVideoWidth() {
        return mediaPlayer.getVideoWidth();
    }

    public int getVideoHeight() {
        return mediaPlayer.getVideoHeight();
    }

    @Override
    public int getDuration() {
        // Returns the larger of the info duration and the player's duration; for example, 120000
        // ms in the info and 119500 ms from the player gives 120000, and with no info the player's
        // value is used.
        if (currentPlayData != null) {
            if (currentPlayData.getDurationMs() > mediaPlayer.getDuration()) {
                return currentPlayData.getDurationMs();
            }
        }
        return mediaPlayer.getDuration();
    }

    @Override
    public int getCurrentPosition() {
        return mediaPlayer.getCurrentPosition();
    }

    @Override
    public boolean isPlayingState() {
        // States 4 to 8 count as playing; paused (9), released (10) and stopped (11) do not.
        return (currentState == 4) || (currentState == 5)
            || (currentState == 6) || (currentState == 8) || (currentState == 7);
    }

    // 以下是PlayEvent 的实现方法
    @Override
    public void onCountUpdate(int count) {
        for (PlayerListener2 listener : playEventListeners) {
            listener.onCountUpdate(count);
        }
    }

    @Override
    public boolean onStartPlayAD(final int resetCount) {
        DebugLog.debug(LogTag.TAG_PLAYER, "onStartPlayAD");
        DebugLog.debug(LogTag.TAG_PLAYER, "mCurrentState :" + currentState);
        PlayerLog.log("onStartPlayAD");
        // Ignored after release or stop; otherwise the state goes to 5 but lastState is left
        // alone, so a loading end during the ad restores the state from before the ad. Both paths
        // return false.
        if ((currentState == 10) || (currentState == 11)) {
            return false;
        } else {
            currentState = 5;
            for (PlayerListener2 listener : playEventListeners) {
                listener.onStartPlayAD(resetCount);
            }
            return false;
        }
    }

    @Override
    public boolean onEndPlayAD(int resetCount) {
        DebugLog.debug(LogTag.TAG_PLAYER, "onEndPlayAD");
        PlayerLog.log("onEndPlayAD");
        for (PlayerListener2 listener : playEventListeners) {
            listener.onEndPlayAD(resetCount);
        }
        return false;
    }

    // 以下是PlayerListener的实现方法
    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        bufferPercent = percent;
        for (PlayerListener2 listener : playEventListeners) {
            listener.onBufferingUpdate(mp, percent);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // completed is set before the chain runs, and CompletionCallback is the last link after
        // completionTasks.
        completed = true;
        List<Callback2<Void>> infoLoaderList = new ArrayList<>(completionTasks);
        infoLoaderList.add(new CompletionCallback(this, mp));
        new InterceptorChain<>(infoLoaderList, 0).proceed();
    }

    /**
     * 跳过整个视频的播放
     */
    public void skipToVideo() {
        // Moves the offset to the info duration and runs the completion path with null as the
        // player.
        int durationMs = currentPlayData.getDurationMs();
        currentPlayData.setPlayOffset(durationMs);
        onCompletion(null);
    }

    @Override
    public void onCurrentPositionUpdate(int currentPosition, int secondaryPosition) {
        // Positions are dropped while a seek is in progress; isSeeking is cleared by
        // onSeekComplete or onRealVideoStart.
        if (isSeeking) {
            DebugLog.error(LogTag.TAG_PLAYER, "player is isSeeking, do not update currentPosition:" + currentPosition);
            return;
        }
        // After release or stop, positions are dropped so the stored offset keeps its last value.
        if (currentState == 10 || currentState == 11) {
            DebugLog.error(LogTag.TAG_PLAYER, "player is released, do not update currentPosition:" + currentPosition);
            return;
        }
        // Keeps the play data offset in step with playback before listeners are told.
        currentPlayData.setPlayOffset(currentPosition);
        for (PlayerListener2 listener : playEventListeners) {
            listener.onCurrentPositionUpdate(currentPosition, secondaryPosition);
        }
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        DebugLog.debug(LogTag.TAG_PLAYER, "onError what:" + what + "  extra:" + extra);
        PlayerLog.log("onError what:" + what + "  extra:" + extra);
        // Stops first, which also sets state 11 where stop acts, then runs the error hooks with a
        // message holding what and extra (token 0, no object) before ErrorNotifyTask; the error is
        // always reported as handled.
        stop();
        List<Callback2<PlayerMessage>> infoLoaderList = new ArrayList<>(errorTasks);
        infoLoaderList.add(new ErrorNotifyTask(this, mediaPlayer, what, extra));
        PlayerMessage playerMessage = new PlayerMessage(what, extra, 0, null);
        new InterceptorChain<>(infoLoaderList, 0, playerMessage).proceed();
        return true;
    }

    @Override
    public void onStartLoading() {
        DebugLog.debug(LogTag.TAG_PLAYER, "onStartLoading");
        PlayerLog.log("onStartLoading");
        // Loading hooks run ahead of StartLoadingTask; the state is not changed here.
        List<Callback2<Void>> infoLoaderList = new ArrayList<>(loadingTasks);
        infoLoaderList.add(new StartLoadingTask(this));
        new InterceptorChain<>(infoLoaderList, 0).proceed();
    }

    @Override
    public void onEndLoading(Object loadingInfo) {
        DebugLog.debug(LogTag.TAG_PLAYER, "onEndLoading");
        PlayerLog.log("onEndLoading");
        // Outside release and stop this restores lastState; for example, state 6 to loading and
        // back returns 6, and because ad states 5 and 7 never write lastState, loading that ends
        // during an ad returns to the last non-ad state.
        if (!(currentState == 10 || currentState == 11)) {
            currentState = lastState;
            for (PlayerListener2 listener : playEventListeners) {
                listener.onEndLoading(loadingInfo);
            }
        } else {
            DebugLog.error(LogTag.TAG_PLAYER, "onEndLoading in wrong state, mCurrentState=" + currentState);
        }
    }

    @Override
    public boolean onStartPlayMidAD(int count) {
        DebugLog.debug(LogTag.TAG_PLAYER, "onStartPlayMidAD");
        PlayerLog.log("onStartPlayMidAD");
        // Unlike onStartPlayAD, this sets state 7 even after release or stop.
        currentState = 7;
        for (PlayerListener2 listener : playEventListeners) {
            listener.onStartPlayMidAD(count);
        }
        return false;
    }

    @Override
    public boolean onEndPlayMidAD(int count) {
        DebugLog.debug(LogTag.TAG_PLAYER, "onEndPlayMidAD");
        PlayerLog.log("onEndPlayMidAD");
        for (PlayerListener2 listener : playEventListeners) {
            listener.onEndPlayMidAD(count);
        }
        return false;
    }

    @Override
    public void onLoadingMidADStart() {
        for (PlayerListener2 listener : playEventListeners) {
            listener.onLoadingMidADStart();
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        for (PlayerListener2 listener : playEventListeners) {
            listener.onPrepared(mp);
        }
    }

    @Override
    public void onQualityChangeSuccess() {
        // A nonzero speed stored earlier is put back on the player, and panorama data has its
        // player mode switched again before listeners hear of the change.
        if (playSpeed != 0) {
            mediaPlayer.setPlaySpeed(playSpeed);
        }
        if (currentPlayData.hasPanorama()) {
            mediaPlayer.switchPlayerMode(getSegmentCount(), getVideoIndex());
        }

        for (PlayerListener2 listener : playEventListeners) {
            listener.onQualityChangeSuccess();
        }
    }

    @Override
    public void onQualitySmoothChangeFail() {
        for (PlayerListener2 listener : playEventListeners) {
            listener.onQualitySmoothChangeFail();
        }
    }

    @Override
    public void onRealVideoStart() {
        DebugLog.debug(LogTag.TAG_PLAYER, "onRealVideoStart");
        PlayerLog.log("onRealVideoStart");
        // Marks the first real frame and ends any seek; both states become 6, so later loading
        // returns to 6.
        firstFrameShown = true;
        isSeeking = false;

        currentState = 6;
        lastState = 6;
        if (currentPlayData.hasPanorama()) {
            mediaPlayer.switchPlayerMode(getSegmentCount(), getVideoIndex());
        }

        // Duration is taken from the player unless the data is a time trial or a local stream,
        // where the info value is kept.
        if ((currentPlayData.getTrial() == null
            || !"time".equals(currentPlayData.getTrial().type))
            && !currentPlayData.isLocalStream()) {
            currentPlayData.setDurationMs(mediaPlayer.getDuration());
        }
        for (PlayerListener2 listener : playEventListeners) {
            listener.onRealVideoStart();
        }
    }

    /**
     * 判断视频是否有分段、全景图等信息
     */
    public boolean hasVideoInfo() {
        // True only when play data exists and has panorama; getVideoIndex and getSegmentCount fall
        // back to 0 and 1 otherwise.
        if (currentPlayData != null) {
            return currentPlayData.hasPanorama();
        }
        return false;
    }

    /**
     * 获取当前分段的索引
     *
     * @return 当前分段索引
     */
    public int getVideoIndex() {
        if (hasVideoInfo()) {
            return getPlayData().getVrCode();
        }
        return 0;
    }

    public int getSegmentCount() {
        if (hasVideoInfo()) {
            return getPlayData().getStreamFormatCode();
        }
        return 1;
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        DebugLog.debug(LogTag.TAG_PLAYER, "onSeekComplete");
        PlayerLog.log("onSeekComplete");
        // Clears isSeeking so position updates are stored again.
        isSeeking = false;
        for (PlayerListener2 listener : playEventListeners) {
            listener.onSeekComplete(mp);
        }
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        DebugLog.debug(LogTag.TAG_PLAYER, "onVideoSizeChanged:" + width + "x" + height);
        PlayerLog.log("onVideoSizeChanged:" + width + "x" + height);
        // Quality 9 skips both the player size update and the listeners; any other quality passes
        // the new size on.
        if (currentPlayData.getSelectedQuality() != 9) {
            mediaPlayer.setVideoSize(width, height);
            for (PlayerListener2 listener : playEventListeners) {
                listener.onVideoSizeChanged(mp, width, height);
            }
        }
    }

    /**
     * 播放信息获取成功时调用
     *
     * @param playData 播放信息
     */
    @Override
    public void onVideoInfo(MediaSourceInfo playData) {
        DebugLog.debug(LogTag.TAG_PLAYER, "播放信息获取成功");
        PlayerLog.log("播放信息获取成功");
        PlayFlowTrace.mark("RequestDone");
        // Stores the data and sets the play flags on the player, which reads currentRequest and so
        // needs a request in place; only then does the state become 2 and listeners get the data.
        currentPlayData = playData;
        mediaPlayer.setVideoInfo(playData);
        mediaPlayer.setPlayFlagsWithStreamType(playData.hasLocalSource()
            , playData.needsSpecialPlayback()
            , false, true, playData.hasPanorama(), currentRequest.getPlayType());
        currentState = 2;
        if (statistics != null) {
            statistics.onBeforeVideoInfoGetted();
        }
        for (PlayerListener2 listener : playEventListeners) {
            listener.onVideoInfo(playData);
        }
        // Stat properties go to the player before postLoadTasks and PrepareAndStartTask run.
        fillStatParams();
        DebugLog.debug(LogTag.TAG_PLAYER, "播放信息获取成功+1");
        PlayFlowTrace.mark("VideoInfoGettedDone");
        List<Callback2<Void>> infoLoaderList = new ArrayList<>(postLoadTasks);
        infoLoaderList.add(new PrepareAndStartTask(this));
        new InterceptorChain<>(infoLoaderList, 0).proceed();
    }

    private void fillStatParams() {
        // While isBufferingNow reports the player active, nothing is refreshed and the player
        // keeps its earlier properties.
        if (isBufferingNow()) {
            return;
        }

        boolean isSampeled = false;
        // A NullPointerException from the sampling check leaves the flag at 0.
        try {
            isSampeled = PlayerStatisticsReporter.isSampled(PLAY_NETWORK_RETRY_GROUP,
                PLAY_HEARTBEAT_STAT);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        statParams.put(PARAM_HB_SAMPLE, isSampeled ? "1": "0");
        // With a context, the adaptive speed flag comes from the bucket list config when it
        // parses, and otherwise from the percent config.
        if (context != null) {
            String retryCfg = ConfigProxy.getInstance().getConfig2(NetworkRetryConfig.getRetryConfigKey(currentPlayData.hasLocalSource()),
                "enabled_user_buckets_v2", null);
            int[] buckets = parseBuckets(retryCfg);
            String adaptiveSpeedFlag;
            if (buckets != null) {
                adaptiveSpeedFlag = matchAdaptiveBucket(UTDevice.getUtdid(context), buckets);
                DebugLog.debug(TAG, "hitAdaptiveSpeedV2:" + adaptiveSpeedFlag);
            } else {
                String percentStr = ConfigProxy.getInstance().getConfig2(NetworkRetryConfig.getRetryConfigKey(currentPlayData.hasLocalSource()),
                    "enabled_user_buckets", "0");
                // A percent that does not parse counts as 0, which always gives flag 0.
                int percent = 0;
                try {
                    percent = Integer.parseInt(percentStr);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                adaptiveSpeedFlag = computeAdaptiveSpeed(UTDevice.getUtdid(context), percent);
                DebugLog.debug(TAG, "hitAdaptiveSpeed:" + adaptiveSpeedFlag);
            }
            statParams.put(PARAM_AD_SPEED, adaptiveSpeedFlag);
        }
        // Buffer set log flag comes from the request extras, with 0 as the default.
        statParams.put(PARAM_BUFFERSET_LOG, getRequestParams().getExtras().getString("ENABLE_REPORT_BUFFERSET", "0"));
        // Key 107 is set to 1 only for plot interactive data.
        if (currentPlayData != null && currentPlayData.isPlotInteractive()) {
            statParams.put(STAT_PARAM_BASE + 47, "1");
        }
        // The whole map goes to the player each time, including entries from earlier calls.
        mediaPlayer.setPlayerProperties(statParams);
    }

    private String computeAdaptiveSpeed(String utdid, int percent) {
        String ret = "0";
        // Scales the percent to 64 slots in integer math; for example, 50 gives 32, and 1 gives 0.
        int up2Per = percent * 64/100; // (2^6)*per/100
        // A null id, an id of four or fewer characters, or a percent scaling to 0 gives 0; a
        // character outside the alphabet has index -1 and also gives 0.
        if (utdid != null && utdid.length() > 4 && up2Per > 0) {
            String encodeStr = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789/+";
            // Uses the index of the fourth-to-last id character in the 64-character alphabet; with
            // 32 slots, a character from A to Z or a to f (indexes 0 to 31) hits, and g (32)
            // misses.
            int utdidEncodeId = encodeStr.indexOf(utdid.charAt(utdid.length() - 4));
            if (0 <= utdidEncodeId && utdidEncodeId < up2Per) {
                ret = "1";
            }
        }
        return ret;
    }

    private String matchAdaptiveBucket(String utdid, int[] enableBuckets) {
        String ret = "0";
        String encodeStr = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789/+";
        // Same alphabet index as computeAdaptiveSpeed, taken modulo 10 as a bucket; for example,
        // index 37 is bucket 7, so a config of 3,7 gives 1.
        int utdidEncodeId = encodeStr.indexOf(utdid.charAt(utdid.length() - 4));
        int bucketId = utdidEncodeId % 10;
        if (enableBuckets != null) {
            for (int threshold : enableBuckets) {
                if (bucketId == threshold) {
                    ret = "1";
                    break;
                }
            }
        }
        return ret;
    }

    private int[] parseBuckets(String config) {
        if (config != null) {
            try {
                // Splits on commas and parses each part; any part that is not a plain integer,
                // including one with spaces around the number, makes the result null, which sends
                // fillStatParams to the percent config.
                String[] percentStrs = config.split(",");
                int[] res = new int[percentStrs.length];
                for (int i  = 0; i < percentStrs.length; i++) {
                    res[i] = Integer.parseInt(percentStrs[i]);
                }
                return res;
            } catch (NumberFormatException e) {
                return null;
            }
        }
        return null;
    }

    @Override
    public void onPlayerRetry(PlaybackInfo playbackInfo) {
        // A retry with params replaces the play data, and one without keeps it; both states become
        // 3, which pause, stop and release treat as not yet playing.
        if (playbackInfo.getParams() != null) {
            currentPlayData = playbackInfo.getParams();
        }
        currentState = 3;
        lastState = 3;
        for (PlayerListener2 listener : playEventListeners) {
            listener.onPlayerRetry(playbackInfo);
        }
    }

    @Override
    public void onPrepareStart() {
        for (PlayerListener2 listener : playEventListeners) {
            listener.onPrepareStart();
        }
    }

    @Override
    public void onRestart() {
        for (PlayerListener2 listener : playEventListeners) {
            listener.onRestart();
        }
    }

    @Override
    public void onBufferingStart() {
        for (PlayerListener2 listener : playEventListeners) {
            listener.onBufferingStart();
        }
    }

    @Override
    public void onBufferingEnd() {
        for (PlayerListener2 listener : playEventListeners) {
            listener.onBufferingEnd();
        }
    }

    @Override
    public void onRelease() {
        for (PlayerListener2 listener : playEventListeners) {
            listener.onRelease();
        }
    }

    @Override
    public void onStop() {
        // After listeners are told, both listener lists are emptied, so listeners must be added
        // again before they hear anything more from this controller.
        for (PlayerListener2 listener : playEventListeners) {
            listener.onStop();
        }
        playEventListeners.clear();
        infoListeners.clear();
    }

    @Override
    public MediaSourceInfo getPlayData() {
        return currentPlayData;
    }

    @Override
    public PlayVideoInfo getPlayInfo() {
        return currentRequest;
    }

    @Override
    public void destroy() {
        DebugLog.debug(LogTag.TAG_PLAYER, "destroy");
        PlayerLog.log("destroy");
        // Drops all pending main-thread work, then onStop notifies and clears the listener lists.
        mainHandler.removeCallbacksAndMessages(null);
        onStop();
    }

    @Override
    public void changeVideoSize(int w, int h) {
        DebugLog.debug(LogTag.TAG_PLAYER, "changeVideoSize:" + w + "x" + h);
        PlayerLog.log("changeVideoSize:" + w + "x" + h);
        mediaPlayer.changeVideoSize(w, h);
    }

    @Override
    public void onNetworkChange(int netWorkType, boolean isSmooth) {
        networkHelper.changeQuality(netWorkType, isSmooth);
    }

    @Override
    public void setBufferSize(int size) {
        mediaPlayer.enableVoice(size);
    }

    @Override
    public void setVideoAdjust(int adjustMode, float widthRatio, float heightRatio) {
        if (mediaPlayer != null) {
            mediaPlayer.setVideoRendCutMode(adjustMode, widthRatio, heightRatio);
        }
    }

    /**
     * PlayControl with others
     */
    @Override
    public void addPlayEventListener2(com.youku.playerservice.PlayerListener2 playEventListener) {
        // Null listeners are logged and dropped rather than added.
        if (playEventListener != null) {
            playEventListeners.add(playEventListener);
        } else {
            DebugLog.error(TAG, "error! addPlayEventListener() playEventListener == null ");
        }
    }

    @Override
    public void addPlayEventListenerFirst(com.youku.playerservice.PlayerListener2 listener) {
        // Index 0 makes this listener hear each event before those added with
        // addPlayEventListener2.
        playEventListeners.add(0, listener);
    }

    @Override
    public void addInfoListener(PlayerEventListener infoListener) {
        infoListeners.add(infoListener);
    }

    @Override
    public void addSeekTask(Callback2<Void> postLoadTask) {
        postLoadTasks.add(postLoadTask);
    }

    @Override
    public void addPlayTask(Callback2<Void> task) {
        startTasks.add(task);
    }

    @Override
    public int getCurrentState() {
        return currentState;
    }

    @Override
    public void setSurfaceView(SurfaceView surfaceView) {
        // The player becomes the holder's callback, so surface events reach it directly.
        surfaceView.getHolder().addCallback(mediaPlayer);
    }

    @Override
    public void setTextureView(TextureView textureView) {
        // The player is both the texture listener and the holder of the view.
        textureView.setSurfaceTextureListener(mediaPlayer);
        mediaPlayer.setTextureView(textureView);
    }

    public void runSeekTasks() {
        // Runs seekAdTasks, not seekTasks, then SwitchDataSourceTask, with -1 as the chain value.
        List<Callback2<Integer>> infoLoaderList = new ArrayList<>(seekAdTasks);
        infoLoaderList.add(new SwitchDataSourceTask(this));
        new InterceptorChain<>(infoLoaderList, 0, -1).proceed();
    }

    @Override
    public void onPreparing() {
        DebugLog.debug(LogTag.TAG_PLAYER, "onPreparing");
        PlayerLog.log("onPreparing");
        for (PlayerListener2 listener : playEventListeners) {
            listener.onPreparing();
        }
    }

    @Override
    public boolean isSeekingNow() {
        if (isSeeking) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isBufferingNow() {
        // Reports the player's isActive flag; fillStatParams and isBuffering both use it.
        return mediaPlayer.isActive();
    }

    @Override
    public void onVideoConnectDelay(int time) {
        for (PlayerEventListener infoListener : infoListeners) {
            infoListener.onVideoConnectDelay(time);
        }
    }

    @Override
    public void onAdConnectDelay(int time) {
        for (PlayerEventListener infoListener : infoListeners) {
            infoListener.onAdConnectDelay(time);
        }
    }

    @Override
    public void onVideo302Delay(int time) {
        for (PlayerEventListener infoListener : infoListeners) {
            infoListener.onVideo302Delay(time);
        }
    }

    @Override
    public void onAd302Delay(int time) {
        for (PlayerEventListener infoListener : infoListeners) {
            infoListener.onAd302Delay(time);
        }
    }

    @Override
    public void onIsInitial(int isInitial) {
        for (PlayerEventListener infoListener : infoListeners) {
            infoListener.onIsInitial(isInitial);
        }
    }

    @Override
    public void onDropVideoFrames(int count) {
        for (PlayerEventListener infoListener : infoListeners) {
            infoListener.onDropVideoFrames(count);
        }
    }

    @Override
    public void onVideoRealIpUpdate(int life, int addr) {
        for (PlayerEventListener infoListener : infoListeners) {
            infoListener.onVideoRealIpUpdate(life, addr);
        }
    }

    @Override
    public void onError(MediaPlayer mp, int what, int extra, int token, Object oExtras) {
        DebugLog.debug(LogTag.TAG_PLAYER, "OnNetworkError what:" + what + "  extra:" + extra + " msg:" + token + " obj:" + oExtras);
        PlayerLog.log("OnNetworkError what:" + what + "  extra:" + extra + " msg:" + token + " obj:" + oExtras);

        // Unlike the three-argument onError, this does not stop playback first; the hooks get a
        // message with all four values before ExtendedErrorTask.
        List<Callback2<PlayerMessage>> infoLoaderList = new ArrayList<>(networkErrorTasks);
        infoLoaderList.add(new ExtendedErrorTask(this, mp, what, extra, token, oExtras));
        PlayerMessage playerMessage = new PlayerMessage(what, extra, token, oExtras);
        new InterceptorChain<>(infoLoaderList, 0, playerMessage).proceed();
    }

    @Override
    public void onStartLoading(Object loadingInfo) {
        // This overload only tells infoListeners; the no-argument one runs the loading chain.
        for (PlayerEventListener infoListener : infoListeners) {
            infoListener.onStartLoading(loadingInfo);
        }

    }

    @Override
    public void onVideoIndexUpdate(int packages, int index) {
        for (PlayerEventListener infoListener : infoListeners) {
            infoListener.onVideoIndexUpdate(packages, index);
        }
    }

    @Override
    public void onSpeedUpdate(int speed) {
        for (PlayerListener2 listener : playEventListeners) {
            listener.onSpeedUpdate(speed);
        }
    }

    // network retry start
   @Override
    public void onRetryStart() {
       for (PlayerListener2 listener : playEventListeners) {
           listener.onRetryStart();
       }
    }

    @Override
    public void onRetryEnd() {
        for (PlayerListener2 listener : playEventListeners) {
            listener.onRetryEnd();
        }
    }

    @Override
    public void onTimeOut() {
        for (PlayerListener2 listener : playEventListeners) {
            listener.onTimeOut();
        }
    }
    // network retry end

    @Override
    public void onNotifyChangeVideoQuality() {
        for (PlayerListener2 listener : playEventListeners) {
            listener.onNotifyChangeVideoQuality();
        }
    }

    @Override
    public void setPlaySpeed(double speed) {
        DebugLog.debug(LogTag.TAG_PLAYER, "setPlaySpeed:"+speed);
        PlayerLog.log("setPlaySpeed:"+speed);
        // A first call with 1.0 while nothing is stored is skipped, leaving 0; for example, 1.0
        // then 1.5 stores 1.5, and a later 1.0 is then stored because the value is no longer 0.
        if (playSpeed == 0 && speed == 1.0) {
            return;
        }
        playSpeed = speed;
        mediaPlayer.setPlaySpeed(speed);
    }

    @Override
    public double getPlaySpeed() {
      return playSpeed;
    }

    @Override
    public void replay() {
        DebugLog.debug(LogTag.TAG_PLAYER, "replay");
        PlayerLog.log("replay");
        // Clears completed, releases the player where the state allows, resets the offset to 0 and
        // tells listeners onRelease before start runs the start chain; currentPlayData must be
        // set.
        completed = false;
        release();
        currentPlayData.setPlayOffset(0);
        onRelease();
        start();
    }

    private boolean isPreparedState() {
        // Covers states 5 to 9; unlike isPlayingState it includes paused (9) and leaves out 4.
        return (currentState == 6) || (currentState == 8) || (currentState == 9) || (currentState == 5) || (currentState == 7);
    }

    @Override
    public double getAvgBitrate() {
        // Outside those states, this and getVideoFrameRate log and return 0 instead of asking the
        // player.
        if (isPreparedState()) {
            return mediaPlayer.getAvgVideoBitrate();
        } else {
            DebugLog.debug(LogTag.TAG_PLAYER, "getAvgVideoBitrate in invalid state:"+currentState);
            return 0;
        }
    }

    @Override
    public double getVideoFrameRate() {
        if (isPreparedState()) {
            return mediaPlayer.getVideoFrameRate();
        } else {
            DebugLog.debug(LogTag.TAG_PLAYER, "getVideoFrameRate in invalid state:"+currentState);
            return 0;
        }
    }

    @Override
    public int getBufferPercent() {
        return bufferPercent;
    }

    @Override
    public int getBufferedTime() {
        return mediaPlayer.getVideoHeight();
    }

    public void setAdParam(int property, String value) {
        if (mediaPlayer != null) {
            // Passes a raw property number and string value straight to the player.
            mediaPlayer.setProperty(property, value);
        }
    }

    @Override
    public void onReceivePlayByPreload(String videoId) {
        for (PlayerEventListener infoListener : infoListeners) {
            infoListener.onReceivePlayByPreload(videoId);
        }
    }

    @Override
    public void onVideoCurrentIndexUpdate(int packages) {
        for (PlayerEventListener infoListener : infoListeners) {
            infoListener.onVideoCurrentIndexUpdate(packages);
        }
    }

    @Override
    public void onCdnSwitch() {
        for (PlayerEventListener infoListener : infoListeners) {
            infoListener.onCdnSwitch();
        }
    }

    @Override
    public void onCpuUsage(int usage) {
        for (PlayerEventListener infoListener : infoListeners) {
            infoListener.onCpuUsage(usage);
        }
    }

    @Override
    public void onInfo(int what, int extra, int token, Object oExtra, long timeUsage) {
        for (PlayerEventListener infoListener : infoListeners) {
            infoListener.onInfo(what, extra, token, oExtra, timeUsage);
        }
    }

    @Override
    public void onNoTrackStartLoading() {
        DebugLog.debug(LogTag.TAG_PLAYER, "onNoTrackStartLoading");
        // Shares loadingTasks with onStartLoading but ends with NotifyCompleteTask instead of
        // StartLoadingTask.
        List<Callback2<Void>> infoLoaderList = new ArrayList<>(loadingTasks);
        infoLoaderList.add(new NotifyCompleteTask(this));
        new InterceptorChain<>(infoLoaderList, 0).proceed();
    }

    @Override
    public void onNoTrackEndLoading() {
        DebugLog.debug(LogTag.TAG_PLAYER, "onNoTrackEndLoading");
        // Unlike onEndLoading, this leaves currentState unchanged.
        if (!(currentState == 10 || currentState == 11)) {
            for (PlayerListener2 listener : playEventListeners) {
                listener.onNoTrackEndLoading();
            }
        } else {
            DebugLog.error(LogTag.TAG_PLAYER, "onNoTrackEndLoading in wrong state, mCurrentState=" + currentState);
        }
    }

    @Override
    public PlayTimeTrack getStatistics() {
        return statistics;
    }

    @Override
    public void setStatistics(PlayTimeTrack statistics) {
        // The track is kept here and given to the player; a null track turns off the statistics
        // calls in this class.
        this.statistics = statistics;
        mediaPlayer.setStatistics(this.statistics);
    }

    @Override
    public void setPlayerConfig(PlaylistBuilder config) {
        // Replaces the PlaylistM3u8Builder set in the constructor.
        mediaPlayer.setConfig(config);
    }

    @Override
    public PlaylistBuilder getPlayerConfig() {
        return mediaPlayer.getConfig();
    }

    @Override
    public UpsRequestParams getRequestParams() {
        return playerConfig;
    }

    @Override
    public boolean onStartPlayPostAD(int count) {
        DebugLog.debug(LogTag.TAG_PLAYER, "onStartPlayPostAD");
        PlayerLog.log("onStartPlayPostAD");
        // Acts only when the play data has an after video; with quality 9 it clears that info and
        // jumps to completion through skipToVideo instead of telling listeners. The method always
        // returns false.
        if (currentPlayData != null && currentPlayData.hasAfterVideo()) {
            if (currentPlayData.getSelectedQuality() == 9) {
                currentPlayData.clearAfterVideoInfo();
                skipToVideo();
            } else {
                for (PlayerListener2 listener : playEventListeners) {
                    listener.onStartPlayPostAD(count);
                }
            }
        }
        return false;
    }

    @Override
    public boolean onEndPlayPostAD(int status) {
        // Listeners are told only when play data exists and still has an after video.
        if (currentPlayData != null && currentPlayData.hasAfterVideo()) {
            for (PlayerListener2 listener : playEventListeners) {
                listener.onEndPlayPostAD(status);
            }
        }
        return false;
    }

    @Override
    public void onRealVideoCompletion() {
        DebugLog.debug("Aftervideoplugin", "onRealVideoCompletion");
        for (PlayerListener2 listener : playEventListeners) {
            listener.onRealVideoCompletion();
        }
    }

    @Override
    public void onVideoSliceStart(int id, int size) {
        for (com.youku.playerservice.PlayerListener2 listener : playEventListeners) {
            listener.onVideoSliceStart(id, size);
        }
    }

    @Override
    public void onVideoSliceEnd(int id, int size) {
        for (com.youku.playerservice.PlayerListener2 listener : playEventListeners) {
            listener.onVideoSliceEnd(id, size);
        }
    }

    // 截图回调
    @Override
    public void onScreenShotFinished() {
        // Screen shot and preview events go only to the single screenShotListener and are dropped
        // while it is null.
        if (screenShotListener != null) {
            screenShotListener.onScreenShotFinished();
        }
    }

    @Override
    public void onScreenShotProgress(int size) {
        if (screenShotListener != null) {
            screenShotListener.onScreenShotProgress(size);
        }
    }

    @Override
    public void onScreenShotError(int size) {
        if (screenShotListener != null) {
            screenShotListener.onScreenShotError(size);
        }
    }

    @Override
    public void onPreviewChange(Object previewData) {
        if (screenShotListener != null) {
            screenShotListener.onPreviewChange(previewData);
        }
    }

    @Override
    public void onPreviewEnd() {
        if (screenShotListener != null) {
            screenShotListener.onPreviewEnd();
        }
    }

    // 剪辑影片回调
    @Override
    public void onCombineProgress(int combineVideoPos) {
        // Combine events go only to the single combineListener and are dropped while it is null.
        if (combineListener != null) {
            combineListener.onCombineProgress(combineVideoPos);
        }
    }

    @Override
    public void onCombineVideoFinish() {
        if (combineListener != null) {
            combineListener.onCombineVideoFinish();
        }
    }

    @Override
    public void onCombineError(int errCode) {
        if (combineListener != null) {
            combineListener.onCombineError(errCode);
        }
    }

    @Override
    public int getResumeState() {
        return resumeState;
    }

    @Override
    public void onSubtitleUpdate(AssSubtitle subtitle) {
        for (com.youku.playerservice.PlayerListener2 listener : playEventListeners) {
            listener.onSubtitleUpdate(subtitle);
        }
    }

    @Override
    public void onPlayPositionUpdate(int positionInSeconds, int positionMs, int leftInSeconds) {
        for (com.youku.playerservice.PlayerListener2 listener : playEventListeners) {
            listener.onPlayPositionUpdate(positionInSeconds, positionMs, leftInSeconds);
        }
    }

    /**
     * Empty hook called by startPlayback on the request path, just before createPlayer.
     */
    protected void prepareSource(PlayVideoInfo currentRequest) {
    }

    public boolean shouldSkipPreload(PlayVideoInfo currentRequest) {
        return false;
    }

    /**
     * Does nothing here; startPlayback sends onPlayRequest to each entry of playEventListeners.
     */
    @Override
    public void onPlayRequest(PlayVideoInfo request) {

    }

    /**
     * Returning true tells startPlayback that the cache handled the request, which skips the
     * statistics call and playTasks.
     */
    protected boolean tryUseCache(PlayVideoInfo request) {
        return false;
    }
}
