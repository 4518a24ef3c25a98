/*
 * Keeps a video view sized to the video's aspect ratio inside its parent and tells the player core
 * how to crop the picture. Size events from the event bus reach setAspectRatio, which calls
 * adjustViewSize, and each layout of the parent calls adjustViewSize too. adjustViewSize reads the
 * shared aspectRatio, rotation and cutMode fields, resizes the view's layout params and returns
 * which side overflows. setCutMode turns that result into a crop mode and offsets for the player
 * core.
 */
package com.youku.player2.plugin.baseplayer.aspectratio;

import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.analytics.identity.const_;
import com.youku.kubus.Event;
import com.youku.kubus.Subscribe;
import com.youku.kubus.ThreadMode;
import com.youku.oneplayer.PlayerContext;
import com.youku.uplayer.LogTag;

import java.util.Map;

/**
 * aspect ratio controller,used to adjust video surface size.
 */
public class AspectRatioController {

    private PlayerContext player;
    private final View videoView;

    /**
     * A value of 1 or 2 swaps width and height when the target ratio is computed.
     */
    private int rotation;
    /**
     * Video width over height; zero leaves the view at its parent's size.
     */
    private float aspectRatio;
    /**
     * 0 fits the view to the video; other values keep the parent's full size and crop the picture
     * instead.
     */
    private int cutMode = 0;

    public AspectRatioController(PlayerContext player, View videoView) {
        this.player = player;
        this.videoView = videoView;
        ((View) this.videoView.getParent()).addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                adjustViewSize();
            }
        });

        this.player.getEventBus().register(this);
    }

    public void onVideoSizeRatio(final MediaPlayer mps, final int width, final int height) {
        // For example, 1920 by 1080 gives about 1.778.
        setAspectRatio((width * 1.0f) / height);
    }

    @Subscribe(eventType = "kubus://player/notification/on_video_size_change", threadMode = ThreadMode.POSTING, priority = 1)
    public void onVideoSizeChanged(Event event) {
        // Expects Integer values under "width" and "height"; they are unboxed when passed on.
        Map<String, Integer> data = (Map)event.data;
        Integer width = data.get("width");
        Integer height = data.get("height");
        onVideoSizeRatio(null, width, height);
    }

    public void setAspectRatio(float aspectRatio) {
        if (this.aspectRatio != aspectRatio) {
            this.aspectRatio = aspectRatio;
            const_.if__8(LogTag.TAG_PLAYER, "setAspectRatio:" + aspectRatio);
            adjustViewSize();
        }
    }

    public void setCutMode(int cutMode) {
        this.cutMode = cutMode;

        int cutModeTemp = 0;
        float xoffset = 0;
        float yoffset = 0;

        // Runs after the new mode is stored, so the view is resized for it; its result (0, 1 or 2)
        // drives mode 4.
        int view = adjustViewSize();

        // Mode 4 chooses the crop itself: with no view size it crops nothing, a wider video (1)
        // crops the width, and otherwise the height is cropped. Values outside 0 to 4 send no
        // crop.
        if (this.cutMode == 0 || this.cutMode == 1 || (this.cutMode == 4 && view == 0)) {
            cutModeTemp = 0;
            xoffset = 0;
            yoffset = 0;
        } else if (this.cutMode == 2 || this.cutMode == 4 && view == 2) {
            // 裁剪高
            cutModeTemp = 1;
            xoffset = 0;
            // An offset of 0.5 keeps the centre of the cropped axis.
            yoffset = 0.5f;
        } else if (this.cutMode == 3 || this.cutMode == 4 && view == 1) {
            cutModeTemp = 2;
            xoffset = 0.5f;
            yoffset = 0;
        }

        if (player != null && player.getPlayerCore() != null) {
            const_.if__8(LogTag.TAG_PLAYER, "setVideoCutMode --> cutMode: " + cutModeTemp + " / xoffset: " + xoffset + " / yoffset: " + yoffset);
            player.getPlayerCore().setVideoCutMode(cutModeTemp, xoffset, yoffset);
        }
    }

    /**
     * @return 0 when the view was fitted to the video or has no size,
     *         1 when the video is wider than the view,
     *         2 otherwise
     */
    public int adjustViewSize() {
        int viewWidth = (int) ((ViewGroup) videoView.getParent()).getWidth();
        int viewHeight = (int) ((ViewGroup) videoView.getParent()).getHeight();

        if(viewWidth == 0 || viewHeight == 0) {
            return 0;
        }

        float targetAspectRatio = aspectRatio;
        // For example, 1.778 becomes 0.5625 when rotated.
        if (aspectRatio != 0 && (rotation == 1 || rotation == 2)) {
            targetAspectRatio = 1 / aspectRatio;
        }

        float viewAspectRatio = viewWidth * 1.0f / viewHeight;
        // Positive when the video is wider than the view: a 1920x1080 view (1.778) with a 4:3
        // video (1.333) gives about -0.25.
        float aspectDeformation = targetAspectRatio / viewAspectRatio - 1;

        int viewCutMode = 2;
        if (cutMode == 0) {
            // Only mode 0 shrinks a side: in that example the width becomes round(1080 × 1.333) =
            // 1440 and the height stays 1080.
            if (player.getPlayerCore().getVideoInfo() != null && !player.getPlayerCore().getVideoInfo().ignoresAspectRatio() && targetAspectRatio != 0) {
                if (aspectDeformation > 0) {  //cut H  (wh)
                    viewHeight = Math.round(viewWidth / targetAspectRatio);
                } else { //cut W  (wh)
                    viewWidth = Math.round(viewHeight * targetAspectRatio);
                }
            }
            // Sizes are rounded down to even numbers, so 1441 becomes 1440.
            if (viewWidth % 2 == 1) {
                viewWidth -= 1;
            }
            if (viewHeight % 2 == 1) {
                viewHeight -= 1;
            }
            viewCutMode = 0;
        } else if (aspectDeformation > 0) {
            viewCutMode = 1;
        }

        const_.if__8(LogTag.TAG_PLAYER, "mViewCutMode ："+ cutMode + " / viewAspectRatio: " + viewAspectRatio + " / targetAspectRatio: " + targetAspectRatio + " / aspectDeformation: " + aspectDeformation);

        // Writes into the view's existing layout params, which must be non-null.
        // A layout is requested only when the size changes: this runs from the parent's layout pass.
        if (videoView.getLayoutParams().width != viewWidth || videoView.getLayoutParams().height != viewHeight) {
            videoView.getLayoutParams().width = viewWidth;
            videoView.getLayoutParams().height = viewHeight;
            videoView.requestLayout();
        }
        return viewCutMode;
    }

}
