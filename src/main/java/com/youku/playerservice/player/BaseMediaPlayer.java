/*
 * Wraps a MediaPlayerProxy behind a dedicated HandlerThread: the public calls (start, pause,
 * seekTo, stop, release2, requestDataSourceSwitch) mostly just queue numbered messages, and
 * handleMessage maps each code to one internal step. A start reaches play, which moves state to
 * PREPARE and queues message 8; internalGetUrl builds the URL from config and videoInfo and queues
 * message 6, where preparePlayer creates and configures the proxy and calls prepareAsync.
 * onPrepared then applies whatever was requested meanwhile (pause, seek, deferred PAUSE) or queues
 * another start. A self-rescheduling one-second poll (message 1) watches the position to drive
 * loading, quality-change and timeout callbacks, which are delivered on the main looper through
 * mainHandler. The class is also the SurfaceHolder and SurfaceTexture callback, keeping the latest
 * holder or Surface so the proxy gets a display whenever one exists.
 */
package com.youku.playerservice.player;

import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.TextureView;

import com.youku.log.DebugLog;
import com.youku.nativeplayer.PlayerEnvironment;
import com.youku.playerservice.PlayFlowTrace;
import com.youku.playerservice.PlaylistBuilder;
import com.youku.playerservice.UpsRequestParams;
import com.youku.playerservice.data.MediaSourceInfo;
import com.youku.playerservice.statistics.PlayTimeTrack;
import com.youku.playerservice.texture.CacheTextureView;
import com.youku.playerservice.util.DeviceUtil;
import com.youku.playerservice.util.PlayerLog;
import com.youku.uplayer.LogTag;
import com.youku.uplayer.MediaPlayerProxy;
import com.youku.uplayer.OnADCountListener;
import com.youku.uplayer.OnADPlayListener;
import com.youku.uplayer.OnBufferPercentUpdateListener;
import com.youku.uplayer.OnCdnSwitchListener;
import com.youku.uplayer.OnCombineVideoListener;
import com.youku.uplayer.OnConnectDelayListener;
import com.youku.uplayer.OnCpuUsageListener;
import com.youku.uplayer.OnCurrentPositionUpdateListener;
import com.youku.uplayer.OnDropVideoFramesListener;
import com.youku.uplayer.OnHttp302DelayListener;
import com.youku.uplayer.OnHwDecodeErrorListener;
import com.youku.uplayer.OnInfoListener;
import com.youku.uplayer.OnIsInitialListener;
import com.youku.uplayer.OnLoadingStatusListener;
import com.youku.uplayer.OnLoadingStatusListenerNoTrack;
import com.youku.uplayer.OnMidADPlayListener;
import com.youku.uplayer.OnNativeShotDownListener;
import com.youku.uplayer.OnNetworkErrorListener;
import com.youku.uplayer.OnNetworkSpeedListener;
import com.youku.uplayer.OnNetworkSpeedPerMinute;
import com.youku.uplayer.OnPostADPlayListener;
import com.youku.uplayer.OnPreLoadPlayListener;
import com.youku.uplayer.OnPreparedListener;
import com.youku.uplayer.OnQualityChangeListener;
import com.youku.uplayer.OnRealVideoCompletionListener;
import com.youku.uplayer.OnRealVideoStartListener;
import com.youku.uplayer.OnScreenShotFinishListener;
import com.youku.uplayer.OnSeekListener;
import com.youku.uplayer.OnSliceUpdateListener;
import com.youku.uplayer.OnSubtitleListener;
import com.youku.uplayer.OnTimeoutListener;
import com.youku.uplayer.OnUplayerPreparedListener;
import com.youku.uplayer.OnVideoCurrentIndexUpdateListener;
import com.youku.uplayer.OnVideoIndexUpdateListener;
import com.youku.uplayer.OnVideoRealIpUpdateListener;

import java.util.Map;

public class BaseMediaPlayer implements SurfaceHolder.Callback,TextureView.SurfaceTextureListener{

    /**
     * Lifecycle states shared by state, pendingState and lastState; play starts the proxy only
     * from PREPARED, PAUSE or SEEK_TO and otherwise re-enters PREPARE, and internalSeekTo branches
     * on the same values.
     */
    public static enum STATE {
        IDLE, PREPARE, PREPARED, PLAY, PAUSE, SEEK_TO, STOP
    }

    // player & listener
    MediaPlayer.OnPreparedListener preparedListener;
    MediaPlayer.OnSeekCompleteListener seekCompleteListener;
    private MediaPlayer.OnVideoSizeChangedListener videoSizeListener;
    private MediaPlayer.OnCompletionListener completionListener;
    private MediaPlayer.OnBufferingUpdateListener bufferingUpdateListener;

    /**
     * Receives errors from postError and postGenericError on the main thread; when null at
     * delivery time the error is dropped.
     */
    protected MediaPlayer.OnErrorListener errorListener;
    /**
     * Set through setPlayerListener; every updateInterval polls internalUpdatePosition calls
     * onStop on it for HLS and onStart otherwise.
     */
    protected StateListener bufferListener;
    /**
     * Receives the new surface width and height from surfaceChanged.
     */
    protected VideoSizeListener surfaceSizeListener;

    /**
     * Passed to setStremType only when preparePlayer creates a new proxy; set by
     * setPlayFlagsWithStreamType.
     */
    private int streamType;

    // options & flags
    private PlaylistBuilder config;
    /**
     * Consulted only in onSurfaceTextureAvailable, where a CacheTextureView is handed the new
     * SurfaceTexture when the definition option equals 2.
     */
    private TextureView textureView;
    /**
     * Optional; when non-null preparePlayer reports the start and end of player setup to it.
     */
    private PlayTimeTrack statistics;

    /**
     * Source metadata for the current item: it feeds the subtitle URLs, the DRM key, the
     * hardware-decode choice, the URL built by config and the duration fallback in getDuration.
     */
    public MediaSourceInfo videoInfo;
    /**
     * Also shapes the position poll: with hls the heartbeat comes every 20 polls instead of 60 and
     * calls onStop instead of onStart; for non-live sources it is passed to setHLS.
     */
    private boolean hls;
    private boolean drm;
    /**
     * When false and the proxy is using UMediaplayer, internalUpdatePosition skips stall detection
     * and only reschedules itself.
     */
    private boolean nativeDecode;
    private boolean autoLoop;

    // tag
    final static String tag = LogTag.TAG_PLAYER;

    // surface
    protected SurfaceHolder surfaceHolder = null;

    // handler
    protected volatile Handler handler;

    // mid ad
    private String midADUrl = null;

    // post ad
    private String postADUrl = null;
    /**
     * Passed with postADUrl to addPostADUrl during preparePlayer; release2 resets the start time
     * to 0 and the URL to empty, which makes addPostAD a no-op.
     */
    private int postADPosition ;
    private double postADStartTime ;

    /**
     * Must be set before the first start, because the message 8 step builds the data-source URL
     * through it.
     */
    public void setConfig(PlaylistBuilder config) {
        this.config = config;
    }

    public PlaylistBuilder getConfig() {
        return config;
    }

    public void setTextureView(TextureView textureView) {
        this.textureView = textureView;
    }

    public void setStatistics(PlayTimeTrack statistics) {
        this.statistics = statistics;
    }

    public void setVideoInfo(MediaSourceInfo videoInfo) {
        this.videoInfo = videoInfo;
    }

    /**
     * Besides the instance fields, nativeDecode is written into the static
     * PlayerEnvironment.ready, so the value from the most recent call is what every reader of that
     * flag sees.
     */
    public void setPlayFlags(boolean isHls, boolean isDrm, boolean isNativeDecode, boolean isNoVideo, boolean autoLoop) {
        hls = isHls;
        drm = isDrm;
        nativeDecode = isNativeDecode;
        PlayerEnvironment.ready = nativeDecode;
        this.autoLoop = autoLoop;
    }

    /**
     * Same as setPlayFlags, plus the stream type that the next newly created proxy receives.
     */
    public void setPlayFlagsWithStreamType(boolean isHls, boolean isDrm, boolean isNativeDecode, boolean isNoVideo, boolean autoLoop,int streamType) {
        setPlayFlags(isHls, isDrm, isNativeDecode, isNoVideo, autoLoop);
        this.streamType = streamType;
    }

    /**
     * True while no HandlerThread exists; prepareLooper creates one and clears it,
     * internalRelease2 quits the thread and sets it back to true.
     */
    private boolean needNewLooper = true;
    /**
     * Set by prepareLooper when a start arrives while a release is queued or running;
     * internalRelease2 then releases the proxy but keeps the handler and thread alive, and clears
     * this flag.
     */
    private boolean cancelQuitLooper = false;

    //////////////////////////////////////////////////////////////////////////
    // player events

    protected int errorCount = 0;

    /**
     * Current lifecycle state, written both by caller threads (stop, release2) and by the handler
     * steps, hence volatile.
     */
    protected volatile BaseMediaPlayer.STATE state;
    /**
     * Deferred target: internalStart stores PLAY when the player cannot play yet; a PAUSE value
     * makes onPrepared and internalPrepareSurface stop in PAUSE instead of starting, and they
     * clear it.
     */
    protected volatile BaseMediaPlayer.STATE pendingState;
    /**
     * Record of the last transition: PREPARE after prepareAsync, SEEK_TO after a seek, IDLE after
     * release2.
     */
    protected volatile BaseMediaPlayer.STATE lastState;

    /**
     * The active proxy: created lazily by preparePlayer, set again by onPrepared, nulled by
     * internalRelease2, and read directly by the Runnable task classes in this package.
     */
    public volatile MediaPlayerProxy player = null;
    /**
     * False after stop or release2; the next start message then goes through internalReset instead
     * of the normal start path.
     */
    protected boolean initialized = false;

    /**
     * Seek target held until the player can seek; zero means none, so a request for position 0
     * made before preparation is not remembered.
     */
    protected int pendingSeekPosition = 0;
    int pendingCount = 0;

    protected int videoWidth = 0;
    protected int videoHeight = 0;

    /**
     * Position from the previous poll; progress means currentPosition is strictly greater than
     * this value.
     */
    protected int lastPosition = 0;
    protected int currentPosition = 0;
    /**
     * Consecutive one-second polls without forward progress; from 10 a quality-change hint is sent
     * each poll (unless in PREPARE), at 20 a timeout is posted and polling stops.
     */
    protected int stuckCount = 0;

    /**
     * Poll counter compared with updateInterval, which is recomputed on each poll once videoInfo
     * is set: 20 for HLS, 60 otherwise.
     */
    private int positionTick = 0;
    private int updateInterval = 60;
    /**
     * True while internalRelease2 is tearing down; getDuration then falls back to videoInfo, and
     * prepareLooper treats it like a queued release.
     */
    private boolean released;
    /**
     * Chosen at proxy construction, and when true preparePlayer skips setHLS and setDRM.
     */
    private boolean isLive = false;

    /**
     * This is true when a pause request is pending before the player is
     * prepared. It's set to true when pause() is called. It's set to false when
     * the player is prepared or play() is called.
     */
    private boolean pausePending = false;

    /**
     * Handle returned by preloadDataSource, -1 meaning none; internalStop2 and internalRelease2
     * close it and reset it to -1.
     */
    int preloadSource = -1;

    /**
     * Set by applyPlayFlag 2 or 3; preparePlayer then enables loop play on the proxy both before
     * and after prepareAsync.
     */
    private boolean loop;

    /**
     * Applied only when at least 100, multiplied by 1000 and passed as a string: for example 200
     * becomes "200000".
     */
    private int positionFrequency;

    /**
     * Handed whole to setPropertyMap on every prepare; when both subtitle fields are set their
     * URLs are first added under keys 16 and 17.
     */
    private Map<Integer, String> playerProperties;

    /**
     * Set by setPlayerProperties and applied through setPlayerTimeoutProperty only when
     * preparePlayer creates a new proxy.
     */
    private Map<Integer, String> timeoutProperties;

    private String subtitleUrl;
    private String secondSubtitleUrl;
    /**
     * Surface wrapping the latest SurfaceTexture; preparePlayer prefers it over surfaceHolder, and
     * release2 releases and clears it.
     */
    private Surface mSurface;

    /**
     * Wraps the new texture in a Surface and gives it to a live, unreleased proxy at once; without
     * a proxy it is picked up later by preparePlayer or internalPrepareSurface.
     */
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        DebugLog.debug(tag, "onSurfaceTextureAvailable");
        PlayerLog.log("onSurfaceTextureAvailable:surface" +surface.toString());
        if(playerOptions.getDefinition() == 2 && textureView instanceof CacheTextureView) {
            ((CacheTextureView) textureView).setCacheSurfaceTexture(surface);
        }
        mSurface = new Surface(surface);
        if(player != null && !player.isReleased())
        {
            player.setTextureViewSurface(mSurface);
        }
    }


    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        DebugLog.debug(tag, "onSurfaceTextureSizeChanged width:"+width+ " height:"+height);
    }

    /**
     * Returning false means the TextureView does not release the SurfaceTexture itself; mSurface
     * is kept until release2 frees it.
     */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        DebugLog.debug(tag, "onSurfaceTextureDestroyed");
        PlayerLog.log("onSurfaceTextureDestroyed:surface" +surface.toString());
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    /**
     * Dispatches queued work by what code; unknown codes are ignored. Codes in use: 0 start, 1
     * position poll, 2 release, 3 seek (target in arg1), 4 pause, 5 stop, 6 prepare (URL in obj),
     * 7 source switch (PendingSource in obj), 8 build URL, 9 apply surface.
     */
    final void handleMessage(Message msg) {

        switch (msg.what) {
        case 0: { // start
            internalStart();
            break;
        }
        case 4: { // pause
            internalPause();
            break;
        }
        case 3: { // seek
            internalSeekTo(msg.arg1);
            break;
        }
        case 1: { // position update tick
            internalUpdatePosition();
            break;
        }
        case 8: { // build url
            internalGetUrl();
            break;
        }
        case 9: { // apply surface
            internalPrepareSurface();
            break;
        }
        case 6: { // prepare player
            preparePlayer((String) msg.obj);
            break;
        }
        case 5: { // stop
            internalStop2();
            break;
        }
        case 2: { // release
            internalRelease2();
            break;
        }
        case 7: { // switch data source
            internalSwitchDataSource(((PendingSource)msg.obj).url,((PendingSource)msg.obj).userAgent);
            break;
        }
        default:
            break;
        }
    }

    /**
     * Seeks right away when playing, paused or already seeking; from IDLE or STOP it restarts
     * preparation and parks the target, during PREPARE it only parks it for onPrepared. A request
     * in PREPARED matches no branch.
     */
    protected void internalSeekTo(int pos) {
        try {
            if (state == STATE.PLAY || state == STATE.PAUSE) {
                PlayerLog.log("internalSeekTo");
                player.seekTo(pos);
                state = STATE.SEEK_TO;
                lastState = STATE.SEEK_TO;

            } else if (state == STATE.IDLE || state == STATE.STOP) {
                PlayerLog.log("internalSeekTo  STATE.IDLE");
                // play() sets PREPARE and queues message 8; the target is stored right after,
                // before that queued step can run, so onPrepared will find it.
                play();
                pendingSeekPosition = pos;
            } else if (state == STATE.PREPARE) {
                pendingSeekPosition = pos;

            } else if (state == STATE.SEEK_TO) {
                player.seekTo(pos);
                state = STATE.SEEK_TO;
                lastState = STATE.SEEK_TO;
            }
        } catch (Exception e) {
            DebugLog.error(tag, e);
        }
    }

    /**
     * 得到当前的播放位置
     */
    protected int internalGetCurrentPosition() {
        // No proxy or any proxy exception yields 0.
        if (player == null)
            return 0;
        try {
            return player.getCurrentPosition();
        } catch (Exception e) {
            DebugLog.error(tag, e);
            return 0;
        }
    }

    /**
     * Used when a start arrives after stop or release2: forcing IDLE makes play begin a full
     * preparation, and setting initialized sends later starts down the normal path.
     */
    protected void internalReset() {
        state = STATE.IDLE;
        play();
        initialized = true;
    }

    /**
     * 恢复surface
     */
    protected void internalPrepareSurface() {
        PlayerLog.log("internalPrepareSurface");
        DebugLog.debug(tag, "BaseMediaPlayer internalPrepareSurface" +
        		" mSurfaceHolder " + surfaceHolder);
        // With neither a holder nor a texture Surface the step re-queues itself (message 9) with
        // no delay, repeating until a surface callback supplies one.
        if (surfaceHolder == null) {
            if (mSurface == null){
                handler.sendEmptyMessage(9);
                return;
            }
        }
        // The holder takes precedence here, the reverse of preparePlayer, which tries mSurface
        // first.
        if(surfaceHolder != null)
            player.setDisplay(surfaceHolder);
        else {
            if(mSurface !=null)
                player.setTextureViewSurface(mSurface);
        }

        // Same resolution as onPrepared: a stored seek target first (starting the proxy beforehand
        // when isUplayerSupported), then a deferred PAUSE, otherwise play.
        if (pendingSeekPosition > 0) {
            if (MediaPlayerProxy.isUplayerSupported()) {
                player.start();
            }
            state = STATE.SEEK_TO;
            player.seekTo(pendingSeekPosition);
            pendingSeekPosition = 0;
        } else if (pendingState == STATE.PAUSE) {
            state = STATE.PAUSE;
            pendingState = null;
        } else {
            PlayerLog.log("internalPrepareSurface play");
            play();
        }
    }

    /**
     * Adopts the prepared proxy and resolves what was asked for during preparation: a pause() call
     * wins, then a stored seek, then a deferred PAUSE, otherwise a start message is queued.
     * pausePending is cleared at the end on every path.
     */
    protected void onPrepared(MediaPlayerProxy mp) {
        PlayerLog.log("onPrepared ");
        PlayFlowTrace.mark("onPrepared");
        player = mp;
        if (pausePending) {
            pause();
        } else {
            state = STATE.PREPARED;
            if (pendingSeekPosition > 0) {
                // The proxy is started before seeking when isUplayerSupported; state becomes
                // SEEK_TO and the stored target is cleared so it is not applied twice.
                if (MediaPlayerProxy.isUplayerSupported()) {
                    player.start();
                }
                state = STATE.SEEK_TO;
                player.seekTo(pendingSeekPosition);
                pendingSeekPosition = 0;
            } else if (pendingState == STATE.PAUSE) {
                state = STATE.PAUSE;
                pendingState = null;
            } else {
                handler.sendEmptyMessage(0);
                // When the proxy is not using UMediaplayer, the real-video-start callback is fired
                // here directly, on whichever thread delivered onPrepared.
                if (!isUsingUPlayer() && (realVideoStartListener != null)) {
                    realVideoStartListener.onRealVideoStart();
                }

            }
        }
        pausePending = false;
    }

    private boolean isUsingUPlayer() {
        return player != null && player.isUsingUMediaplayer();
    }


    /**
     * Counts the error, forwards it to errorListener on the main thread and always returns true.
     */
    protected boolean handleError(MediaPlayer mp, int what, int extra) {
    	errorCount++;
        postError(null, what, extra);
        return true;
    }

    /**
     * State becomes PAUSE even when no proxy exists yet; if the proxy throws, the exception is
     * swallowed and state is left unchanged.
     */
    protected void internalPause() {
        DebugLog.debug(LogTag.TAG_TIME, "BaseMediaPlayer internalPause,"
        		+ "mCurrentPlayer="+player);
        try {
            PlayerLog.log("internalPause");
            if (player != null) {
                player.pause();
            }
            state = STATE.PAUSE;
        } catch (Exception e) {
        }
    }

    /**
     * 由配置生成数据源地址
     */
    private String buildDataSourceUrl() {
        return config.build(videoInfo);
    }

    /**
     * Reports MEDIA_ERROR_UNKNOWN with extra 1 on the main thread; preparePlayer uses it when
     * setup throws.
     */
    protected void postGenericError() {
        mainHandler.post(new Runnable() {
            public void run() {
                if (errorListener != null)
                    errorListener.onError(null, MediaPlayer.MEDIA_ERROR_UNKNOWN, 1);
            }
        });
    }

    public void setLive(boolean isLive) {
        this.isLive = isLive;
    }

    public boolean isLive() {
        return isLive;
    }

    /**
     * Step for message 6, given the URL built by internalGetUrl. Only the first call after a
     * release creates and wires a proxy; every call then reapplies subtitles, properties, voice,
     * DRM key, decode mode, mid-ad, data source, cut mode, loop, post-ad and display before
     * prepareAsync. An empty URL posts error 1006/28001 and returns before prepareAsync; any
     * exception is reported through postGenericError.
     */
    protected void preparePlayer(String url) {
        PlayFlowTrace.mark("preparePlayerStart");
    	DebugLog.debug(LogTag.TAG_TIME, "BaseMediaPlayer preparePlayer");
        if(statistics != null)
            statistics.onPreparePlayerStart();

        if(player == null) {
            // The live flag is fixed at construction, so a later setLive only affects the next
            // proxy created after a release.
            player = new MediaPlayerProxy(isLive);
            bindPlayerListeners(player);

            if(positionFrequency >= 100)
            {
                player.setPositionFrequency(String.valueOf(positionFrequency*1000));
            }

            player.setPlayerTimeoutProperty(timeoutProperties);

            player.setUseAliPlayer(true);

            // -1 means no pursue strategy is set; release2 resets it to -1.
            if(pursueType != -1){
                player.setPursueVideoFrameType(pursueType);
            }

            DebugLog.debug(LogTag.TAG_PLAYER,"preparePlayer ---> buffertime_before_play :" +
            		bufferTimeBeforePlay + " / buffertime_playing :" + bufferTimePlaying);

            // setLiveBufferProperty放在setDataSource之前调用
            if (player != null && !TextUtils.isEmpty(bufferTimeBeforePlay)
                    && !TextUtils.isEmpty(bufferTimePlaying)) {
                // Applied only when both buffer times are non-empty; release2 empties both again.
                player.setLiveBufferProperty(bufferTimeBeforePlay, bufferTimePlaying);
            }

            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setScreenOnWhilePlaying(true);
            player.setStremType(streamType);

        }

        // Native subtitle rendering is turned on only when both subtitle fields are set, and
        // turned off otherwise, including when videoInfo has no primary URL.
        if(videoInfo.getPrimaryUrl() != null) {
            if(subtitleUrl != null && secondSubtitleUrl != null) {
                //如果有字幕地址就需要打开字幕
                player.setSubtitleNativeRender(true);
                playerProperties.put(16,subtitleUrl);
                playerProperties.put(17,secondSubtitleUrl);
            } else {
                //不需要打开字幕
                player.setSubtitleNativeRender(false);
            }
            // The primary URL from videoInfo is what goes to setFirstSubtitleUrl, separate from
            // the subtitle fields placed in the property map.
            player.setFirstSubtitleUrl(videoInfo.getPrimaryUrl());
        } else {

            player.setSubtitleNativeRender(false);
        }

        if(videoInfo.getSecondaryUrl() != null) {
            player.setSecondSubtitleUrl(videoInfo.getSecondaryUrl());
        }
        player.setPropertyMap(playerProperties);
        player.enableVoice(voiceEnabled);

        // The key is passed on only when non-empty, and the log prints *** instead of its value.
        if(videoInfo != null){
            String drmEncryptFromVideoInfo = videoInfo.getDrmKey();
            if(videoInfo.getDrmKey() != null){
                DebugLog.debug("drm", "传给播放器内核层的drmEncrpt:"
                        + (TextUtils.isEmpty(drmEncryptFromVideoInfo) ? "" : "***"));
                if ( !TextUtils.isEmpty(drmEncryptFromVideoInfo) ) {
                    player.setCopyright_key_client(drmEncryptFromVideoInfo);
                }
            }
        }

        try {
            if (TextUtils.isEmpty(url)) {
                DebugLog.error(LogTag.TAG_PLAYER, "设置播放地址--> null");
                PlayerLog.log("设置播放地址--> null");
                postError(null, 1006, 28001);
                return;
            }

            // Each CRLF pair becomes a single LF before the URL reaches the proxy; a lone CR is
            // left as it is.
            url = url.replaceAll("\r\n", "\n");

            DebugLog.debug(LogTag.TAG_PLAYER, "设置播放地址-->" + url);
            PlayerLog.log("设置播放地址-->" + url);
            if (!isLive) {
                player.setHLS(hls);
                player.setDRM(drm);
            }

            // Recomputed on every prepare so hardwareDecode and videoInfo's DRM bypass follow the
            // current source.
            updateHardwareDecode();

            DebugLog.debug(LogTag.TAG_PLAYER, "usingHardwareDecode:" + hardwareDecode);
            DebugLog.debug(LogTag.TAG_PLAYER, "preparePlayer ---> mPursueType :" + pursueType);
            DebugLog.debug(LogTag.TAG_PLAYER, "setMidADDataSource"+midADUrl);
            // The mid-ad source is set before the main source and prepareMidAD follows
            // prepareAsync; midADUrl is then cleared, so it serves one prepare only.
            if (midADUrl != null) {
                setMidADDataSource(midADUrl);
            }
            player.setDataSource(url);

            // A pointerId of -1 means no cut mode was recorded; otherwise the last values from
            // setVideoRendCutMode are replayed on the new source.
            if (videoRendCut != null && videoRendCut.pointerId != -1) {
                player.setVideoRendCutMode(videoRendCut.pointerId, videoRendCut.offsetX, videoRendCut.offsetY);
            }

            // -1 leaves the mode untouched; 1 turns it on and any other value turns it off.
            if(laifengTSMode != -1){
                player.setLaifengTSMode(laifengTSMode == 1);
            }

            if (loop) {
                player.setIsLoopPlay(loop);
            }
            addPostAD();

            if(statistics != null)
                statistics.onPreparePlayerDone();

            // mSurface takes precedence over the holder; with neither present no display is set
            // here and a later surface callback attaches one.
            if (mSurface != null) {
                player.setTextureViewSurface(mSurface);
            }
            else if (surfaceHolder != null)
                player.setDisplay(surfaceHolder);

            player.prepareAsync();
            if (loop) {
                player.setIsLoopPlay(loop);
            }

            if (midADUrl != null) {
                prepareMidAD();
                midADUrl = null;
            }

            // Only lastState records PREPARE here; on the usual path state was already set to
            // PREPARE by play.
            lastState = STATE.PREPARE;
            PlayFlowTrace.mark("preparePlayerDone");
        } catch (Exception e) {
            DebugLog.error(tag, Log.getStackTraceString(e));
            PlayerLog.log("MEDIA_ERROR_UNKNOWN:" + Log.getStackTraceString(e));
            postGenericError();
        }
        DebugLog.debug(LogTag.TAG_TIME, "BaseMediaPlayer preparePlayer done");
    }

    /**
     * Does nothing when postADUrl is null or empty; a failure is printed and does not abort
     * preparation.
     */
    private void addPostAD() {
        if (!TextUtils.isEmpty(postADUrl)) {
            try {
                player.addPostADUrl(postADUrl, postADStartTime, postADPosition);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Step for message 8: builds the URL and queues the prepare step, unless a release (2) or stop
     * (5) message is already waiting, so a player that is being torn down is not prepared again.
     */
    private void internalGetUrl() {
        DebugLog.error(tag, "BaseMediaPlayer internalGetUrl");
        String url = buildDataSourceUrl();
        PlayerLog.log("getDataSource ");
        if (handler != null) {
            if (!handler.hasMessages(2) &&
                    !handler.hasMessages(5))
                handler.sendMessage(handler.obtainMessage(6, url));
            else {
                DebugLog.error(tag, "mHandler has release message, return");
            }
        }
    }

    /**
     * One-second poll started by start(). Every path reposts message 1 after 1000 ms except the
     * timeout at 20 stuck polls, which ends polling until start() posts it again. Pause, IDLE and
     * UMediaplayer without native decode leave early; other passes compare the position with the
     * previous one.
     */
    private void internalUpdatePosition() {
        positionTick++;
        if (videoInfo != null) {
            // Example: with hls the heartbeat fires on polls 20, 40, 60 and so on; otherwise on
            // every 60th poll, about once a minute at one poll per second.
            updateInterval = hls ? 20 : 60;
        }
        if (positionTick >= updateInterval) {
            positionTick = 0;
            if (bufferListener != null) {
                if (hls)
                    bufferListener.onStop();
                else
                    bufferListener.onStart();
            }
        }
        DebugLog.verbose(tag, "onCurrentPositionUpdate:"+getCurrentPosition()+
                " mCurrentPosition:"+currentPosition);

        if (!(nativeDecode) && isUsingUPlayer()) {
            if (handler != null) {
                handler.sendEmptyMessageDelayed(1, 1000);
            }
            return;
        }

        // A pause counts as progress: the stuck counter is reset and any loading indicator is
        // ended.
        if (state == STATE.PAUSE || pendingState == STATE.PAUSE) {
            stuckCount = 0;
            postEndLoading();
            if (handler != null) {
                handler.sendEmptyMessageDelayed(1, 1000);
            }
            return;
        }
        try {
            // The position is sampled only while playing or seeking; in PREPARE or PREPARED the
            // old currentPosition stays, so those polls count as stuck.
            if (state == STATE.PLAY || state == STATE.SEEK_TO) {
                currentPosition = internalGetCurrentPosition();
            }
        } catch (Exception e) {
            DebugLog.error(tag, e);
        }

        if(state == STATE.IDLE && handler != null)
        {
            handler.sendEmptyMessageDelayed(1, 1000);
            return;
        }

        // Forward movement ends loading; moves while in SEEK_TO and jumps over 2000 ms are not
        // reported. Example: last 5000, now 6000 is reported; last 5000, now 9000 is not.
        if (state != STATE.IDLE && currentPosition > lastPosition) {
            stuckCount = 0;
            postEndLoading();
            if (state != STATE.SEEK_TO && currentPosition - lastPosition <= 2000) {
                if (positionUpdateListener != null) {
                    positionUpdateListener.onCurrentPositionUpdate(currentPosition, 16);
                }
            }
        } else {
            // Example: polls 1 to 19 without progress each post onStartLoading; from poll 10
            // (about 10 s) a quality-change hint is also sent on every poll; poll 20 posts
            // onTimeOut and returns without rescheduling.
            stuckCount++;
            if (stuckCount >= 10 && state != STATE.PREPARE) { // 通知换画质，10秒
                notifyVideoQualityChange();
            }
            if (stuckCount >= 20) {// 超时异常 20秒
                postTimeout();
                return;
            } else if (stuckCount > 0) {
                postStartLoading();
            }
        }
        lastPosition = currentPosition;
        if (handler != null) {
            handler.sendEmptyMessageDelayed(1, 1000);
        }
    }

    private void notifyVideoQualityChange() {
        if (timeoutListener != null) {
            timeoutListener.onNotifyChangeVideoQuality();
        }
    }

    /**
     * Always adopts the reported holder and forwards the size, but unlike surfaceCreated does not
     * push the display to the proxy.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        DebugLog.debug(tag, "surfaceChanged width:"+width+ " height:"+height);
        surfaceHolder = holder;
        if(surfaceSizeListener != null)
            surfaceSizeListener.onVideoSizeChanged(width, height);
    }

    /**
     * Keeps an already stored holder, then attaches it to a live, unreleased proxy; a failure is
     * only logged.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        DebugLog.debug(tag, "surfaceCreated:" + holder.getSurface());
        PlayerLog.log("BaseMediaPlayer surfaceCreated()");
        if(surfaceHolder == null) {
            surfaceHolder = holder;
        }
        if (player != null && !player.isReleased()) {
            PlayerLog.log("BaseMediaPlayer surfaceCreated() setDisplay");
            try {
                player.setDisplay(surfaceHolder);
            } catch (Exception e) {
                DebugLog.error(LogTag.TAG_PLAYER, Log.getStackTraceString(e));
            }
        }

    }

    /**
     * Only forgets the holder; the proxy is not told, and a later internalPrepareSurface without
     * mSurface keeps re-queueing until a new surface arrives.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        DebugLog.debug(tag, "surfaceDestroyed");

        PlayerLog.log("BaseMediaPlayer surfaceDestroyed()");
        surfaceHolder = null;
    }

    /**
     * Delivers on the main looper whatever thread calls it; the listener is read at delivery time,
     * so one set in between still receives the error.
     */
    protected void postError(final MediaPlayer mp, final int what, final int extra) {
        mainHandler.post(new Runnable() {
            public void run() {
                if (errorListener != null)
                    errorListener.onError(mp, what, extra);
            }
        });
    }

    /**
     * After stop or release2 (initialized false) a start becomes a full reset; otherwise play runs
     * from PAUSE or PREPARED, and in any other state only PLAY is recorded as pending.
     */
    private void internalStart() {
        if (initialized == false) {
            internalReset();
            return;
        }
        if (state == STATE.PAUSE || state == STATE.PREPARED)
            play();
        else
            pendingState = STATE.PLAY;
    }

    private OnSubtitleListener subtitleListener;

    public void setSubtitleListener(OnSubtitleListener l) {
        subtitleListener = l;
    }

    /**
     * Copies the current listener fields into the proxy; preparePlayer calls it only when it
     * creates a proxy, so a listener set later reaches the proxy only after a release and a new
     * prepare. Prepared, error, seek-complete, loading, real-start and position events go to
     * adapters built on this instance rather than straight to the caller's listeners.
     */
    public void bindPlayerListeners(MediaPlayerProxy proxy) {
        proxy.setOnPreparedListener(preparedCallback);
        proxy.setOnVideoSizeChangedListener(videoSizeListener);
        proxy.setOnCompletionListener(completionListener);
        proxy.setOnRealVideoCompletionListener(realVideoCompletionListener);
        proxy.setOnErrorListener(internalErrorListener);
        proxy.setOnBufferingUpdateListener(bufferingUpdateListener);
        proxy.setOnSeekCompleteListener(seekListenerSet);
        proxy.setOnScreenShotFinishListener(screenShotListener);
        proxy.setOnCombineVideoListener(combineVideoListener);
        proxy.setOnADPlayListener(adPlayListener);
        proxy.setOnPostADPlayListener(postADListener);
        proxy.setOnMidADPlayListener(midADListener);
        proxy.setOnNetworkErrorListener(networkErrorListener);
        proxy.setOnADCountListener(adCountListener);
        proxy.setOnNetworkSpeedListener(networkSpeedListener);
        proxy.setOnNetworkSpeedPerMinute(networkSpeedPerMinuteListener);
        proxy.setOnBufferPercentUpdateListener(bufferPercentListener);
        proxy.setOnIsInitialListener(isInitialListener);
        proxy.setOnRealVideoStartListener(realVideoStartHandler);
        proxy.setOnLodingStatusListener(internalLoadingListener);
        proxy.setmOnLodingStatusListenerNoTrack(loadingNoTrackListener);
        proxy.setOnCurrentPositionUpdateListener(positionHandler);
        proxy.setOnVideoIndexUpdateListener(videoIndexListener);
        proxy.setOnVideoCurrentIndexUpdateListener(videoCurrentIndexListener);
        proxy.setOnCdnSwitchListener(cdnSwitchListener);
        proxy.setOnVideoRealIpUpdateListener(videoRealIpListener);
        proxy.setOnTimeoutListener(timeoutListener);
        proxy.setOnPreLoadPlayListener(preLoadListener);
        proxy.setOnHwDecodeErrorListener(hwDecodeErrorListener);
        proxy.setOnConnectDelayListener(connectDelayListener);
        proxy.setOnHttp302DelayListener(http302DelayListener);
        proxy.setOnQualityChangeListener(qualityChangeListener);
        proxy.setOnDropVideoFramesListener(dropFramesListener);
        proxy.setOnInfoListener(infoListener);
        proxy.setmOnNativeShotDownListener(shotDownListener);
        proxy.setOnCpuUsageListener(cpuUsageListener);
        proxy.setOnSliceUpdateListener(sliceUpdateListener);
        proxy.setOnSubtitleListener(subtitleListener);
    }

    /**
     * Clears any pause request, then either starts the proxy (from PREPARED, PAUSE or SEEK_TO) or
     * enters PREPARE and queues message 8 from any other state except PLAY, which returns at once.
     * A start failure posts error 1/1 to errorListener.
     */
    final void play() {
        DebugLog.debug(LogTag.TAG_TIME, "BaseMediaPlayer play");
        PlayerLog.log("BaseMediaPlayer play ");
        pausePending = false;
        if (state == STATE.PLAY) {
            PlayerLog.log("STATE.PLAY return ");
            return;
        }
        if (state != STATE.PREPARED && state != STATE.PAUSE && state != STATE.SEEK_TO) {
            state = STATE.PREPARE;
            if (handler != null) {
                handler.sendEmptyMessage(8);
            }
        } else {
            state = STATE.PLAY;
            try {
                if (player != null) {
                    DebugLog.debug(LogTag.TAG_TIME, "BaseMediaPlayer player start");
                    PlayerLog.log("internalStart");
                    player.start();
                    PlayFlowTrace.mark("BaseMediaPlayerStart");
                }
            } catch (Exception e) {
                postError(null, 1, 1);
                return;
            }
        }
    }

    public void setPlayerProperties(Map<Integer, String> properties) {
        this.timeoutProperties = properties;
    }

    /**
     * Asks the proxy directly and returns 0 if it throws; only without a proxy does it fall back
     * to the last polled currentPosition.
     */
    public int getCurrentPosition() {
        try {
            if (player != null) {
                return player.getCurrentPosition();
            }
        } catch (Exception e) {
            return 0;
        }
        return currentPosition;
    }

    /**
     * Drops any queued seek first so only the newest target runs; seekListener is told
     * immediately, before the seek executes. Without a handler, before the first start, the call
     * is ignored entirely.
     */
    public void seekTo(int pos) {
        if (handler != null) {
        	//防止Handler 缓存消息多个Seek 消息
        	handler.removeMessages(3);
            Message msg = Message.obtain();
            msg.what = 3;
            msg.arg1 = pos;
            handler.sendMessage(msg);

            if (seekListener != null) {
                seekListener.onSeek();
            }
        }
    }

    /**
     * pausePending covers the time before onPrepared runs, which then pauses instead of starting;
     * message 4 also pauses a proxy that already exists.
     */
    public void pause() {
        DebugLog.debug(LogTag.TAG_TIME, "BaseMediaPlayer send pause");
        pausePending = true;
        if (handler != null) {
            handler.sendEmptyMessage(4);
        }
    }

    /**
     * The instance lock keeps prepareLooper's reading of released and cancelQuitLooper consistent
     * with the locked sections of internalRelease2. It ensures a handler thread exists, queues a
     * start and restarts the position poll.
     */
    public synchronized void start() {
        PlayerLog.log("BaseMediaPlayer start " + ((videoInfo!=null)?videoInfo.getVideoEncodeId():""));
        DebugLog.debug(LogTag.TAG_TIME, "BaseMediaPlayer start");

        prepareLooper();
        DebugLog.debug(LogTag.TAG_TIME, "BaseMediaPlayer prepareLooper donehandler"+handler);

        if (handler != null) {
            handler.sendEmptyMessage(0);
            // Removing before re-posting leaves a single poll message pending even when start is
            // called repeatedly; its first pass runs one second later.
            handler.removeMessages(1);
            handler.sendEmptyMessageDelayed(1, 1000);
        }
    }

    /**
     * State and initialized change at once on the caller thread; every queued message, the
     * position poll included, is dropped and only the stop step is queued, so the next start goes
     * through internalReset.
     */
    public void stop() {
        initialized = false;
        state = STATE.STOP;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler.sendEmptyMessage(5);
        }

    }


    /**
     * Resets playback bookkeeping on the caller thread, drops every queued message, queues the
     * release step (2) and frees the texture Surface; the proxy itself is released later by
     * internalRelease2.
     */
    public void release2() {
        DebugLog.debug(tag, "release enter");
        PlayerLog.log("BaseMediaPlayer release() mHandler:"+(handler==null));

        currentPosition = 0;
        lastPosition = 0;
        stuckCount = 0;
        positionTick = 0;
        pendingSeekPosition = 0;
        lastState = STATE.IDLE;
        state = STATE.IDLE;
        initialized = false;

        stuckCount = 0;
        postADUrl = "";
        postADStartTime = 0;

        laifengTSMode = -1;
        pursueType = -1;
        bufferTimeBeforePlay = "";
        bufferTimePlaying = "";

        try {
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
                handler.sendEmptyMessage(2);
            }
        } catch (Exception e) {
            PlayerLog.log("BaseMediaPlayer release() error " + DeviceUtil.getStackTrace(e));
        }

        if (mSurface != null) {
            mSurface.release();
        }
        mSurface = null;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    /**
     * Parameters come height first, then width.
     */
    public void setVideoSize(int videoHeight, int videoWidth){
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
    }


    /**
     * Falls back to videoInfo's duration (or 0) when no proxy exists or a release is in progress;
     * an IllegalStateException from the proxy yields 0, other exceptions propagate.
     */
    public synchronized int getDuration() {
        if (player == null || released)
        {
            if (videoInfo != null) {
                return videoInfo.getDurationMs();
            }
            return 0;
        }

        try{
            return player.getDuration();
        }
        catch(IllegalStateException e){
            DebugLog.error(LogTag.TAG_PLAYER, Log.getStackTraceString(e));
        }
        return 0;
    }

    public void setCompletionListener(MediaPlayer.OnCompletionListener l) {
        completionListener = l;
    }


  private OnRealVideoCompletionListener realVideoCompletionListener;

  public void setRealVideoCompletionListener(OnRealVideoCompletionListener realVideoCompletionListener) {
      this.realVideoCompletionListener = realVideoCompletionListener;
  }

    public void setBufferingUpdateListener(MediaPlayer.OnBufferingUpdateListener l) {
        bufferingUpdateListener = l;
    }

    public void setSeekCompleteListener(MediaPlayer.OnSeekCompleteListener l) {
        seekCompleteListener = l;
    }

    public void setPreparedListener(MediaPlayer.OnPreparedListener l) {
        preparedListener = l;
    }

    public void setVideoSizeChangedListener(MediaPlayer.OnVideoSizeChangedListener l) {
        videoSizeListener = l;
    }

    public void setErrorListener(MediaPlayer.OnErrorListener l) {
        errorListener = l;
    }

    public void setPlayerListener(StateListener l) {
        bufferListener = l;
    }

    OnCurrentPositionUpdateListener positionUpdateListener;

    public void setPositionUpdateListener(OnCurrentPositionUpdateListener l) {
        positionUpdateListener = l;
    }

    OnTimeoutListener timeoutListener;

    public void setTimeoutListener(OnTimeoutListener l) {
        timeoutListener = l;
    }

    OnUplayerPreparedListener uplayerPreparedListener;

    private OnPreLoadPlayListener preLoadListener;

    public void setPreLoadPlayListener(OnPreLoadPlayListener l) {
        preLoadListener = l;
    }

    /**
     * Posted on the main looper; the poll calls it on every pass that shows progress or a pause,
     * so onEndLoading can repeat many times.
     */
    public void postEndLoading() {
        mainHandler.post(new Runnable() {
            public void run() {
                if (loadingListener != null) {
                    loadingListener.onEndLoading(null);
                }
            }
        });
    }

    private void postStartLoading() {
        mainHandler.post(new Runnable() {
            public void run() {
                if (loadingListener != null) {
                    loadingListener.onStartLoading();
                }
            }
        });
    }

    /**
     * Posted once per poll run, when stuckCount reaches 20.
     */
    private void postTimeout() {
        mainHandler.post(new Runnable() {
            public void run() {
                if (timeoutListener != null) {
                    timeoutListener.onTimeOut();
                }
            }
        });
    }

    /**
     * If a release is queued (message 2) or running, cancelQuitLooper is set so internalRelease2
     * keeps the thread; when both hold, the queued release is also removed. Otherwise a new
     * HandlerThread and handler are created only when none exists, and the current handler is
     * reused.
     */
    private void prepareLooper() {
        boolean cancelQuit = handler!= null && handler.hasMessages(2);
        DebugLog.debug("BaseMediaPlayer_Handler", "prepareLooper 1"+released+" hasmessage"+cancelQuit);
        if (cancelQuit || released) {
            DebugLog.debug("BaseMediaPlayer_Handler", "prepareLooper cancelQuitLooper");
            cancelQuitLooper = true;
            if (cancelQuit && released) {
                DebugLog.debug("BaseMediaPlayer_Handler", "prepareLooper 1");
                handler.removeMessages(2);
            }
        } else if (needNewLooper) {
            DebugLog.debug("BaseMediaPlayer_Handler", "prepareLooper 2");
            needNewLooper = false;
            handlerThread = new HandlerThread("PlayerThread");
            handlerThread.start();
            DebugLog.debug("BaseMediaPlayer_Handler", "prepareLooper 3");
            handler = new PlayerHandler(this, handlerThread.getLooper());
        }
    }

    /**
     * Closes any preload source, then stops the proxy; the proxy object and handler thread stay
     * for reuse.
     */
    private void internalStop2() {
        DebugLog.debug("BaseMediaPlayer_Handler", "internalStop, cancelQuitLooper:"+cancelQuitLooper);
        PlayerLog.log("BaseMediaPlayer internalStop() mCurrentPlayer:"+(player==null));
        if (player != null && preloadSource != -1) {
            DebugLog.debug(tag, "closePreloadDataSource:" + preloadSource);
            player.closePreloadDataSource(preloadSource);
            preloadSource = -1;
        }

        try {
            if (player != null) {
                player.stop();
            }
        } catch (Exception e) {
            PlayerLog.log("BaseMediaPlayer internalStop() error:" + DeviceUtil.getStackTrace(e));
            DebugLog.error(tag, e);
        }
    }

    /**
     * Marks released under the lock, closes the preload source, releases and drops the proxy, then
     * either keeps the handler thread because a start arrived meanwhile (cancelQuitLooper) or
     * clears the handler, quits its thread and flags that the next start needs a new one.
     */
    protected void internalRelease2() {
        DebugLog.debug("BaseMediaPlayer_Handler", "internalRelease, cancelQuitLooper:"+cancelQuitLooper);

        PlayerLog.log("BaseMediaPlayer internalRelease() mCurrentPlayer:"+(player==null));
        synchronized(this) {
        	released = true;
        }
        DebugLog.debug("BaseMediaPlayer_Handler", "internalRelease, ");
        if (player != null && preloadSource != -1) {
            DebugLog.debug(tag, "closePreloadDataSource:" + preloadSource);
            player.closePreloadDataSource(preloadSource);
            preloadSource = -1;
        }
        try {
            if (player != null) {
                DebugLog.debug("BaseMediaPlayer_Handler", "internalRelease, 2");
                player.release();
                DebugLog.debug("BaseMediaPlayer_Handler", "internalRelease, 3");
                player = null;
            }
        } catch (Exception e) {
            PlayerLog.log("BaseMediaPlayer internalRelease() error:" +
                    DeviceUtil.getStackTrace(e));
            DebugLog.error(tag, e);
        }

        synchronized (this) {
            DebugLog.debug("BaseMediaPlayer_Handler", "internalRelease, 4");
            if (cancelQuitLooper) {
                DebugLog.debug("BaseMediaPlayer_Handler",
                        "internalRelease, cancelQuitLooper is true, return");
                cancelQuitLooper = false;
                released = false;
                return;
            }
            DebugLog.debug("BaseMediaPlayer_Handler", "internalRelease, 5");
            // handler is nulled before the thread quits, so callers that check handler != null
            // stop queueing work for it.
            handler.removeCallbacksAndMessages(null);

            handler = null;
            DebugLog.debug("BaseMediaPlayer_Handler", "internalRelease, 6");
            handlerThread.quit();
            DebugLog.debug("BaseMediaPlayer_Handler", "internalRelease, 7");
            needNewLooper = true;
            released = false;
        }
        DebugLog.debug("BaseMediaPlayer_Handler", "internalRelease done");

    }

    public void changeVideoSize(int width, int height) {
        try {
            if (player == null) {
                DebugLog.debug(tag, "changeVideoSize:mCurrentPlayer == null");
                return;
            }

            player.changeVideoSize(width, height);
        } catch (Exception e) {
            DebugLog.error(tag, Log.getStackTraceString(e));
        }
    }

    public void setScreenShotListener(OnScreenShotFinishListener onScreenShotFinishListener) {
        screenShotListener = onScreenShotFinishListener;
    }

    private OnScreenShotFinishListener screenShotListener;

    private OnCombineVideoListener combineVideoListener;

    public void setCombineVideoListener(OnCombineVideoListener onCombineVideoListener) {
        combineVideoListener = onCombineVideoListener;
    }

    private OnADPlayListener adPlayListener;

    public void setAdPlayListener(OnADPlayListener onADPlayListener) {
        adPlayListener = onADPlayListener;
    }

    private OnPostADPlayListener postADListener;

    public void setPostADListener(OnPostADPlayListener onPostADPlayListener) {
        postADListener = onPostADPlayListener;
    }

    private OnMidADPlayListener midADListener;

    public void setMidADListener(OnMidADPlayListener l) {
        midADListener = l;
    }

    private OnNetworkErrorListener networkErrorListener;

    public void setNetworkErrorListener(OnNetworkErrorListener l) {
        networkErrorListener = l;
    }

    OnLoadingStatusListener loadingListener;

    public void setLoadingListener(OnLoadingStatusListener l) {
        loadingListener = l;
    }

    private OnLoadingStatusListenerNoTrack loadingNoTrackListener;

    public void setLoadingNoTrackListener(OnLoadingStatusListenerNoTrack l) {
        loadingNoTrackListener = l;
    }

    private OnSeekListener seekListener;
    private OnADCountListener adCountListener;

    public void setAdCountListener(OnADCountListener onADCountListener) {
        adCountListener = onADCountListener;
    }

    private OnNetworkSpeedListener networkSpeedListener;

    public void setNetworkSpeedListener(OnNetworkSpeedListener l) {
        networkSpeedListener = l;
    }

    private OnNetworkSpeedPerMinute networkSpeedPerMinuteListener;

    public void setNetworkSpeedPerMinuteListener(OnNetworkSpeedPerMinute l) {
        networkSpeedPerMinuteListener = l;
    }

    private OnBufferPercentUpdateListener bufferPercentListener;
    private OnIsInitialListener isInitialListener;

    public void setIsInitialListener(OnIsInitialListener isInitialListener) {
        this.isInitialListener = isInitialListener;
    }

    OnRealVideoStartListener realVideoStartListener;

    public void setRealVideoStartListener(OnRealVideoStartListener l) {
        realVideoStartListener = l;
    }

    private OnSliceUpdateListener sliceUpdateListener;

    public void setSliceUpdateListener(OnSliceUpdateListener l) {
        sliceUpdateListener = l;
    }

    private OnVideoIndexUpdateListener videoIndexListener;

    public void setVideoIndexListener(OnVideoIndexUpdateListener videoIndexListener) {
        this.videoIndexListener = videoIndexListener;
    }

    private OnVideoCurrentIndexUpdateListener videoCurrentIndexListener;

    public void setVideoCurrentIndexListener(OnVideoCurrentIndexUpdateListener l) {
        this.videoCurrentIndexListener = l;
    }

    private OnVideoRealIpUpdateListener videoRealIpListener;

    public void setVideoRealIpListener(OnVideoRealIpUpdateListener l) {
        videoRealIpListener = l;
    }

    private OnInfoListener infoListener;

    public void setInfoListener(OnInfoListener l) {
        infoListener = l;
    }

    private OnCdnSwitchListener cdnSwitchListener;

    public void setCdnSwitchListener(OnCdnSwitchListener l) {
        cdnSwitchListener = l;
    }

    private OnConnectDelayListener connectDelayListener;

    public void setConnectDelayListener(OnConnectDelayListener l) {
        connectDelayListener = l;
    }

    private OnHttp302DelayListener http302DelayListener;

    public void setHttp302DelayListener(OnHttp302DelayListener l) {
        http302DelayListener = l;
    }

    private OnQualityChangeListener qualityChangeListener;

    public void setQualityChangeListener(OnQualityChangeListener l) {
        qualityChangeListener = l;
    }

    private OnDropVideoFramesListener dropFramesListener;

    public void setDropFramesListener(OnDropVideoFramesListener l) {
        dropFramesListener = l;
    }

    private OnNativeShotDownListener shotDownListener;
    private OnCpuUsageListener cpuUsageListener;

    public void setCpuUsageListener(OnCpuUsageListener l) {
    	cpuUsageListener = l;
    }

    private OnHwDecodeErrorListener hwDecodeErrorListener;

    private boolean hardwareDecode;

    /**
     * Internal adapters bound in place of the caller's listeners; each is built on this instance.
     */
    private MediaPlayer.OnSeekCompleteListener seekListenerSet = new SeekCompleteListener(this);
    private OnPreparedListener preparedCallback = new PreparedListener(this);
    private MediaPlayer.OnErrorListener internalErrorListener = new ErrorListener(this);
    private OnLoadingStatusListener internalLoadingListener = new LoadingListener(this);

    private OnRealVideoStartListener realVideoStartHandler = new RealVideoStartListener(this);
    private OnCurrentPositionUpdateListener positionHandler = new PositionListener(this);

    /**
     * Asks the live proxy when one exists, otherwise reports whether MediaPlayerProxy supports
     * uplayer at all.
     */
    public boolean isUplayerActive() {
        if (player != null) {
            return player.isUsingUMediaplayer();
        } else
            return MediaPlayerProxy.isUplayerSupported();
    }

    /**
     * Remembered so every prepare reapplies it; enableVoice also pushes a change to a live proxy.
     */
    private int voiceEnabled = 1;

    private int laifengTSMode = -1;

    private int pursueType = -1;//追帧策略

    private String bufferTimeBeforePlay = "";//起播前缓冲时间

    private String bufferTimePlaying = "";//起播后缓冲时间

    /**
     * Ignored without a proxy; errors are logged, not thrown.
     */
    public void setMidADDataSource(String url) {
        try {
            if(player == null)
                return;
            player.setMidADDataSource(url);
        } catch (Exception e) {
            DebugLog.error(tag, Log.getStackTraceString(e));
        }
    }

    public void prepareMidAD() {
        try {
            if(player == null)
                return;
            player.prepareMidAD();
        } catch (Exception e) {
            DebugLog.error(tag, Log.getStackTraceString(e));
        }
    }

    /**
     * Replaces any queued switch so only the newest source is applied; the user agent passed here
     * is null. Ignored before the first start.
     */
    public void requestDataSourceSwitch(String dataSource) {
        if(handler == null) {
            return;
        }
        handler.removeMessages(7);
        handler.sendMessage(handler.obtainMessage(7, new PendingSource(this, dataSource, null)));
    }

    /**
     * Recomputes hardware decoding before switching, as preparePlayer does for a new source.
     */
    private void internalSwitchDataSource(String url, String userAgent) {
        try {
            if(player == null)
                return;
            updateHardwareDecode();
            player.switchDataSource(url, userAgent);
        } catch (Exception e) {
            DebugLog.error(tag, Log.getStackTraceString(e));
        }
    }

    /**
     * True only with a proxy and a state of PREPARED, PLAY, PAUSE or SEEK_TO.
     */
    public boolean isActive() {
        return player != null
                && state != BaseMediaPlayer.STATE.PREPARE
                && state != BaseMediaPlayer.STATE.IDLE
                && state != BaseMediaPlayer.STATE.STOP;
    }

    public double getAvgVideoBitrate() {
        if (player != null) {
            return player.getAvgVideoBitrate();
        } else {
            return 0;
        }
    }

    public double getVideoFrameRate() {
        if (player != null) {
            return player.getVideoFrameRate();
        } else {
            return 0.0;
        }
    }

    /**
     * Posted to the handler thread so it runs in order with the queued lifecycle steps; dropped
     * silently when there is no handler.
     */
    public void switchPlayerMode(final int playerMode, final int vrType) {
        if (handler != null) {
            handler.post(new Runnable() {
                public void run() {
                    try {
                        if (player != null) {
                            player.switchPlayerMode(playerMode, vrType);
                        }
                    } catch (IllegalStateException e) {
                        DebugLog.debug(LogTag.TAG_PLAYER, Log.getStackTraceString(e));
                    }
                }
            });
        }
    }


    public void setPlaySpeed(final double playSpeed) {
        if (handler != null) {
            handler.post(new Runnable() {
                public void run() {
                    try {
                        if (player != null) {
                            player.setPlaySpeed(playSpeed);
                        }
                    } catch (IllegalStateException e) {
                        DebugLog.debug(LogTag.TAG_PLAYER, Log.getStackTraceString(e));
                    }
                }
            });
        }
    }

    /**
     * Stored even without a handler, so the next prepare applies it.
     */
    public void enableVoice(final int enabled) {
        voiceEnabled = enabled;
        if (handler != null) {
            handler.post(new Runnable() {
                public void run() {
                    try {
                        if (player != null) {
                            player.enableVoice(enabled);
                        }
                    } catch (IllegalStateException e) {
                        DebugLog.error(tag, Log.getStackTraceString(e));
                    }
                }
            });
        }
    }

    public int getVoiceEnabled() {
        return voiceEnabled;
    }

    /**
     * Last cut-mode request; preparePlayer replays it on a new source when pointerId is not -1.
     */
    GestureState videoRendCut = new GestureState();

    /**
     * Always stored; sent to the proxy now only when isActive, otherwise applied on the next
     * prepare.
     */
    public void setVideoRendCutMode(int pointerId, float offsetX, float offsetY) {
        if (videoRendCut != null) {
            videoRendCut.pointerId = pointerId;
            videoRendCut.offsetX = offsetX;
            videoRendCut.offsetY = offsetY;
        }
        if (isActive()) {
            player.setVideoRendCutMode(pointerId, offsetX, offsetY);
        }
    }

    private UpsRequestParams playerOptions;

    public void setPlayerOptions(UpsRequestParams params) {
        playerOptions = params;
    }

    /**
     * Hardware decoding is chosen for local playback streams, or for offline requests that are not
     * RTMP; everything else, including a missing videoInfo, gets false.
     */
    private boolean computeHardwareDecode() {
        if (videoInfo == null) {
            return false;
        }

        if(videoInfo.getPlaybackStream() != null && videoInfo.getPlaybackStream().isLocalPlayback() ) {
            // 本地下载文件播放使用硬解码
            return true;
        }

        if (playerOptions.isOffline() && !videoInfo.isRtmp()) {
            return true;
        }

        return false;
    }

    /**
     * The same flag drives the proxy setting and videoInfo's DRM bypass.
     */
    private void updateHardwareDecode() {
        hardwareDecode = computeHardwareDecode();
        if (player != null) {
            player.setHardwareDecode(hardwareDecode);
        }

        if (videoInfo != null) {
            videoInfo.setDrmBypass(hardwareDecode);
        }
    }

    public void setProperty(int id, String value) {
        if (player != null) {
            player.setProperty(id, value);
        }
    }

    /**
     * Bound to the main looper at construction; the post helpers deliver listener callbacks
     * through it.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Created by prepareLooper and quit by internalRelease2.
     */
    private HandlerThread handlerThread;

    public void playPostAD() {
        if (player != null) {
            player.playPostAD();
        }
    }

    private void setLoopPlay(boolean loop) {
        this.loop = loop;
    }

	/**
	 * 1 sets live, 2 sets live and loop, 3 sets loop only; other values change nothing, and no
	 * flag value clears either setting.
	 */
	public void applyPlayFlag(int flag) {
        if (flag == 1) {
            setLive(true);
        } else if (flag == 3) {
            setLoopPlay(true);
        } else if (flag == 2) {
            setLive(true);
            setLoopPlay(true);
        }
    }

}
