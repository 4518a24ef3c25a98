/*
 * Declares the controls a caller needs over one player: starting a PlayVideoInfo, transport and
 * speed, surfaces, buffering and quality, listeners and queued tasks, and teardown. The run of
 * default methods are aliases that forward to an abstract member with no logic of their own, so an
 * implementation only has to supply the abstract methods.
 */
package com.youku.playerservice;

import android.view.SurfaceView;
import android.view.TextureView;

import com.youku.playerservice.data.MediaSourceInfo;
import com.youku.playerservice.statistics.PlayTimeTrack;

public interface PlayerControl {

	int getCurrentState();

	void playVideo(PlayVideoInfo playInfo);

	void start();

	double getPlaySpeed();

	void setPlaySpeed(double playSpeed);

	boolean isPlayingState();

	void pause();

	void stop();

	void seekTo(int msec);

	void setSurfaceView(SurfaceView surfaceView);

	void setTextureView(TextureView textureView);

	MediaSourceInfo getPlayData();

	int getBufferedTime();

	int getDuration();

	int getCurrentPosition();

	double getAvgBitrate();

	double getVideoFrameRate();

	void setVideoAdjust(int contrast, float setsaturation, float lum);

	int getBufferPercent();

	void setBufferSize(int kb);

	int getResumeState();

	boolean isSeekingNow();

	void changeVideoSize(int w, int h);

	void setPlayerConfig(PlaylistBuilder playerConfig);

	PlaylistBuilder getPlayerConfig();

	void onNetworkChange(int state, boolean showMsg);

	void addPlayTask(Callback2<Void> task);

	void addSeekTask(Callback2<Void> task);

	void destroy();

	void release();

	void addInfoListener(PlayerEventListener listener);

	void addPlayEventListener2(PlayerListener2 listener);

	PlayVideoInfo getPlayInfo();

	void addPlayEventListenerFirst(PlayerListener2 listener);

	PlayTimeTrack getStatistics();

	void setStatistics(PlayTimeTrack statistics);

	void replay();

	UpsRequestParams getRequestParams();

	int getVideoWidth();

	int getVideoHeight();

	// The names the plugins and trackers use for the members above.

	default MediaSourceInfo getMediaSourceInfo() { return getPlayData(); }

	/**
	 * These five getters all return getPlayData().
	 */
	default MediaSourceInfo getMediaSource() { return getPlayData(); }

	default MediaSourceInfo getVideoInfo() { return getPlayData(); }

	default MediaSourceInfo getPlayerInfo() { return getPlayData(); }

	default MediaSourceInfo getCurrentMedia() { return getPlayData(); }

	/**
	 * Both return getPlayInfo().
	 */
	default PlayVideoInfo getPlayVideoInfo() { return getPlayInfo(); }

	default PlayVideoInfo getPlaybackInfo() { return getPlayInfo(); }

	default boolean isPlaying() { return isPlayingState(); }

	/**
	 * play and resume both call start, so they behave the same.
	 */
	default void play() { start(); }

	default void resume() { start(); }

	default double getSpeed() { return getPlaySpeed(); }

	default void setSpeed(double speed) { setPlaySpeed(speed); }

	default int getState() { return getCurrentState(); }

	default int getPlaybackState() { return getCurrentState(); }

	/**
	 * Both bitrate aliases return the average bitrate.
	 */
	default double getAvgVideoBitrate() { return getAvgBitrate(); }

	default double getVideoBitrate() { return getAvgBitrate(); }

	default PlayTimeTrack getPlayTimeTrack() { return getStatistics(); }

	default void setPlayTimeTrack(PlayTimeTrack track) { setStatistics(track); }

	/**
	 * Returns getStatistics(), the same as getPlayTimeTrack.
	 */
	default PlayTimeTrack chooseStreamMode() { return getStatistics(); }

	/**
	 * Both getAccountInfo and getPlayerSettings return the request params object.
	 */
	default UpsRequestParams getAccountInfo() { return getRequestParams(); }

	default UpsRequestParams getPlayerSettings() { return getRequestParams(); }

	/**
	 * Adds to the listener list rather than replacing an earlier listener, because it forwards to
	 * addPlayEventListener2.
	 */
	default void setPlayerListener(PlayerListener2 listener) { addPlayEventListener2(listener); }

	default void addEventListener(PlayerListener2 listener) { addPlayEventListener2(listener); }

	/**
	 * Goes to the info listener list, not the play-event list.
	 */
	default void setEventListener(PlayerEventListener listener) { addInfoListener(listener); }

	default void addInterceptor(Callback2<Void> task) { addPlayTask(task); }

	/**
	 * A plain pause; nothing here marks it as a tip pause.
	 */
	default void pauseForTip() { pause(); }

	/**
	 * Forwards to release, not destroy.
	 */
	default void onActivityDestroy() { release(); }

	/**
	 * Forwards to stop, not release.
	 */
	default void resetPlayer() { stop(); }

	/**
	 * Passes mode as the contrast argument and the two offsets as saturation and luminance, in
	 * that order.
	 */
	default void setVideoCutMode(int mode, float offsetX, float offsetY) { setVideoAdjust(mode, offsetX, offsetY); }

	void setPlaybackInfo(PlayVideoInfo info);

	boolean isBuffering();

	void setDisplayMode(int mode);

	void addScreenStateListener(com.youku.oneplayer.api.ScreenStateListener listener);

	void setEventForwarder(OnChangeListener forwarder);

	Object getAdapter();

	/** Switches to the stream of the quality code; smooth switches without a restart where it can. */
	void selectStream(int quality, boolean smooth);

}
