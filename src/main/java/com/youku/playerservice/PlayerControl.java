package com.youku.playerservice;

import android.view.SurfaceView;
import android.view.TextureView;

import com.youku.playerservice.data.MediaSourceInfo;
import com.youku.playerservice.statistics.PlayTimeTrack;

/**
 * Playback control surface; state values are ints matched by number in the task classes.
 */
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

	/**
	 * Work queued to run when playback starts.
	 */
	void addPlayTask(Callback2<Void> task);

	/**
	 * Work queued for seek; QualityController runs it to change quality smoothly.
	 */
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

}
