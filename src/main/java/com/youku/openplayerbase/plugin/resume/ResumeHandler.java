/*
 * Pauses playback when the activity pauses, and resumes it later only when three flags agree: the
 * activity is not paused, the screen is on, and a resume is needed. needResume is set by pausing
 * in certain playback states or by a request event, and cleared once resume runs. As the player's
 * Callback2 strategy, a task given to onResult while paused is held and proceeds on the next
 * activity resume instead of a direct resume. A sticky audio-lock event skips the pause and drops
 * the resume.
 */
package com.youku.openplayerbase.plugin.resume;

import com.youku.kubus.Event;
import com.youku.kubus.Subscribe;
import com.youku.kubus.ThreadMode;
import com.youku.oneplayer.PlayerContext;
import com.youku.oneplayer.api.ScreenStateListener;
import com.youku.playerservice.PlayerControl;
import com.youku.playerservice.Task;

import java.util.Map;

public class ResumeHandler implements ScreenStateListener, ResumeStrategy {
    private final PlayerControl player;
    /**
     * Holds the last screen state reported by the player; it starts false, so no resume happens
     * before the first screen-on report.
     */
    private boolean focused;
    private boolean paused;
    private boolean needResume;
    /**
     * Only one task is held; a second onResult while paused replaces the first.
     */
    private Task pendingTask;
    private PlayerContext playerContext;


    public ResumeHandler(PlayerContext playerContext) {
        this.playerContext = playerContext;
        player = playerContext.getPlayerCore();
        this.playerContext.getEventBus().register(this);
        this.playerContext.getActivityCallbackManager().addWindowFocusChangeListener(this);
        player.addScreenStateListener(this);
    }

    @Subscribe(eventType = "kubus://player/request/request_player_resume_play_change")
    public void setNeedResume(Event event) {
        Object data = event.data;
        if (data != null) {
            // Data must be a Map whose "value" entry is a Boolean; a missing entry clears
            // needResume, while null data leaves it unchanged.
            Boolean resume = (Boolean) ((Map) data).get("value");
            this.needResume = resume != null && resume.booleanValue();
        }
    }

    @Subscribe(eventType = "kubus://activity/notification/on_activity_pause", priority = 1, threadMode = ThreadMode.POSTING)
    public void onActivityPause(Event event) {
        paused = true;
        int state = player.getPlaybackState();
        // playback states after which playback is resumed when the activity comes back
        if (state == 8
                || state == 5
                || state == 6
                || state == 4
                || state == 7) {
            needResume = true;
        }
        // With audio locked, the player keeps playing through the activity pause.
        if (!isAudioLocked()) {
            player.pause();
        }
    }

    private boolean isAudioLocked() {
        Event event = playerContext.getEventBus().getStickyEvent("kubus://audio/request/response_lock_play_change");
        // A missing sticky event counts as unlocked; otherwise its data must be a Boolean.
        return event != null && (Boolean) (event).data;
    }

    @Subscribe(eventType = "kubus://activity/notification/on_activity_resume", priority = 1, threadMode = ThreadMode.POSTING)
    public void onActivityResume(Event event) {
        paused = false;
        // A held task takes priority: it proceeds and tryResume is skipped for this resume,
        // leaving needResume unchanged.
        if (pendingTask != null) {
            pendingTask.proceed();
            pendingTask = null;
        } else if (!isAudioLocked()) {
            tryResume();
        } else {
            // With audio locked, playback was not paused, so the pending resume is dropped.
            needResume = false;
        }
    }

    @Override
    public void onScreenStateChanged(boolean screenOn) {
        this.focused = screenOn;
        if (screenOn) tryResume();
    }

    private void tryResume() {
        // Example: the activity resumes while the screen is off, so focused is false and nothing
        // happens until onScreenStateChanged(true) calls this again.
        if (!paused && focused && needResume) {
            player.resume();
            needResume = false;
        }
    }

    @Override
    public void onResult(Task task) {
        if (paused) pendingTask = task;
        else task.proceed();
    }

    @Subscribe(eventType = "kubus://player/notification/on_player_destroy")
    public void onPlayerDestroy(Event event) {
        // After this the handler no longer receives activity, request or destroy events from the
        // bus.
        playerContext.getEventBus().unregister(this);
    }
}
