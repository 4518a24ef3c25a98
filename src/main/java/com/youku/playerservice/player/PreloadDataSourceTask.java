/*
 * Runnable that asks the BaseMediaPlayer's proxy to preload one entry of a playlist and keeps the
 * returned handle in preloadSource.
 */
package com.youku.playerservice.player;

import android.util.Log;

import com.youku.log.DebugLog;
import com.youku.uplayer.LogTag;

class PreloadDataSourceTask implements Runnable {
    final BaseMediaPlayer mediaPlayer;
    final String playlist;
    final int index;

    PreloadDataSourceTask(BaseMediaPlayer mp, String playlist, int index) {
        super();
        this.mediaPlayer = mp;
        this.playlist = playlist;
        this.index = index;
    }

    @Override
    public void run() {
        try {
            if (mediaPlayer.player != null) {
                // The handle replaces any earlier value; internalStop2 and internalRelease2 close
                // it and reset it to -1. Without a proxy preloadSource is left untouched.
                mediaPlayer.preloadSource = mediaPlayer.player.preloadDataSource(playlist, index);
                DebugLog.debug(BaseMediaPlayer.tag, "preloadDataSource:" + mediaPlayer.preloadSource);
            }
        } catch (IllegalStateException e) {
            DebugLog.debug(LogTag.TAG_PLAYER, Log.getStackTraceString(e));
        }
    }
}
