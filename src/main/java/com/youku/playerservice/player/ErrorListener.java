/*
 * Passes Android MediaPlayer errors to BaseMediaPlayer.handleError. When no player is attached, or
 * the player is idle or stopped, it swallows them instead.
 */
package com.youku.playerservice.player;

import android.media.MediaPlayer;

class ErrorListener implements MediaPlayer.OnErrorListener {

   final BaseMediaPlayer player;
   ErrorListener(BaseMediaPlayer p) {
       player = p;
   }

   @Override
   public boolean onError(MediaPlayer mp, int what, int extra) {
       if (player.player == null) {
           return true;
       }
       // Returning true marks the error as handled, so MediaPlayer does not go on to call its
       // completion listener.
       if (player.state == BaseMediaPlayer.STATE.IDLE
               || player.state == BaseMediaPlayer.STATE.STOP) {
           return true;
       }
       return player.handleError(mp, what, extra);
   }
}
