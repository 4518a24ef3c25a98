/*
 * Listens on the player event bus for seek start, change and stop events and for screen mode
 * changes, and drives a SeekThumbnailView from them. A seek start shows the view and hands it the
 * current video info, choosing the full-screen or windowed progress-bar layout. Each later seek
 * change updates the preview time. A seek stop or any screen mode change hides and resets the
 * view. Changes are dropped while the view is hidden, so a start event must come first for changes
 * to have any effect.
 */
package com.youku.player2.plugin.seekpreview;

import com.youku.kubus.Event;
import com.youku.kubus.Subscribe;
import com.youku.kubus.ThreadMode;
import com.youku.oneplayer.ModeManager;
import com.youku.oneplayer.PlayerContext;
import com.youku.oneplayer.plugin.AbsPlugin;
import com.youku.oneplayer.plugin2.PluginConfig;
import com.youku.player2.plugin.embeddedad.EmbeddedStreamAdUtil;
import com.youku.player2.support.VideoInfoRequest;
import com.youku.playerservice.PlayerControl;

import java.util.Map;

public class SeekPreviewPlugin extends AbsPlugin implements SeekPreviewPresenter {

    private SeekThumbnailView seekThumbnailView;
    private PlayerControl playerControl;

    public SeekPreviewPlugin(PlayerContext playerContext, PluginConfig config) {
        super(playerContext, config);
        // Uses the inherited mLayerId, so the view must be built after the super call has run.
        seekThumbnailView = new SeekThumbnailView(playerContext.getActivity(), playerContext.getLayerManager(), mLayerId);
        mAttachToParent = true;
        playerControl = playerContext.getPlayerCore();
        // Registering here lets the @Subscribe handlers below receive bus events from construction
        // onward.
        playerContext.getEventBus().register(this);
    }

    public void hideThumbnail() {
        seekThumbnailView.hide();
        seekThumbnailView.reset();
    }

    public void updateSeekPreview(int progress, String curTime, boolean fromUser, int totalDuration) {
        // Negative progress and changes that arrive while the view is hidden are dropped; for
        // example, a change event before any seek start does nothing.
        if (progress < 0 || !seekThumbnailView.isShow()) return;
        // Ad state and the real position are both derived from the raw millisecond progress,
        // before anything is converted to seconds.
        boolean isAd = EmbeddedStreamAdUtil.isPlayingEmbeddedStreamAd(mPlayerContext.getEventBus(), progress);
        int realPos = EmbeddedStreamAdUtil.getRealPosition(mPlayerContext.getEventBus(), progress, isAd);
        if (ModeManager.isFullScreen(mPlayerContext)) {
            // Dividing by 1000 hands the view whole seconds; for example, progress 125400 becomes
            // 125, which shows as 02:05.
            seekThumbnailView.onSeekPreview(progress/1000, realPos/1000, totalDuration, isAd);
        } else {
            // Windowed mode only moves the bar and the time text; the ad state and real position
            // are not passed on.
            seekThumbnailView.setPreviewPosition(progress/1000);
        }
    }

    public void showSeekPreview(int progress, boolean fromUser) {
        seekThumbnailView.show();
        // setSeekData takes 1 for the full-screen text layout and 0 for the windowed progress-bar
        // layout.
        boolean needFullProgress = ModeManager.isFullScreen(getPlayerContext()) ? true : false;
        seekThumbnailView.setSeekData(VideoInfoRequest.getVideoInfo(getPlayerContext()), needFullProgress ? 1 : 0);
    }

    public void onSeekStopped(int progress, boolean fromUser) {
        hideThumbnail();
    }

    @Subscribe(eventType = "kubus://player/notification/on_seek_start", priority = 1, threadMode = ThreadMode.POSTING)
    public void onSeekStart(Event event) {
        // Event data must be a Map holding an Integer under progress and a Boolean under
        // is_gesture; unboxing throws if either key is absent.
        Map map = (Map) event.data;
        int progress = (Integer) map.get("progress");
        boolean fromUser = (Boolean) map.get("is_gesture");
        showSeekPreview(progress, fromUser);
    }

    @Subscribe(eventType = "kubus://player/notification/on_seek_changed", priority = 1, threadMode = ThreadMode.POSTING)
    public void onSeekChanged(Event event) {
        Map map = (Map) event.data;
        int progress = (Integer) map.get("progress");
        String currentTime = (String) map.get("time");
        boolean fromUser = (Boolean) map.get("is_gesture");
        // The value from getAdvNumber fills the totalDuration parameter, which reaches
        // onSeekPreview only in full screen.
        updateSeekPreview(progress, currentTime, fromUser, EmbeddedStreamAdUtil.getAdvNumber(mPlayerContext.getEventBus()));
    }

    @Subscribe(eventType = "kubus://player/notification/on_seek_stop", priority = 1, threadMode = ThreadMode.POSTING)
    public void onSeekStop(Event event) {
        Map map = (Map) event.data;
        int progress = (Integer) map.get("progress");
        boolean fromUser = (Boolean) map.get("is_gesture");
        onSeekStopped(progress, fromUser);
    }

    /**
     * Any mode change hides the preview, so a layout chosen for the old mode is not left on
     * screen.
     */
    @Subscribe(eventType = "kubus://player/notification/on_screen_mode_changed", priority = 1, threadMode = ThreadMode.POSTING)
    public void onScreenModeChange(Event event) {
        hideThumbnail();
    }
}
