/*
 * Connects the player core and the small-screen control bar. Player events arrive through the
 * event bus subscriptions and the PlayerEventPlugin hooks, and each one updates SmallControlView's
 * icons, progress or duration. User actions from the view come back as togglePlayback,
 * toggleScreenMode and the inherited seek calls, which drive the player core and ModeManager.
 * Because the view inflates lazily and its updates do nothing before then, onInflate copies the
 * current duration and play state across once the views exist.
 */
package com.youku.cloud.player.controls;

import com.youku.kubus.Event;
import com.youku.kubus.Subscribe;
import com.youku.kubus.ThreadMode;
import com.youku.oneplayer.ModeManager;
import com.youku.oneplayer.PlayerContext;
import com.youku.oneplayer.plugin2.PluginConfig;
import com.youku.oneplayer.view.OnInflateListener;
import com.youku.player2.plugin.bottombar.PlayerEventPlugin;
import com.youku.playerservice.PlayerControl;
import com.youku.playerservice.data.MediaSourceInfo;

import java.util.Map;

public class SmallControlPlugin extends PlayerEventPlugin implements OnInflateListener {

	private SmallControlView smallControlView;

	public SmallControlPlugin(PlayerContext playerContext, PluginConfig pluginConfig) {
		super(playerContext, pluginConfig);
		smallControlView = new SmallControlView(playerContext.getActivity(), playerContext.getLayerManager(),pluginConfig.getLayer());
		
		smallControlView.setOnInflateListener(this);
		smallControlView.setPlugin(this);
		// Registration makes the @Subscribe methods below receive bus events; without it only the
		// inherited hooks would fire.
		playerContext.getEventBus().register(this);
		
		mAttachToParent = true;
	}
	
	@Override
	public void onInflate() {
		smallControlView.setDuration(getPlayerContext().getPlayerCore().getDuration());
		if (getPlayerContext().getPlayerCore().isPlaying()) {
			smallControlView.showPauseIcon();
		} else {
			smallControlView.showPlayIcon();
		}
	}
	
	@Override
	protected void onPositionChanged(int currentPositionMs) {
		smallControlView.updateProgress(currentPositionMs);
	}
	
	@Subscribe(eventType = "kubus://player/notification/on_get_video_info_success",
			priority = 1, threadMode = ThreadMode.POSTING)
	public void onGetVideoInfoSuccess(Event event) {
		// The event data must be a map holding a MediaSourceInfo under "video_url_info"; the
		// duration in milliseconds is passed on to the view.
		Map<String, Object> metaData = (Map<String, Object>) event.data;
		MediaSourceInfo info = (MediaSourceInfo) metaData.get("video_url_info");
		smallControlView.setDuration(info.getDurationMs());
	}
	
	@Subscribe(eventType = {
			"kubus://player/notification/notify_control_show_change",
			"kubus://player/notification/notify_control_bottom_show_change" },
			priority = 1, threadMode = ThreadMode.POSTING)
	public void onControlShowChange(Event event) {
		// Both show-change events carry a Boolean: true shows the bar, false hides it.
		if ((Boolean) event.data ) {
			smallControlView.show();
		} else {
			smallControlView.hide();
		}
	}

	@Subscribe(eventType = "kubus://player/notification/on_screen_mode_changed",
			priority = 1, threadMode = ThreadMode.POSTING)
	public void onScreenModeChange(Event event) {
		int v = (Integer)event.data;
		// Mode 0 shows the full-screen icon, offering to enter full screen; modes 1 and 2 show the
		// small-screen icon; any other value leaves the icon unchanged.
		switch (v) {
		case 0:
			smallControlView.showFullScreenIcon();
			break;
		case 1:
		case 2:
			smallControlView.showSmallScreenIcon();
			break;
		}
	}

	@Subscribe(eventType = "kubus://player/notification/button/visibility/",
			priority = 1, threadMode = ThreadMode.POSTING)
	public void onButtonVisibilityChanged(Event event) {
		smallControlView.refreshFullScreenButton();
	}

	@Override
	protected void onVideoRendered() {
		smallControlView.showPauseIcon();
	}

	@Override
	protected void onPlaybackPaused() {
		smallControlView.showPlayIcon();
	}

	@Override
	protected void onPlaybackStarted() {
		smallControlView.showPauseIcon();
	}
	
	@Override
	public void togglePlayback() {
		PlayerControl playerCore = getPlayerContext().getPlayerCore();
		if (playerCore.isPlaying()) {
			playerCore.pause();
		} else {
			playerCore.play();
		}
	}
	
	public void toggleScreenMode() {
		// Switches to mode 0 when in full screen and to mode 1 otherwise, matching the modes
		// handled in onScreenModeChange.
		if (ModeManager.isFullScreen(getPlayerContext())) {// toggle to smallscreen
			ModeManager.changeScreenMode(getPlayerContext(), 0);
		} else {// toggle to fullscreen
			ModeManager.changeScreenMode(getPlayerContext(), 1);
		}
	}
	
	/**
	 * Progress during a seek goes through the same path as playback position updates.
	 */
	@Override
	protected void showSeekProgress(int position) {
		smallControlView.updateProgress(position);
	}
}
