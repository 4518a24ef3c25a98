/*
 * Runnable that resets the panoramic view on the BaseMediaPlayer's proxy if one exists when it
 * runs.
 */
package com.youku.playerservice.player;

import android.util.Log;

import com.youku.log.DebugLog;
import com.youku.uplayer.LogTag;

class ResetPanoramicTask implements Runnable {

    final BaseMediaPlayer mediaPlayer;

    ResetPanoramicTask(BaseMediaPlayer mp) {
        this.mediaPlayer = mp;
    }

    @Override
    public void run() {
        // An IllegalStateException from the proxy is logged and swallowed.
        try {
            if (mediaPlayer.player != null) {
                mediaPlayer.player.resetPanoramic();
            }
        } catch (IllegalStateException e) {
            DebugLog.debug(LogTag.TAG_PLAYER, Log.getStackTraceString(e));
        }
    }
};
