// Stand-in for the native video player (a device/renderer) behind the com.youku.uplayer API: plays nothing, reports progress.
package com.youku.uplayer;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the native video player (a device/renderer) behind the uplayer API. It takes a data
 * source (a plain url, or the player's playlist text whose #EXTINF lines give the segment lengths),
 * reports prepared, real-video start, positions once a second and completion on the main thread,
 * and draws nothing.
 */
public class MediaPlayerProxy {

    private final boolean live;
    private String dataSource;
    private Handler handler;
    private boolean prepared;
    private boolean playing;
    private boolean released;
    private boolean started;
    private boolean loop;
    private int duration;
    private int basePosition;
    private long startUptime;
    private double playSpeed = 1.0;

    private OnPreparedListener onPreparedListener;
    private MediaPlayer.OnVideoSizeChangedListener onVideoSizeChangedListener;
    private MediaPlayer.OnCompletionListener onCompletionListener;
    private MediaPlayer.OnErrorListener onErrorListener;
    private MediaPlayer.OnBufferingUpdateListener onBufferingUpdateListener;
    private MediaPlayer.OnSeekCompleteListener onSeekCompleteListener;
    private OnRealVideoCompletionListener onRealVideoCompletionListener;
    private OnRealVideoStartListener onRealVideoStartListener;
    private OnCurrentPositionUpdateListener onCurrentPositionUpdateListener;
    private OnQualityChangeListener onQualityChangeListener;
    private OnSubtitleListener onSubtitleListener;
    private volatile List<AssSubtitle> subtitles;
    private volatile List<int[]> subtitleTimes;
    private int subtitlesShown;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!playing || released) {
                return;
            }
            int position = getCurrentPosition();
            if (onCurrentPositionUpdateListener != null) {
                onCurrentPositionUpdateListener.onCurrentPositionUpdate(position, duration);
            }
            if (!live && duration > 0 && position >= duration) {
                if (loop) {
                    basePosition = 0;
                    startUptime = SystemClock.uptimeMillis();
                } else {
                    playing = false;
                    basePosition = duration;
                    if (onRealVideoCompletionListener != null) {
                        onRealVideoCompletionListener.onRealVideoCompletion();
                    }
                    if (onCompletionListener != null) {
                        onCompletionListener.onCompletion(null);
                    }
                    return;
                }
            }
            showSubtitles(position);
            handler.postDelayed(this, 1000);
        }
    };

    public MediaPlayerProxy(boolean live) {
        this.live = live;
    }

    public static boolean isUplayerSupported() {
        return true;
    }

    public static boolean isHD2Supported() {
        return true;
    }

    public static boolean isHD3Supported() {
        return false;
    }

    public static boolean is3GRAM() {
        return Runtime.getRuntime().maxMemory() >= 256L * 1024 * 1024;
    }

    public static boolean is4GRAM() {
        return Runtime.getRuntime().maxMemory() >= 512L * 1024 * 1024;
    }

    public void setDataSource(String url) {
        this.dataSource = url;
        this.duration = parseDuration(url);
    }

    /** Sum of the #EXTINF segment lengths, in ms, of the playlist text or local playlist file; 0 for a plain url. */
    private static int parseDuration(String source) {
        if (source == null) {
            return 0;
        }
        java.io.File file = new java.io.File(source);
        if (source.startsWith("/") && file.isFile()) {
            try {
                source = new String(java.nio.file.Files.readAllBytes(file.toPath()), "UTF-8");
            } catch (java.io.IOException e) {
                return 0;
            }
        }
        double seconds = 0;
        for (String line : source.split("\n")) {
            line = line.trim();
            if (line.startsWith("#EXTINF:")) {
                String value = line.substring(8).split("[ ,]")[0];
                try {
                    seconds += Double.parseDouble(value);
                } catch (NumberFormatException e) {
                    // not a length
                }
            }
        }
        return (int) (seconds * 1000);
    }

    public void prepareAsync() {
        handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (released) {
                    return;
                }
                if (dataSource == null || dataSource.length() == 0) {
                    if (onErrorListener != null) {
                        onErrorListener.onError(null, 1, 0);
                    }
                    return;
                }
                prepared = true;
                if (onPreparedListener != null) {
                    onPreparedListener.onPrepared(MediaPlayerProxy.this);
                }
            }
        });
    }

    public void start() {
        if (!prepared || released || playing) {
            return;
        }
        playing = true;
        startUptime = SystemClock.uptimeMillis();
        if (!started) {
            started = true;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (!released && onRealVideoStartListener != null) {
                        onRealVideoStartListener.onRealVideoStart();
                    }
                }
            });
        }
        handler.removeCallbacks(tick);
        handler.postDelayed(tick, 1000);
    }

    public void pause() {
        if (playing) {
            basePosition = getCurrentPosition();
            playing = false;
        }
    }

    public void stop() {
        pause();
        prepared = false;
    }

    public void release() {
        playing = false;
        prepared = false;
        released = true;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    public boolean isReleased() {
        return released;
    }

    public boolean isUsingUMediaplayer() {
        return true;
    }

    public void seekTo(int msec) {
        basePosition = Math.max(0, duration > 0 ? Math.min(msec, duration) : msec);
        startUptime = SystemClock.uptimeMillis();
        if (handler != null && onSeekCompleteListener != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (!released) {
                        onSeekCompleteListener.onSeekComplete(null);
                    }
                }
            });
        }
    }

    public int getCurrentPosition() {
        if (!playing) {
            return basePosition;
        }
        int position = basePosition + (int) ((SystemClock.uptimeMillis() - startUptime) * playSpeed);
        return duration > 0 && !live ? Math.min(position, duration) : position;
    }

    public int getDuration() {
        return duration;
    }

    public double getAvgVideoBitrate() {
        return 0;
    }

    public double getVideoFrameRate() {
        return 0;
    }

    public void setPlaySpeed(double speed) {
        basePosition = getCurrentPosition();
        startUptime = SystemClock.uptimeMillis();
        playSpeed = speed;
    }

    public void setIsLoopPlay(boolean loop) {
        this.loop = loop;
    }

    /** Plays on from the same position in the new source (another quality) and reports the switch. */
    public void switchDataSource(String url, String userAgent) {
        setDataSource(url);
        if (handler != null && onQualityChangeListener != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (!released) {
                        onQualityChangeListener.onQualityChangeSuccess();
                    }
                }
            });
        }
    }

    public int preloadDataSource(String url, int type) {
        return -1;
    }

    public void closePreloadDataSource(int id) {
    }

    // Output, decoding and stream settings: a renderer that draws nothing takes them and keeps none.
    public void setDisplay(SurfaceHolder holder) {
    }

    public void setTextureViewSurface(Surface surface) {
    }

    public void setAudioStreamType(int type) {
    }

    public void setScreenOnWhilePlaying(boolean screenOn) {
    }

    public void setStremType(int type) {
    }

    public void setHLS(boolean hls) {
    }

    public void setDRM(boolean drm) {
    }

    public void setCopyright_key_client(String key) {
    }

    public void setHardwareDecode(boolean hardwareDecode) {
    }

    public void setProperty(int id, String value) {
    }

    public void setPropertyMap(Map<Integer, String> properties) {
    }

    public void setPlayerTimeoutProperty(Map<Integer, String> properties) {
    }

    public void setPositionFrequency(String frequency) {
    }

    public void setUseAliPlayer(boolean use) {
    }

    public void setPursueVideoFrameType(int type) {
    }

    public void setLiveBufferProperty(String beforePlay, String playing) {
    }

    public void setSubtitleNativeRender(boolean nativeRender) {
    }

    /** Loads the ASS subtitle file; its lines are reported through the subtitle listener while playing. */
    public void setFirstSubtitleUrl(final String url) {
        if (url == null) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                loadSubtitles(url);
            }
        }, "subtitle-loader").start();
    }

    private void loadSubtitles(String url) {
        List<AssSubtitle> list = new ArrayList<>();
        List<int[]> times = new ArrayList<>();
        List<AssSubtitle.AssStyle> styles = new ArrayList<>();
        try (BufferedReader in = new BufferedReader(new InputStreamReader(new URL(url).openStream(), "UTF-8"))) {
            for (String line; (line = in.readLine()) != null; ) {
                if (line.startsWith("Style:")) {
                    // Name, Fontname, Fontsize, PrimaryColour, SecondaryColour, OutlineColour, BackColour, ...
                    String[] f = line.substring(6).split(",");
                    AssSubtitle.AssStyle style = new AssSubtitle.AssStyle();
                    style.name = f[0].trim();
                    style.font = f[1].trim();
                    style.primaryColor = f[3].trim();
                    style.backColor = f[6].trim();
                    styles.add(style);
                } else if (line.startsWith("Dialogue:")) {
                    // Layer, Start, End, Style, Name, MarginL, MarginR, MarginV, Effect, Text
                    String[] f = line.substring(9).split(",", 10);
                    AssSubtitle cue = new AssSubtitle();
                    int start = assTime(f[1]);
                    int end = assTime(f[2]);
                    cue.styleType = f[3].trim();
                    cue.text = f[9];
                    cue.duration = end - start;
                    list.add(cue);
                    times.add(new int[]{start, end});
                }
            }
        } catch (Exception e) {
            return;
        }
        AssSubtitle header = new AssSubtitle();
        header.isHeader = true;
        header.style = styles.toArray(new AssSubtitle.AssStyle[0]);
        list.add(0, header);
        times.add(0, new int[]{0, 0});
        subtitleTimes = times;
        subtitles = list;
    }

    /** h:mm:ss.cc to ms. */
    private static int assTime(String t) {
        String[] p = t.trim().split(":");
        return (int) ((Integer.parseInt(p[0]) * 3600 + Integer.parseInt(p[1]) * 60 + Double.parseDouble(p[2])) * 1000);
    }

    private void showSubtitles(int position) {
        List<AssSubtitle> list = subtitles;
        if (list == null || onSubtitleListener == null) {
            return;
        }
        while (subtitlesShown < list.size() && subtitleTimes.get(subtitlesShown)[0] <= position) {
            if (subtitlesShown == 0 || position < subtitleTimes.get(subtitlesShown)[1]) {
                onSubtitleListener.onSubtitleUpdate(list.get(subtitlesShown));
            }
            subtitlesShown++;
        }
    }

    public void setSecondSubtitleUrl(String url) {
    }

    public void enableVoice(int enabled) {
    }

    public void setVideoRendCutMode(int mode, float offsetX, float offsetY) {
    }

    public void setLaifengTSMode(boolean mode) {
    }

    public void addPostADUrl(String url, double startTime, int position) {
    }

    public void playPostAD() {
    }

    public void setMidADDataSource(String url) {
    }

    public void prepareMidAD() {
    }

    public void changeVideoSize(int width, int height) {
    }

    public void switchPlayerMode(int mode, int vrType) {
    }

    public void setInterfaceOrientation(int orientation) {
    }

    public void setGyroscopeActive(boolean active) {
    }

    public void setGyroscope(float x, float y, float z, float w) {
    }

    public void setBinocularMode(boolean binocular) {
    }

    public void setRotationMatrix(int size, float[] matrix) {
    }

    public void resetPanoramic() {
    }

    public void panGuesture(int state, float x, float y) {
    }

    public void pinchForZoom(int state, float scale) {
    }

    public void setOnPreparedListener(OnPreparedListener l) {
        onPreparedListener = l;
    }

    public void setOnVideoSizeChangedListener(MediaPlayer.OnVideoSizeChangedListener l) {
        onVideoSizeChangedListener = l;
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener l) {
        onCompletionListener = l;
    }

    public void setOnErrorListener(MediaPlayer.OnErrorListener l) {
        onErrorListener = l;
    }

    public void setOnBufferingUpdateListener(MediaPlayer.OnBufferingUpdateListener l) {
        onBufferingUpdateListener = l;
    }

    public void setOnSeekCompleteListener(MediaPlayer.OnSeekCompleteListener l) {
        onSeekCompleteListener = l;
    }

    public void setOnRealVideoCompletionListener(OnRealVideoCompletionListener l) {
        onRealVideoCompletionListener = l;
    }

    public void setOnRealVideoStartListener(OnRealVideoStartListener l) {
        onRealVideoStartListener = l;
    }

    public void setOnCurrentPositionUpdateListener(OnCurrentPositionUpdateListener l) {
        onCurrentPositionUpdateListener = l;
    }

    public void setOnLodingStatusListener(OnLoadingStatusListener l) {

    }

    // Events a renderer that draws nothing never raises.
    public void setOnScreenShotFinishListener(OnScreenShotFinishListener l) {
    }

    public void setOnCombineVideoListener(OnCombineVideoListener l) {
    }

    public void setOnADPlayListener(OnADPlayListener l) {
    }

    public void setOnPostADPlayListener(OnPostADPlayListener l) {
    }

    public void setOnMidADPlayListener(OnMidADPlayListener l) {
    }

    public void setOnNetworkErrorListener(OnNetworkErrorListener l) {
    }

    public void setOnADCountListener(OnADCountListener l) {
    }

    public void setOnNetworkSpeedListener(OnNetworkSpeedListener l) {
    }

    public void setOnNetworkSpeedPerMinute(OnNetworkSpeedPerMinute l) {
    }

    public void setOnBufferPercentUpdateListener(OnBufferPercentUpdateListener l) {
    }

    public void setOnIsInitialListener(OnIsInitialListener l) {
    }

    public void setmOnLodingStatusListenerNoTrack(OnLoadingStatusListenerNoTrack l) {
    }

    public void setOnVideoIndexUpdateListener(OnVideoIndexUpdateListener l) {
    }

    public void setOnVideoCurrentIndexUpdateListener(OnVideoCurrentIndexUpdateListener l) {
    }

    public void setOnCdnSwitchListener(OnCdnSwitchListener l) {
    }

    public void setOnVideoRealIpUpdateListener(OnVideoRealIpUpdateListener l) {
    }

    public void setOnTimeoutListener(OnTimeoutListener l) {
    }

    public void setOnPreLoadPlayListener(OnPreLoadPlayListener l) {
    }

    public void setOnHwDecodeErrorListener(OnHwDecodeErrorListener l) {
    }

    public void setOnConnectDelayListener(OnConnectDelayListener l) {
    }

    public void setOnHttp302DelayListener(OnHttp302DelayListener l) {
    }

    public void setOnQualityChangeListener(OnQualityChangeListener l) {
        onQualityChangeListener = l;
    }

    public void setOnDropVideoFramesListener(OnDropVideoFramesListener l) {
    }

    public void setOnInfoListener(OnInfoListener l) {
    }

    public void setmOnNativeShotDownListener(OnNativeShotDownListener l) {
    }

    public void setOnCpuUsageListener(OnCpuUsageListener l) {
    }

    public void setOnSliceUpdateListener(OnSliceUpdateListener l) {
    }

    public void setOnSubtitleListener(OnSubtitleListener l) {
        onSubtitleListener = l;
    }
}
