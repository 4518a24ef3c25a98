/*
 * Combines Android MediaPlayer callbacks with the player's loading, ad, quality, slice, subtitle,
 * screenshot and timeout listener interfaces into one listener type for playback events. Six
 * lifecycle callbacks are abstract, so each implementer must write them; the other methods
 * declared here are default no-ops to override only when needed. CompletionCallback calls
 * onCompletion on each such listener held in the controller's playEventListeners.
 */
package com.youku.playerservice;

import android.media.MediaPlayer;

import com.youku.playerservice.player.StateListener;
import com.youku.uplayer.OnADCountListener;
import com.youku.uplayer.OnADPlayListener;
import com.youku.uplayer.OnCombineVideoListener;
import com.youku.uplayer.OnCurrentPositionUpdateListener;
import com.youku.uplayer.OnLoadingStatusListener;
import com.youku.uplayer.OnMidADPlayListener;
import com.youku.uplayer.OnNetworkErrorListener;
import com.youku.uplayer.OnNetworkSpeedListener;
import com.youku.uplayer.OnPostADPlayListener;
import com.youku.uplayer.OnPreparingListener;
import com.youku.uplayer.OnQualityChangeListener;
import com.youku.uplayer.OnRealVideoCompletionListener;
import com.youku.uplayer.OnRealVideoStartListener;
import com.youku.uplayer.OnScreenShotFinishListener;
import com.youku.uplayer.OnSliceUpdateListener;
import com.youku.uplayer.OnSubtitleListener;
import com.youku.uplayer.OnTimeoutListener;

public interface PlayerListener2 extends MediaPlayer.OnBufferingUpdateListener, // 缓冲区更新
                                 MediaPlayer.OnCompletionListener, // 播放完成
                                 MediaPlayer.OnErrorListener, // 播放错误
                                 MediaPlayer.OnPreparedListener,
                                 MediaPlayer.OnSeekCompleteListener,
                                 MediaPlayer.OnVideoSizeChangedListener,
                                 LoadingListener, VideoInfoCallback, OnChangeListener,
                                 StateListener,
                                 OnADCountListener,
                                 OnADPlayListener,
                                 OnCombineVideoListener,
                                 OnCurrentPositionUpdateListener,
                                 OnLoadingStatusListener,
                                 OnMidADPlayListener,
                                 OnNetworkErrorListener,
                                 OnNetworkSpeedListener,
                                 OnPostADPlayListener,
                                 OnPreparingListener,
                                 OnQualityChangeListener,
                                 OnRealVideoCompletionListener,
                                 OnRealVideoStartListener,
                                 OnScreenShotFinishListener,
                                 OnSliceUpdateListener,
                                 OnSubtitleListener,
                                 OnTimeoutListener{

    // These six have no default, so every implementer, DefaultPlayerListener included, must
    // provide them.
    public void onRelease();
    public void onRestart();
    public void onPrepareStart();
    public void onBufferingStart();
    public void onBufferingEnd();
    public void onStop();

    // DefaultPlayerListener does not override onPlayPositionUpdate, the heartbeat hooks or the
    // retry hooks, so its subclasses inherit these empty defaults.
    default void onPlayPositionUpdate(int positionInSeconds, int positionMs, int leftInSeconds) {
    }

    // This default meets the abstract onStartLoading(Object) in PlayerEventListener; a class
    // implementing both interfaces has to override it.
    default void onStartLoading(Object loadingInfo) {
    }

    default void onSeekStart() {
    }

    default void onPause() {
    }

    default void onResume() {
    }

    // DefaultPlayerListener overrides this with a parameter named buffer_progress; parameter names
    // play no part in overriding.
    default void onProgressUpdate(int position, int duration, int bufferProgress) {
    }

    default void onPlayHeartSixtyInterval() {
    }

    default void onPlayHeartTwentyInterval() {
    }

    default void onRetryStart() {
    }

    default void onRetryEnd() {
    }

}
