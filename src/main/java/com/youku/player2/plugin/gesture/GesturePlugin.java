/*
 * Receives gestures from GestureView and GestureListener and publishes them as kubus events on the
 * player's EventBus. Horizontal scrolls (direction 1) go to a SeekNotifier instead of being
 * posted. Vertical scrolls, taps and pinch ends become gesture notification events. Scroll
 * handling is skipped in DLNA mode. The SeekNotifier exists only after the view is inflated,
 * because it needs that view's width.
 */
package com.youku.player2.plugin.gesture;

import com.youku.kubus.Event;
import com.youku.kubus.Subscribe;
import com.youku.kubus.ThreadMode;
import com.youku.oneplayer.ModeManager;
import com.youku.oneplayer.PlayerContext;
import com.youku.oneplayer.plugin.AbsPlugin;
import com.youku.oneplayer.plugin2.PluginConfig;
import com.youku.oneplayer.view.OnInflateListener;

import java.util.HashMap;
import java.util.Map;

/**
 * 处理播放界面上的手势，例如单击、双击、左右滑动、上下滑动。
 *
 */
public class GesturePlugin extends AbsPlugin implements OnInflateListener {

    private GestureView gestureView;
    private SeekNotifier seekNotifier;
    private boolean gestureEnabled = true;

    @SuppressWarnings({"WeakerAccess"})
    public GesturePlugin(PlayerContext playerContext, PluginConfig pluginConfig) {
        super(playerContext, pluginConfig);
        this.gestureView = new GestureView(this.getPlayerContext().getActivity(), this.mPlayerContext.getLayerManager(), this.mLayerId);
        // The view needs its plugin before any touch arrives, and the inflate listener is what
        // creates the SeekNotifier.
        this.gestureView.setPlugin(this);
        this.gestureView.setOnInflateListener(this);
        mAttachToParent = true;
        // Registration is required for the @Subscribe handler onRealVideoStart to be called.
        this.getPlayerContext().getEventBus().register(this);
    }

    public void onSingleTap() {
        this.mPlayerContext.getEventBus().post(new Event("kubus://gesture/notification/on_gesture_single_tap"));
    }

    /**
     * Always returns false, so GestureListener falls back to the detector's default double-tap
     * result.
     */
    public boolean onDoubleTap() {
        this.getPlayerContext().getEventBus().post(new Event("kubus://gesture/notification/on_gesture_double_tap"));
        return false;
    }

    public void onScrollStart(int direction) {
        if (ModeManager.isDlna(mPlayerContext)) {
            // 投屏或外部投屏状态下不处理
            return;
        }
        // A horizontal scroll starts a seek, while any other direction is posted with the
        // direction stored under "what".
        if (direction == 1) {
            seekNotifier.beginSeek();
            return;
        }
        Event event = new Event("kubus://gesture/notification/on_gesture_scroll_start");
        Map<String, Object> data = new HashMap<>(2);
        data.put("what", direction);
        event.data = data;
        this.mPlayerContext.getEventBus().post(event);
    }

    public void onScaleEnd(boolean zoomIn) {
        // Pinch results are posted only while gestureEnabled is set, which starts out true, and
        // the event data is true when the fingers moved apart.
        if (gestureEnabled) {
            Event event = new Event("kubus://gesture/notification/on_gesture_scale_end");
            event.data = zoomIn;
            this.getPlayerContext().getEventBus().post(event);
        }
    }

    public void onScrollEnd(int direction) {
        if (ModeManager.isDlna(mPlayerContext)) {
            // 投屏状态下不处理
            return;
        }
        // The end of a horizontal scroll commits the seek through SeekNotifier.endSeek, which
        // posts the final progress.
        if (direction == 1) {
            seekNotifier.endSeek();
            return;
        }
        if (ModeManager.isDlna(mPlayerContext)) {
            return;
        }
        Event event = new Event("kubus://gesture/notification/on_gesture_scroll_end");
        Map<String, Object> data = new HashMap<>(2);
        data.put("what", direction);
        event.data = data;
        this.mPlayerContext.getEventBus().post(event);
    }

    public void onScroll(int direction, float value) {
        if (ModeManager.isDlna(mPlayerContext)) {
            // 投屏或外部投屏状态下不处理
            return;
        }
        // The value is the scroll distance in pixels, which SeekNotifier converts into a progress
        // offset.
        if (direction == 1) {
            seekNotifier.adjustProgress(value);
            return;
        }
        Event event = new Event("kubus://gesture/notification/on_gesture_scroll");
        Map<String, Object> data = new HashMap<>(2);
        data.put("what", direction);
        data.put("value", value);
        event.data = data;
        this.mPlayerContext.getEventBus().post(event);
    }

    @Override
    public void onInflate() {
        seekNotifier = new SeekNotifier(this, gestureView.getInflatedView());
    }

    /**
     * Shows the gesture layer once real playback starts, and POSTING mode runs this on the thread
     * that posted the event.
     */
    @Subscribe(eventType = "kubus://player/notification/on_real_video_start", priority = 1, threadMode = ThreadMode.POSTING)
    public void onRealVideoStart(Event event) {
        gestureView.show();
    }

}
