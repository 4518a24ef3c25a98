package com.youku.oneplayer;

import android.media.MediaPlayer;
import android.view.KeyEvent;

import com.youku.kubus.Event;
import com.youku.kubus.EventBus;
import com.youku.oneplayer.api.PlayerEventListener;
import com.youku.playerservice.OnChangeListener;
import com.youku.playerservice.PlayVideoInfo;
import com.youku.playerservice.PlayerListener2;
import com.youku.playerservice.config.PlaybackInfo;
import com.youku.playerservice.data.MediaSourceInfo;
import com.youku.uplayer.AssSubtitle;

import java.util.HashMap;
import java.util.Map;

/**
 * Player的Event转发到EventBus上的工具类
 */
public class PlayerEventForwarder implements PlayerEventListener, OnChangeListener, com.youku.playerservice.PlayerEventListener, PlayerListener2 {

    /**
     * Every callback posts here; a null bus makes each forwarding callback throw
     * NullPointerException.
     */
    private EventBus eventBus;
    public PlayerEventForwarder(EventBus eventBus) {
        this.eventBus = eventBus;
    }

    /**
     * No payload is attached here, unlike onPrepared, which attaches an empty map.
     */
    @Override
    public void onPrepareStart() {
        eventBus.post(new Event("kubus://player/notification/on_player_start"));
    }

    @Override
    public void onRelease() {
        eventBus.post(new Event("kubus://player/notification/on_player_replay"));
    }

    @Override
    public void onRestart() {
        eventBus.post(new Event("kubus://player/notification/on_player_pause"));
    }

    @Override
    public void onBufferingStart() {
        eventBus.post(new Event("kubus://player/notification/on_player_release"));
    }

    @Override
    public void onBufferingEnd() {
        eventBus.post(new Event("kubus://player/notification/on_player_seek_to"));
    }

    /**
     * PlayerContext.onDestroy subscribes to the type posted here, so this call removes and
     * releases the layer manager, clears sticky events and unregisters that context from the bus.
     */
    @Override
    public void onStop() {
        eventBus.post(new Event("kubus://player/notification/on_player_destroy"));
    }

    /**
     * Subscribers read the buffering percentage as an Integer under percent.
     */
    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        Event event = new Event("kubus://player/notification/on_buffering_change");
        Map<String, Object> data = new HashMap<String, Object>();
        data.put("percent",percent);
        event.data = data;
        eventBus.post(event);
    }

    /**
     * data is the MediaPlayer itself, not a map, so a subscriber that casts data to Map gets
     * ClassCastException; onSeekComplete and onSubtitleUpdate likewise attach an object directly.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        Event event = new Event("kubus://player/notification/on_player_completion");
        Map<String, Object> data = new HashMap<String, Object>();
        event.data = mp;
        eventBus.post(event);
    }

    /**
     * Always returns true once the event is posted, whatever subscribers do; only what and extra
     * are forwarded, not the MediaPlayer.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Event event = new Event("kubus://player/notification/on_player_error");
        Map<String, Object> data = new HashMap<String, Object>();
        data.put("what",what);
        data.put("extra",extra);
        event.data = data;
        eventBus.post(event);
        return true;
    }

    /**
     * Uses its own on_error type, separate from the three-argument overload; flag is stored under
     * msg and object under object, with what and extra as before.
     */
    @Override
    public void onError(MediaPlayer mp, int what, int extra, int flag, Object object) {
        Event event = new Event("kubus://player/notification/on_error");
        Map<String, Object> data = new HashMap<String, Object>();
        data.put("object",object);
        data.put("what",what);
        data.put("extra",extra);
        data.put("msg",flag);
        event.data = data;
        eventBus.post(event);
    }

    /**
     * Attaches an empty map, so casting data to Map works but no keys are present.
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        Event event = new Event("kubus://player/notification/on_player_prepared");
        Map<String, Object> data = new HashMap<String, Object>();
        event.data = data;
        eventBus.post(event);
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        Event event = new Event("kubus://player/notification/on_player_seek_complete");
        Map<String, Object> data = new HashMap<String, Object>();
        event.data = mp;
        eventBus.post(event);
    }

    /**
     * Width and height arrive as Integer values under width and height.
     */
    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        Event event = new Event("kubus://player/notification/on_video_size_change");
        Map<String, Object> data = new HashMap<String, Object>();
        data.put("width",width);
        data.put("height",height);
        event.data = data;
        eventBus.post(event);
    }

    @Override
    public void onPreparing() {
        Event event = new Event("kubus://player/notification/on_player_preparing");
        eventBus.post(event);
    }

    @Override
    public void onQualityChangeSuccess() {
        Event event = new Event("kubus://player/notification/on_quality_change_success");
        eventBus.post(event);
    }

    @Override
    public void onQualitySmoothChangeFail() {
        Event event = new Event("kubus://player/notification/on_quality_smooth_change_fail");
        eventBus.post(event);
    }

    /**
     * Returns false after posting regardless of subscribers, as do the other ad start and end
     * callbacks in this class.
     */
    @Override
    public boolean onStartPlayMidAD(int index) {
        Event event = new Event("kubus://player/notification/on_mid_ad_play_start");
        Map<String, Object> data = new HashMap<String, Object>();
        data.put("index",index);
        event.data = data;
        eventBus.post(event);
        return false;
    }

    @Override
    public boolean onEndPlayMidAD(int index) {
        Event event = new Event("kubus://player/notification/on_mid_ad_play_end");
        Map<String, Object> data = new HashMap<String, Object>();
        data.put("index",index);
        event.data = data;
        eventBus.post(event);
        return false;
    }

    @Override
    public void onLoadingMidADStart() {
        Event event = new Event("kubus://player/notification/on_mid_ad_loading_start");
        eventBus.post(event);
    }

    @Override
    public void onRealVideoStart() {
        eventBus.post(new Event("kubus://player/notification/on_real_video_start"));
    }

    @Override
    public void onStartLoading() {
        Event event = new Event("kubus://player/notification/on_loading_start");
        eventBus.post(event);
    }

    /**
     * Posts the same type as onNoTrackEndLoading; the object argument is not forwarded.
     */
    @Override
    public void onEndLoading(Object object) {
        Event event = new Event("kubus://player/notification/on_loading_end");
        eventBus.post(event);
    }

    /**
     * countType goes under count, the same key onSpeedUpdate uses for its speed.
     */
    @Override
    public void onCountUpdate(int countType) {
        Event event = new Event("kubus://player/notification/on_ad_count_change");
        Map<String, Object> data = new HashMap<String, Object>();
        data.put("count",countType);
        event.data = data;
        eventBus.post(event);
    }

    @Override
    public boolean onStartPlayAD(int index) {
        Event event = new Event("kubus://player/notification/on_ad_play_start");
        Map<String, Object> data = new HashMap<String, Object>();
        data.put("index",index);
        event.data = data;
        eventBus.post(event);
        return false;
    }

    @Override
    public boolean onEndPlayAD(int index) {
        Event event = new Event("kubus://player/notification/on_ad_play_end");
        Map<String, Object> data = new HashMap<String, Object>();
        data.put("index",index);
        event.data = data;
        eventBus.post(event);
        return false;
    }

    /**
     * percentage is stored under buffer; onVideoSliceStart and onVideoSliceEnd reuse the
     * currentPosition key for their positions.
     */
    @Override
    public void onCurrentPositionUpdate(int currentPosition, int percentage) {
        Event event = new Event("kubus://player/notification/on_current_position_change");
        Map<String, Object> data = new HashMap<String, Object>();
        data.put("currentPosition",currentPosition);
        data.put("buffer",percentage);
        event.data = data;
        eventBus.post(event);
    }

    /**
     * The only sticky post in this class; PlayerContext.onDestroy clears it with
     * removeAllStickyEvents.
     */
    @Override
    public void onPlayRequest(PlayVideoInfo playVideoInfo) {
        Event event = new Event("kubus://player/notification/on_new_request");
        Map<String, Object> data = new HashMap<String, Object>();
        data.put("play_video_info",playVideoInfo);
        event.data = data;
        eventBus.postSticky(event);
    }

    /**
     * The MediaSourceInfo goes under video_url_info.
     */
    @Override
    public void onVideoInfo(MediaSourceInfo mediaSourceInfo) {
        Event event = new Event("kubus://player/notification/on_get_video_info_success");
        Map<String, Object> data = new HashMap<String, Object>();
        data.put("video_url_info",mediaSourceInfo);
        event.data = data;
        eventBus.post(event);
    }

    /**
     * A retry is reported as on_get_video_info_failed, carrying the PlaybackInfo under
     * go_play_exception.
     */
    @Override
    public void onPlayerRetry(PlaybackInfo playbackInfo) {
        Event event = new Event("kubus://player/notification/on_get_video_info_failed");
        Map<String, Object> data = new HashMap<String, Object>();
        data.put("go_play_exception",playbackInfo);
        event.data = data;
        eventBus.post(event);
    }

    @Override
    public void onPlayHeartSixtyInterval() {
        Event event = new Event("kubus://player/notification/on_play_heart_sixty_interval");
        eventBus.post(event);
    }

    @Override
    public void onPlayHeartTwentyInterval() {
        Event event = new Event("kubus://player/notification/on_play_heart_twenty_interval");
        eventBus.post(event);
    }

    /**
     * The speed in kb goes under count.
     */
    @Override
    public void onSpeedUpdate(int kb_speed) {
        Event event = new Event("kubus://player/notification/on_player_speed_change");
        Map<String, Object> data = new HashMap<String, Object>();
        data.put("count",kb_speed);
        event.data = data;
        eventBus.post(event);
    }

    @Override
    public void onNotifyChangeVideoQuality() {
        Event event = new Event("kubus://player/notification/on_notify_change_video_quality");
        eventBus.post(event);
    }

    /**
     * This and the three delay callbacks after it all store their value under time, so only the
     * event type tells them apart.
     */
    @Override
    public void onVideoConnectDelay(int toTime) {
        Event event = new Event("kubus://player/notification/on_video_connect_delay");
        Map<String, Object> data = new HashMap<String, Object>();
        data.put("time",toTime);
        event.data = data;
        eventBus.post(event);
    }

    @Override
    public void onAdConnectDelay(int time) {
        Event event = new Event("kubus://player/notification/on_ad_connect_delay");
        Map<String, Object> data = new HashMap<String, Object>();
        data.put("time",time);
        event.data = data;
        eventBus.post(event);
    }

    @Override
    public void onVideo302Delay(int time) {
        Event event = new Event("kubus://player/notification/on_video302_delay");
        Map<String, Object> data = new HashMap<String, Object>();
        data.put("time",time);
        event.data = data;
        eventBus.post(event);
    }

    @Override
    public void onAd302Delay(int time) {
        Event event = new Event("kubus://player/notification/on_ad302_delay");
        Map<String, Object> data = new HashMap<String, Object>();
        data.put("time",time);
        event.data = data;
        eventBus.post(event);
    }

    /**
     * The dropped-frame count goes under index.
     */
    @Override
    public void onDropVideoFrames(int num) {
        Event event = new Event("kubus://player/notification/on_drop_video_frames");
        Map<String, Object> data = new HashMap<String, Object>();
        data.put("index",num);
        event.data = data;
        eventBus.post(event);
    }
    
    @Override
    public void onCpuUsage(int kb) {
    }

    @Override
    public void onReceivePlayByPreload(String path) {
    }

    @Override
    public void onRealVideoCompletion() {
    }

    /**
     * type maps to what, innerType to arg1, extra to arg2, and the long extraL, boxed as Long, to
     * value; object is passed through unchanged.
     */
    @Override
    public void onInfo(int type, int innerType, int extra, Object object,long extraL) {
        Event event = new Event("kubus://player/notification/on_player_info");
        Map<String, Object> data = new HashMap<String, Object>();
        data.put("what",type);
        data.put("arg1",innerType);
        data.put("arg2",extra);
        data.put("object",object);
        data.put("value",extraL);
        event.data = data;
        eventBus.post(event);
    }

    /**
     * Subscribers get switchType as quality_mode and the previous and current values as
     * from_quality and to_quality.
     */
    @Override
    public void onChange(int switchType, int lastVid, int currentVid) {
        Event event = new Event("kubus://player/notification/on_change_quality");
        Map<String, Object> data = new HashMap<String, Object>();
        data.put("quality_mode",switchType);
        data.put("from_quality",lastVid);
        data.put("to_quality",currentVid);
        event.data = data;
        eventBus.post(event);
    }

    @Override
    public void onStartLoading(Object object) {
    }

    @Override
    public void onVideoIndexUpdate(int index, int count) {

    }

    @Override
    public void onVideoCurrentIndexUpdate(int index) {

    }

    @Override
    public void onVideoRealIpUpdate(int index, int ip) {

    }

    @Override
    public void onTimeOut() {

    }

    @Override
    public void onCdnSwitch() {

    }

    @Override
    public void onPreviewChange(Object videoInfo) {

    }

    @Override
    public void onCombineProgress(int percent) {

    }

    @Override
    public void onCombineVideoFinish() {

    }

    @Override
    public void onCombineError(int errorCode) {

    }

    @Override
    public void onPreviewEnd() {

    }

    @Override
    public void onIsInitial(int type) {

    }

    @Override
    public void onResume() {
        Event event = new Event("kubus://activity/notification/on_activity_create");
        eventBus.post(event);
    }

    @Override
    public void onDestroy() {
        Event event = new Event("kubus://activity/notification/on_activity_pause");
        eventBus.post(event);
    }

    @Override
    public void onCreate() {
        Event event = new Event("kubus://activity/notification/on_activity_resume");
        eventBus.post(event);
    }

    @Override
    public void onStop2() {
        Event event = new Event("kubus://activity/notification/on_activity_start");
        eventBus.post(event);
    }

    @Override
    public void onStart() {
        Event event = new Event("kubus://activity/notification/on_activity_stop");
        eventBus.post(event);
    }

    @Override
    public void onPause() {
        Event event = new Event("kubus://activity/notification/on_activity_destroy");
        eventBus.post(event);
    }

    /**
     * Posts the same type as onStartLoading, so subscribers cannot tell which path raised it;
     * onNoTrackEndLoading mirrors onEndLoading the same way.
     */
    @Override
    public void onNoTrackStartLoading() {
        Event event = new Event("kubus://player/notification/on_loading_start");
        eventBus.post(event);
    }

    @Override
    public void onNoTrackEndLoading() {
        Event event = new Event("kubus://player/notification/on_loading_end");
        eventBus.post(event);
    }

    /**
     * Returns the event's consumed flag read right after post returns, so only a subscriber that
     * marks the event consumed before post returns can make this true.
     */
    @Override
    public boolean onBackPressed() {
        Event event = new Event("kubus://activity/notification/on_activity_back_press");
        eventBus.post(event);
        return event.isConsumed();
    }

    /**
     * Follows the same consumed-flag rule as onBackPressed; the key code goes under key_code and
     * the KeyEvent under key_event.
     */
    @Override
    public boolean onKeyEvent(int keyCode, KeyEvent event) {
        Event keyCodeEvent = new Event("kubus://activity/notification/on_activity_key_down");
        Map<String, Object> data = new HashMap<String, Object>();
        data.put("key_code",keyCode);
        data.put("key_event",event);
        keyCodeEvent.data = data;
        eventBus.post(keyCodeEvent);
        return keyCodeEvent.isConsumed();
    }

    /**
     * The boolean argument goes under value, boxed as Boolean.
     */
    @Override
    public void onVisibilityChanged(boolean isInMultiWindowModeValue) {
        Event isInMultiWindowModeEvent = new Event("kubus://activity/notification/on_activity_multi_window_mode_changed");
        Map<String, Object> data = new HashMap<String, Object>();
        data.put("value",isInMultiWindowModeValue);
        isInMultiWindowModeEvent.data = data;
        eventBus.post(isInMultiWindowModeEvent);
    }

    /**
     * Returns false after posting, like the other ad callbacks; adIndex goes under index.
     */
    @Override
    public boolean onStartPlayPostAD(int adIndex) {
        Event event = new Event("kubus://player/notification/on_after_ad_play_start");
        Map<String, Object> data = new HashMap<String, Object>();
        data.put("index",adIndex);
        event.data = data;
        eventBus.post(event);
        return false;
    }

    @Override
    public boolean onEndPlayPostAD(int adIndex) {
        Event event = new Event("kubus://player/notification/on_after_ad_play_end");
        Map<String, Object> data = new HashMap<String, Object>();
        data.put("index",adIndex);
        event.data = data;
        eventBus.post(event);
        return false;
    }

    /**
     * seq goes under index and the position in milliseconds under currentPosition.
     */
    @Override
    public void onVideoSliceStart(int seq, int positionMillSeconds) {
        Event event = new Event("kubus://player/notification/on_video_slice_start");
        Map<String, Object> data = new HashMap<String, Object>();
        data.put("index",seq);
        data.put("currentPosition",positionMillSeconds);
        event.data = data;
        eventBus.post(event);
    }

    @Override
    public void onVideoSliceEnd(int seq, int positionMillSeconds) {
        Event event = new Event("kubus://player/notification/on_video_slice_end");
        Map<String, Object> data = new HashMap<String, Object>();
        data.put("index",seq);
        data.put("currentPosition",positionMillSeconds);
        event.data = data;
        eventBus.post(event);
    }

    @Override
    public void onScreenShotFinished() {
        Event event = new Event("kubus://player/notification/on_screenshot_finished");
        eventBus.post(event);
    }

    /**
     * progress holds the screenshot progress value as an Integer.
     */
    @Override
    public void onScreenShotProgress(int screenShotProgress) {
        Event event = new Event("kubus://player/notification/on_screenshot_progress_update");
        Map<String, Object> data = new HashMap<String, Object>();
        data.put("progress",screenShotProgress);
        event.data = data;
        eventBus.post(event);
    }

    /**
     * The screenshot error code goes under what.
     */
    @Override
    public void onScreenShotError(int screenShotError) {
        Event event = new Event("kubus://player/notification/on_screenshot_error");
        Map<String, Object> data = new HashMap<String, Object>();
        data.put("what",screenShotError);
        event.data = data;
        eventBus.post(event);
    }

    /**
     * data is the AssSubtitle itself, not a map.
     */
    @Override
    public void onSubtitleUpdate(AssSubtitle text) {
        Event event = new Event("kubus://player/notification/on_subtitle_update");
        event.data = text;
        eventBus.post(event);
    }

}
