/*
 * Runnable that passes a rotation matrix and its length to the BaseMediaPlayer's proxy when run.
 */
package com.youku.playerservice.player;

import android.util.Log;

import com.youku.log.DebugLog;

class SetRotationMatrixTask implements Runnable {
    final BaseMediaPlayer mediaPlayer;
    final int length;
    final float[] rotationMatrix;

    SetRotationMatrixTask(BaseMediaPlayer mediaPlayer2, int length,
            float[] rotationMatrix) {
        super();
        this.mediaPlayer = mediaPlayer2;
        this.length = length;
        this.rotationMatrix = rotationMatrix;
    }

    @Override
    public void run() {
        // The array reference is stored as given, so changes made to it before run are what the
        // proxy sees; any exception is logged as an error instead of propagating.
        try {
            if (mediaPlayer.player != null) {
                mediaPlayer.player.setRotationMatrix(length, rotationMatrix);
            }
        } catch (Exception e) {
            DebugLog.error(BaseMediaPlayer.tag, Log.getStackTraceString(e));
        }
    }
}
