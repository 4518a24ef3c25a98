/*
 * Drives the player's bottom control bar. It listens on the event bus for video info, position,
 * buffering, play/pause and control-visibility notifications and pushes those values into
 * BottomBarView. The view calls back into it for play/pause, screen-mode and seek actions. Most
 * position, buffering and playback callbacks arrive through PlayerEventPlugin hooks that this
 * class overrides. The view inflates lazily and ignores updates until then, so onInflate replays
 * the current duration and play state from the player core.
 */
package com.youku.player2.plugin.bottombar;

import com.youku.kubus.Event;
import com.youku.kubus.Subscribe;
import com.youku.kubus.ThreadMode;
import com.youku.oneplayer.ModeManager;
import com.youku.oneplayer.PlayerContext;
import com.youku.oneplayer.plugin2.PluginConfig;
import com.youku.oneplayer.view.OnInflateListener;
import com.youku.playerservice.PlayerControl;
import com.youku.playerservice.data.MediaSourceInfo;

import java.util.Map;

public class BottomBarPlugin extends PlayerEventPlugin implements OnInflateListener {

    private BottomBarView bottomView;

    /**
     * Links the view back to this plugin as both its inflate listener and its click/seek
     * controller, then registers on the event bus so the Subscribe methods start receiving
     * notifications.
     */
    public BottomBarPlugin(PlayerContext playerContext, PluginConfig config) {
        super(playerContext, config);
        bottomView = new BottomBarView(playerContext.getActivity(), playerContext.getLayerManager(), config.getLayer());
        bottomView.setOnInflateListener(this);
        bottomView.setController(this);
        playerContext.getEventBus().register(this);
        mAttachToParent = true;
    }

    // 播放进度更新
    @Override
    protected void onPositionChanged(int position) {
        bottomView.setProgress(position);
    }

    // 获取视频信息成功
    @Subscribe(eventType = "kubus://player/notification/on_get_video_info_success",priority = 1, threadMode = ThreadMode.POSTING)
    public void onGetVideoInfoSuccess(Event event) {
        // The event data must be a map holding a MediaSourceInfo under "video_url_info"; its
        // duration in milliseconds sets the seek bar range.
        Map<String, Object> info = (Map<String, Object>) event.data;
        MediaSourceInfo mSourceInfo = (MediaSourceInfo) info.get("video_url_info");
        bottomView.setDuration(mSourceInfo.getDurationMs());
    }

    // 监听屏幕模式变化
    @Subscribe(eventType = "kubus://player/notification/on_screen_mode_changed",priority = 1, threadMode = ThreadMode.POSTING)
    public void onScreenModeChange(Event event) {
        Integer mode = (Integer) event.data;
        if (mode != null) {
            handleScreenMode(mode);
        }
    }

    /**
     * Empty hook for subclasses; it is reached only when the screen-mode event carries a non-null
     * Integer.
     */
    protected void handleScreenMode(int screenMode) {
    }

    public void setControlsVisible(boolean visible) {
      if (visible) {
          // 显示视图
          bottomView.show();
      } else {
          // 隐藏视图
          bottomView.hide();
      }
  }

    @Subscribe(eventType = {"kubus://player/notification/notify_control_show_change"
            , "kubus://player/notification/notify_control_bottom_show_change"},priority = 1, threadMode = ThreadMode.POSTING)
    public void onControlShowChange(Event event) {
        // The event data must be a Boolean; a null or any other type fails when cast and unboxed.
        setControlsVisible((boolean) event.data);
    }

    // 初始化完成
    @Override
    public void onInflate() {
        //根据播放器状态
        bottomView.setDuration(getPlayerContext().getPlayerCore().getDuration());
        if (getPlayerContext().getPlayerCore().isPlaying()) {
            bottomView.showPauseIcon();
        } else {
            bottomView.showPlayIcon();
        }
    }

    // 视频播放缓存更新
    @Override
    public void onBufferingUpdate(int bufferProgress) {
        // 刷新缓存进度(百分比)
        bottomView.setSecondaryProgress(bufferProgress);
    }
    
    //视频开始渲染
    @Override
    protected void onVideoRendered() {
        bottomView.showPauseIcon();
    }

    //视频暂停
    @Override
    protected void onPlaybackPaused() {
        bottomView.showPlayIcon();
    }

    //视频开始播放
    @Override
    protected void onPlaybackStarted() {
        bottomView.showPauseIcon();
    }

    @Override
    public void togglePlayback() {
        // Only starts or pauses the core; the icon changes later, when the resulting start or
        // pause notification reaches onPlaybackStarted or onPlaybackPaused.
        PlayerControl playerCore = getPlayerContext().getPlayerCore();
        if (playerCore.isPlaying()) {
            playerCore.pause();
        } else {
            playerCore.start();
        }
    }

    public void toggleFullScreen() {
        // Vertical videos switch to screen mode 2 and all others to mode 1.
        boolean isVertical = getPlayerContext().getPlayerCore().getVideoInfo().isVerticalVideo();
        if (isVertical) {
            ModeManager.changeScreenMode(getPlayerContext(), 2);
        } else {
            ModeManager.changeScreenMode(getPlayerContext(), 1);
        }
    }

    @Override
    protected void showSeekProgress(int progress) {
        // Reached only for seek-changed events flagged as gestures, so the bar follows gesture
        // seeks announced on the bus.
        bottomView.setProgress(progress);
    }
}
