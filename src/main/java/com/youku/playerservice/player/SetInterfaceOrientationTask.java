/*
 * Runnable that hands an interface orientation value to the BaseMediaPlayer's proxy when run.
 */
package com.youku.playerservice.player;

import android.util.Log;

import com.youku.log.DebugLog;
import com.youku.uplayer.LogTag;

class SetInterfaceOrientationTask implements Runnable {
    final BaseMediaPlayer mediaPlayer;
    final int orientation;
    
    SetInterfaceOrientationTask(BaseMediaPlayer mp, int orientation) {
        this.mediaPlayer = mp;
        this.orientation = orientation;
    }
    
    @Override
    public void run() {
        // Skipped when no proxy exists; an IllegalStateException from the proxy is logged at debug
        // level and dropped.
        try {
            if (mediaPlayer.player != null) {
                mediaPlayer.player.setInterfaceOrientation(orientation);
            }
        } catch (IllegalStateException e) {
            DebugLog.debug(LogTag.TAG_PLAYER, Log.getStackTraceString(e));
        }
    }
}
