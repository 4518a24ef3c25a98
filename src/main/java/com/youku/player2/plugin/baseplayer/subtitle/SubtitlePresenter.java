/*
 * Shows ASS subtitle events in a full-size SubtitleLayout added to a parent view. renderSubtitle
 * sends header events into per-track style lists and dialogue events into showDialogue, which
 * picks a style, strips override tags and fills the single, first or second text slot.
 * showDialogue also records the dialogue's display window and starts one repeating task on the
 * handler that clears the view once the playback position leaves that window. attachView has to
 * run before rendering or visibility calls, and release detaches the view and stops the task.
 */
package com.youku.player2.plugin.baseplayer.subtitle;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.youku.oneplayer.ModeManager;
import com.youku.oneplayer.PlayerContext;
import com.youku.playerservice.PlayerControl;
import com.youku.uplayer.AssSubtitle;
import com.youku.upsplayer.util.Logger;

import java.util.ArrayList;

public class SubtitlePresenter implements SubtitleView {
    /**
     * A video width over height at or above this value marks the video as a movie for the layout.
     */
    public static float movieRatioThreshold = 2.0f;
    /**
     * When set, findStyle returns it for track 0 instead of searching primaryStyles.
     */
    private AssSubtitle.AssStyle primaryStyle;
    private AssSubtitle.AssStyle secondaryStyle;
    private ArrayList<AssSubtitle.AssStyle> primaryStyles;
    private ArrayList<AssSubtitle.AssStyle> secondaryStyles;
    private SubtitleLayout subtitleView;
    private Runnable hideTask;

    private Context context;
    private PlayerContext player;
    /**
     * Created on the constructing thread, so the hide task runs on that thread's looper.
     */
    Handler handler;
    PlayerControl playerService;
    /**
     * Display window of the latest dialogue, in the player's position units; the hide task reads
     * it.
     */
    int startTime;
    int endTime;

    public SubtitlePresenter(Context context, PlayerContext player) {
        this.context = context;
        this.player = player;
        playerService = player.getPlayerCore();
        handler = new Handler();
    }

    @Override
    public void attachView(ViewGroup parent) {
        subtitleView = new SubtitleLayout(context);

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        parent.addView(subtitleView, lp);
    }

    @Override
    public void renderSubtitle(AssSubtitle subtitle) {
        if (subtitle.isHeader) {
            collectStyles(subtitle);
        } else {
            showDialogue(subtitle);
        }
    }

    @Override
    public void setVisible(boolean visible) {
        if (visible) {
            subtitleView.setVisibility(View.VISIBLE);
        } else {
            subtitleView.setVisibility(View.GONE);
        }
    }

    @Override
    public void release() {
        primaryStyles = null;
        secondaryStyles = null;
        primaryStyle = null;
        secondaryStyle = null;

        if (subtitleView != null) {
            subtitleView.clear();

            ViewGroup parent = (ViewGroup)subtitleView.getParent();
            parent.removeView(subtitleView);
        }
        subtitleView = null;

        // Stops the polling; clearing the field lets a later showDialogue start a new task.
        if (hideTask != null) {
            handler.removeCallbacks(hideTask);
            hideTask = null;
        }
    }

    @Override
    public void setFullScreen(boolean fullScreen) {
        if (subtitleView != null) {
            subtitleView.setFullScreen(fullScreen);
        }
    }

    private void collectStyles(AssSubtitle subtitle) {
        // The lists are created lazily and grow with each header; a repeated header adds duplicate
        // entries.
        if (primaryStyles == null) {
            primaryStyles = new ArrayList<>(4);
        }
        if (secondaryStyles == null) {
            secondaryStyles = new ArrayList<>(4);
        }
        AssSubtitle.AssStyle[] styles = subtitle.style;
        if (styles != null) {
            for (int i = 0; i < styles.length; i++) {
                // Track 0 is primary; every other index goes to the secondary list.
                if (subtitle.trackIndex == 0) {
                    primaryStyles.add(styles[i]);
                } else {
                    secondaryStyles.add(styles[i]);
                }
            }
        }
    }

    private AssSubtitle.AssStyle findStyle(AssSubtitle subtitle) {
        if (subtitle.trackIndex == 0 && primaryStyles != null) {
            if (primaryStyle != null) {
                return primaryStyle;
            }
            // The first style in header order whose name equals or appears inside the dialogue's
            // style type wins; tracks other than 0 and 1 get null.
            for (AssSubtitle.AssStyle style : primaryStyles) {
                if (subtitle.styleType.equals(style.name) || subtitle.styleType.contains(style.name)) {
                    return style;
                }
            }
        } else if (subtitle.trackIndex == 1 && secondaryStyles != null) {
            if (secondaryStyle != null) {
                return secondaryStyle;
            }

            for (AssSubtitle.AssStyle style : secondaryStyles) {
                if (subtitle.styleType.equals(style.name) || subtitle.styleType.contains(style.name)) {
                    return style;
                }
            }
        }

        return null;
    }

    final void clearView() {
        subtitleView.clear();
    }

    private void showDialogue(AssSubtitle subtitle) {
        float ratio = 0.0f;
        if (playerService.getVideoHeight() > 0) {
            ratio = playerService.getVideoWidth() / playerService.getVideoHeight();
        }
        boolean isMovie = ratio >= movieRatioThreshold;

        boolean fullScreen = ModeManager.isFullScreen(player);

        Logger.debug("SubtitlePresenter", "showSubtitle: isFullScreen=" + fullScreen);

        startTime = playerService.getCurrentPosition();
        subtitleView.setIsMovie(isMovie);
        subtitleView.setFullScreen(fullScreen);
        endTime = startTime + (int) subtitle.duration;
        // With no second subtitle track, every line uses the single slot.
        boolean single = (playerService.getVideoInfo().getSecondSubtitle() == null);

        String text = subtitle.text;
        AssSubtitle.AssStyle style = findStyle(subtitle);
        Logger.debug("SubtitlePresenter", "showSubtitle: trackIndex=" + subtitle.trackIndex + ", text=" + subtitle.text);
        if (!TextUtils.isEmpty(text)) {
            // The two characters \N are an ASS hard line break. A line holding one fills both
            // slots, and any text after a second break is dropped; the -1 limit keeps a trailing
            // empty part, so "abc\N" still yields a second element.
            if (text.contains("\\N")) {
                String[] result = text.split("\\\\N", -1);
                // Removes brace override blocks and CRLF pairs, so {\an8}Hello becomes Hello.
                String out = result[0].replaceAll("\\{[^}]*\\}", "").replace("\r\n", "");
                subtitleView.showFirstText(out, style);
                out = result[1].replaceAll("\\{[^}]*\\}", "").replace("\r\n", "");
                subtitleView.showSecondText(out, style);
            } else {
                String out = text.replaceAll("\\{[^}]*\\}", "").replace("\r\n", "");
                if (single) {
                    subtitleView.showSingleText(out, style);
                } else {
                    int trackIndex = subtitle.trackIndex;
                    if (trackIndex == 0) {
                        subtitleView.showFirstText(out, style);
                    }
                    if (trackIndex == 1) {
                        subtitleView.showSecondText(out, style);
                    }
                }
            }
        }

        // Only one task is scheduled at a time; later dialogues just move startTime and endTime.
        if (hideTask == null) {
            // clears the subtitle once playback leaves its display interval
            hideTask = new Runnable() {
                @Override
                public void run() {
                    int curPosition = playerService.getCurrentPosition();
                    // && binds first: the view is cleared when playback is before the start, or
                    // past the end when an end is known (endTime > 0).
                    if (curPosition < startTime || curPosition > endTime && endTime > 0) {
                        Logger.debug("SubtitlePresenter", "hideSubtitle()");
                        clearView();
                    }
                    // Reschedules itself every 500 ms, even after clearing, until release removes
                    // it.
                    handler.postDelayed(this, 500);
                }
            };
            handler.postDelayed(hideTask, 500);
        }
    }
}
