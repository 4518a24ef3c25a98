/*
 * Gives an Activity one facade over a PlayerContext. Lifecycle callbacks, playback commands and
 * view placement are delegated to it, while lock state, control and button visibility travel as
 * events on its bus and screen mode goes through ModeManager. The host must forward each Activity
 * lifecycle call and attach the player view with setDisplayContainer. Online playback calls
 * startPlayback with its last flag true, and local playback looks up the downloaded record and
 * passes false.
 */
package com.youku.cloud.player;

import android.app.Activity;
import android.content.res.Configuration;
import android.util.Log;
import android.view.ViewGroup;

import com.youku.cloud.download.DownLoadManager;
import com.youku.download.DownInfo;
import com.youku.kubus.Event;
import com.youku.oneplayer.ModeManager;

public class YoukuPlayer {

    private PlayerContext playerContext;
    private ListenerManager listenerManager;

    /**
     * The listener manager is built from the context and then set back on it, so the two reference
     * each other before any listener is added.
     */
    public YoukuPlayer(Activity context) {
        playerContext = new PlayerContext(context);
        listenerManager = new ListenerManager(playerContext);
        playerContext.setListenerManager(listenerManager);
        Log.d("YoukuPlayer", "mPlayerContext " + playerContext);
    }

    public void onCreate() {
        playerContext.getLifecycleDelegate().onCreate();
    }

    public void onStart() {
        playerContext.getLifecycleDelegate().onStart();
    }

    public void onPause() {
        playerContext.getLifecycleDelegate().onPause();
    }

    public void onResume() {
        playerContext.getLifecycleDelegate().onResume();
    }

    public void onStop() {
        playerContext.getLifecycleDelegate().onStop();
    }

    public void onDestroy() {
        // Unregisters this object from the bus before the lifecycle delegate tears down.
        playerContext.getEventBus().unregister(this);
        playerContext.getLifecycleDelegate().onDestroy();
    }

    public void onConfigurationChanged(Configuration newConfig) {
        playerContext.getLifecycleDelegate().onConfigurationChanged(newConfig);
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        playerContext.getLifecycleDelegate().onWindowFocusChanged(hasFocus);
    }

    public void setDisplayContainer(ViewGroup displayContainer) {
        // A view can have only one parent, so the player view is detached from any previous
        // container before it is added to fill the new one.
        ViewGroup playerView = playerContext.getPlayerView();
        if (playerView.getParent() != null) {
            ((ViewGroup) playerView.getParent()).removeView(playerView);
        }
        displayContainer.addView(playerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void addPlayerListener(PlayerListener listener) {
        listenerManager.addListener(listener);
    }

    public void removePlayerListener(PlayerListener listener) {
        listenerManager.removeListener(listener);
    }

	public void playLocalVideo(String vid, String title){
		// Without a download record for vid there is nothing local to play.
		DownInfo downInfo = DownLoadManager.getInstance().getDownInfoByVid(vid);
		if (downInfo == null) {
			return;
		}
		// Plays at the quality recorded for the download, passing false where online playback
		// passes true.
		playerContext.startPlayback(vid, title, downInfo.getVideoQuality(), false);
	}

    public void playVideo(String vid, String title) {
        // Defaults to quality 2, the code the downloader gives flvhd and unknown stream types.
        playVideo(vid, title, 2);
    }

    public void playVideo(String vid, String title, int videoQuality) {
        playerContext.startPlayback(vid, title, videoQuality, true);
    }

    public void pause() {
        playerContext.getPlaybackController().pause();
    }

    public void start() {
        playerContext.getPlaybackController().start();
    }

    public void stop() {
        playerContext.getPlaybackController().stop();
    }

    public void release() {
        playerContext.getPlaybackController().release();
    }

    public void replay() {
        playerContext.getPlaybackController().replay();
    }

    public void seekTo(int pos) {
        playerContext.getPlaybackController().seekTo(pos);
    }

    public int getCurrentPosition() {
        return playerContext.getPlaybackController().getCurrentPosition();
    }

    public boolean isLockScreen() {
        return ModeManager.isLockScreen(playerContext);
    }

    public void setLockScreen(boolean lock) {
        // Posted sticky so components that subscribe later still see the current lock state.
        Event event = new Event("kubus://player/notification/on_screen_lock_state_changed");
        event.data = lock;
        playerContext.getEventBus().postSticky(event);
    }

    public boolean isFullScreen() {
        return ModeManager.isFullScreen(playerContext);
    }

    public void setFullScreen(boolean fullScreen) {
        // true maps to screen mode 1 and false to 0.
        ModeManager.changeScreenMode(playerContext, fullScreen ? 1 : 0);
    }

    public void setFullScreenButtonVisible(boolean visible) {
        // The preference is stored before posting, since the event carries only the preference
        // key, not the value.
        playerContext.getPreferences().putBoolean("fullScreenButtonVisibility", visible);
        Event event = new Event("kubus://player/notification/button/visibility/", "fullScreenButtonVisibility");
        playerContext.getEventBus().postSticky(event);
    }

    public boolean isFullScreenButtonVisible() {
        // Counts as visible until a value is stored.
        return playerContext.getPreferences().getBoolean("fullScreenButtonVisibility", true);
    }

    public void setBackButtonVisible(boolean visible) {
        playerContext.getPreferences().putBoolean("backButtonVisibility", visible);
        Event event = new Event("kubus://player/notification/button/visibility/", "backButtonVisibility");
        // Unlike the full-screen button change, this event is not sticky, so only current
        // subscribers receive it.
        playerContext.getEventBus().post(event);
    }

    public boolean isBackButtonVisible() {
        return playerContext.getPreferences().getBoolean("backButtonVisibility", true);
    }

    public void setControlVisible(boolean visible) {
        Event event = new Event("kubus://player/notification/notify_control_show_change");
        event.data = visible;
        // Sticky so isControlVisible can read the last posted value back.
        playerContext.getEventBus().postSticky(event);
    }

    public boolean isControlVisible() {
        // With no control-visibility sticky event posted yet, the controls count as hidden.
        Event isShow = playerContext.getEventBus().getStickyEvent("kubus://player/notification/notify_control_show_change");
        return isShow != null && (Boolean) isShow.data;
    }

    public int getVideoWidth(){
        return playerContext.getPlaybackController().getVideoWidth();
    }

    public int getVideoHeight() {
        return playerContext.getPlaybackController().getVideoHeight();
    }

}
