/*
 * Runnable that passes a pinch state and zoom ratio to the BaseMediaPlayer's proxy when run.
 */
package com.youku.playerservice.player;

import android.util.Log;

import com.youku.log.DebugLog;
import com.youku.uplayer.LogTag;

class PinchZoomTask implements Runnable {
    final BaseMediaPlayer mediaPlayer;
    final int state;
    final float ratio;

    PinchZoomTask(BaseMediaPlayer mp, int state, float ratio) {
        super();
        this.mediaPlayer = mp;
        this.state = state;
        this.ratio = ratio;
    }

    @Override
    public void run() {
        // The proxy is looked up when run, not when built; an IllegalStateException from it is
        // only logged at debug level.
        try {
            if (mediaPlayer.player != null) {
                mediaPlayer.player.pinchForZoom(state, ratio);
            }
        } catch (IllegalStateException e) {
            DebugLog.debug(LogTag.TAG_PLAYER, Log.getStackTraceString(e));
        }
    }
}
