/*
 * Turns a horizontal scroll into a gesture seek. beginSeek snapshots the player's current position
 * and duration and posts seek start. adjustProgress moves and clamps the progress and posts each
 * change, and endSeek posts the final progress and then clears it. The calls must come in that
 * order, since adjustProgress works from the duration and progress that beginSeek captured. The
 * static helpers build the shared event payload of progress and is_gesture.
 */
package com.youku.player2.plugin.gesture;

import android.view.View;

import com.youku.kubus.Event;
import com.youku.kubus.EventBus;
import com.youku.oneplayer.PlayerContext;

import java.util.HashMap;
import java.util.Map;

public class SeekNotifier {
    private int seekStep = 5 * 1000;
    private View view;
    private GesturePlugin plugin;
    private boolean enabled = true;
    /**
     * Holds -1 when no seek is in progress, and endSeek resets it to this value.
     */
    private int progress = -1;
    private int duration;

    public SeekNotifier(GesturePlugin plugin, View view) {
        this.plugin = plugin;
        this.view = view;
    }

    public void adjustProgress(float step) {
        if (!enabled) {
            return;
        }
        // Scales one pixel of scroll to a quarter of the duration per view width, using integer
        // math. A duration of 600000 on a 1200-wide view gives 600000/1200/4 = 125 per pixel.
        seekStep = duration / view.getWidth() / 4;
        // Scroll distance is the previous x minus the current x, so dragging right 10 px (step
        // -10) adds 1250. The result is then clamped to the range 0..duration.
        progress -= step * seekStep;
        if (progress > duration) {
            progress = duration;
        } else if (progress < 0) {
            progress = 0;
        }
        postSeekChanged(this.getPlayerContext().getEventBus(), progress, true);
    }

    public void endSeek() {
        if (!enabled) {
            return;
        }
        postSeekStop(this.getPlayerContext().getEventBus(), progress, true);
        // Cleared only after posting, so the stop event carries the final value.
        progress = -1;
    }

    public void beginSeek() {
        if (!enabled) {
            return;
        }
        progress = this.getPlayerContext().getPlayerCore().getCurrentPosition();
        duration = this.getPlayerContext().getPlayerCore().getDuration();
        postSeekStart(this.getPlayerContext().getEventBus(), progress, true);
    }

    public static void postSeekChanged(EventBus eventBus, int progress, boolean isGesture) {
        Event event = new Event("kubus://player/notification/on_seek_changed");
        Map<String, Object> params = new HashMap<>(4);
        params.put("progress", progress);
        params.put("is_gesture", isGesture);
        event.data = params;
        eventBus.post(event);
    }

    public static void postSeekStop(EventBus eventBus, int progress, boolean isGesture) {
        Event event = new Event("kubus://player/notification/on_seek_stop");
        Map<String, Object> params = new HashMap<>(4);
        params.put("progress", progress);
        params.put("is_gesture", isGesture);
        event.data = params;
        eventBus.post(event);
    }

    public static void postSeekStart(EventBus eventBus, int progress, boolean isGesture) {
        Event event = new Event("kubus://player/notification/on_seek_start");
        Map<String, Object> params = new HashMap<>(4);
        params.put("progress", progress);
        params.put("is_gesture", isGesture);
        event.data = params;
        eventBus.post(event);
    }

    public PlayerContext getPlayerContext() {
        return plugin.getPlayerContext();
    }
}
