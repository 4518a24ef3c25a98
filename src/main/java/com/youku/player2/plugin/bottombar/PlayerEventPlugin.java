/*
 * Base plugin that turns player event-bus notifications into empty protected hooks, which
 * subclasses override to update their views. It also offers beginSeek, previewSeek and commitSeek
 * so views can report seek-bar drags through SeekNotifier. The gestureSeeking flag is state shared
 * between the seek entry points and the position and buffering handlers. While it is true those
 * updates are dropped, so the bar is not pulled back to the playing position mid-drag. Each start
 * must be followed by its matching commit or end, or updates stay suppressed.
 */
package com.youku.player2.plugin.bottombar;

import com.youku.kubus.Event;
import com.youku.kubus.Subscribe;
import com.youku.kubus.ThreadMode;
import com.youku.oneplayer.PlayerContext;
import com.youku.oneplayer.plugin.AbsPlugin;
import com.youku.oneplayer.plugin2.PluginConfig;
import com.youku.player2.plugin.gesture.SeekNotifier;
import com.youku.playerservice.PlayVideoInfo;

import java.util.Map;

public class PlayerEventPlugin extends AbsPlugin {

    public PlayerEventPlugin(PlayerContext playerContext, PluginConfig config) {
        super(playerContext, config);
    }

    /**
     * Sets the flag before posting so suppression is already in place when the start notification
     * is delivered.
     */
    public void beginSeek(int currentPosition) {
        gestureSeeking = true;
        SeekNotifier.postSeekStart(getPlayerContext().getEventBus(), currentPosition, false);
    }

    /**
     * Posts the stop first and clears the flag afterwards, so updates stay suppressed until the
     * final position has been announced.
     */
    public void commitSeek(int currentPosition) {
        SeekNotifier.postSeekStop(getPlayerContext().getEventBus(), currentPosition, false);
        gestureSeeking = false;
    }

    public void previewSeek(int currentPosition) {
        SeekNotifier.postSeekChanged(getPlayerContext().getEventBus(), currentPosition, false);
    }

    public void togglePlayback() {
    }

    public void onBufferingUpdate(int progress) {
    }

    protected void onPositionChanged(int position) {
    }

    protected void showSeekProgress(int position) {
    }

    /**
     * True between a seek start and its stop; read by onCurrentPositionUpdate and
     * onBufferingChange.
     */
    protected boolean gestureSeeking;

    @Subscribe(eventType = "kubus://player/notification/on_real_video_start",priority = 1, threadMode = ThreadMode.POSTING)
    public void onRealVideoStart(Event event) {
        onVideoRendered();
    }

    @Subscribe(eventType = "kubus://player/notification/on_new_request",priority = 1, threadMode = ThreadMode.POSTING)
    public void onNewRequest(Event event) {
        // The data must be a map holding a PlayVideoInfo under "play_video_info"; the value is
        // passed to onNewVideo as is, including null.
        Map<String, Object> map = (Map<String, Object>) event.data;
        PlayVideoInfo playVideoInfo = (PlayVideoInfo) map.get("play_video_info");
        onNewVideo(playVideoInfo);
    }

    protected void onNewVideo(PlayVideoInfo playVideoInfo) {
    }

    protected void endGestureSeek(int progress) {
        gestureSeeking = false;
    }

    protected void startGestureSeek(int progress) {
        gestureSeeking = true;
    }

    @Subscribe(eventType = "kubus://player/notification/on_player_error",priority = 1, threadMode = ThreadMode.POSTING)
    public void onError(Event event) {
        Map<String, Object> data = (Map<String, Object>) event.data;
        Integer type = (Integer) data.get("what");
        Integer subType = (Integer) data.get("extra");
    }

    protected void onVideoRendered() {
    }

    @Subscribe(eventType = "kubus://player/notification/on_player_start",priority = 1, threadMode = ThreadMode.POSTING)
    public void onStart(Event event) {
        onPlaybackStarted();
    }

    protected void onPlaybackStarted() {
    }

    @Subscribe(eventType = "kubus://player/notification/on_player_pause",priority = 1, threadMode = ThreadMode.POSTING)
    public void onPause(Event event) {
        onPlaybackPaused();
    }

    protected void onPlaybackPaused() {
    }

    @Subscribe(eventType = "kubus://player/notification/on_seek_changed",priority = 1, threadMode = ThreadMode.POSTING)
    public void onSeekChanged(Event event) {
        Map<String, Object> data = (Map<String, Object>) event.data;
        Integer position = (Integer) data.get("progress");
        // The "is_gesture" entry must be present as a Boolean for the unboxing; non-gesture seek
        // changes are ignored here.
        boolean isGesture = (boolean) data.get("is_gesture");
        if (isGesture) {
            showSeekProgress(position);
        }
    }

    @Subscribe(eventType = "kubus://player/notification/on_seek_stop",priority = 1, threadMode = ThreadMode.POSTING)
    public void onSeekStop(Event event) {
        Map<String, Object> data = (Map<String, Object>) event.data;
        Integer progress = (Integer) data.get("progress");
        boolean isGesture = (boolean) data.get("is_gesture");
        if (isGesture) {
            // Only gesture seeks clear the flag through this path; the seek bar's own seeks clear
            // it in commitSeek.
            endGestureSeek(progress);
        }
    }

    @Subscribe(eventType = "kubus://player/notification/on_seek_start",priority = 1, threadMode = ThreadMode.POSTING)
    public void onSeekStart(Event event) {
        Map<String, Object> data = (Map<String, Object>) event.data;
        Integer progress = (Integer) data.get("progress");
        boolean isGesture = (boolean) data.get("is_gesture");
        if (isGesture) {
            startGestureSeek(progress);
        }
    }

    /**
     * 播放器播放位置变化事件
     */
    @Subscribe(eventType = "kubus://player/notification/on_current_position_change",priority = 1, threadMode = ThreadMode.POSTING)
    public void onCurrentPositionUpdate(Event event) {
        // Drops the update entirely during a seek; the position is shown again only with the next
        // event after the seek ends.
        if (gestureSeeking) {
            return;
        }
        Map<String, Object> data = (Map<String, Object>) event.data;
        if (data != null) {
            // Null data is skipped, but a present map must contain both "currentPosition" and
            // "buffer", since casting a missing value to int fails.
            int currentPosition = (int) data.get("currentPosition");
            int buffer = (int) data.get("buffer");
            onPositionChanged(currentPosition);
        }
    }

    /**
     * 缓存进度更新事件
     */
    @Subscribe(eventType = "kubus://player/notification/on_buffering_change",priority = 1, threadMode = ThreadMode.POSTING)
    public void onBufferingChange(Event event) {
        if (gestureSeeking) {
            return;
        }
        Map<String, Object> data = (Map<String, Object>) event.data;
        if (data != null) {
            // The "percent" entry must be present, as casting a missing value to int fails.
            int percent = (int) data.get("percent");
            onBufferingUpdate(percent);
        }
    }

}
