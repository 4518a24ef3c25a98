/*
 * Handles the uplayer's prepared callback, ignoring it while the player is idle or stopped.
 * Otherwise it notifies the player's preparedListener, then the uplayer-prepared listener if the
 * uplayer is active, and finally runs BaseMediaPlayer's own onPrepared. Debug timing logs mark the
 * start and end.
 */
package com.youku.playerservice.player;

import com.youku.log.DebugLog;
import com.youku.playerservice.util.PlayerLog;
import com.youku.uplayer.LogTag;
import com.youku.uplayer.MediaPlayerProxy;
import com.youku.uplayer.OnPreparedListener;

class PreparedListener implements OnPreparedListener {
   final BaseMediaPlayer player;

   PreparedListener(BaseMediaPlayer p) {
       player = p;
   }

   @Override
   public void onPrepared(MediaPlayerProxy mp) {
       DebugLog
       .debug(LogTag.TAG_TIME, "BaseMediaPlayer onPrepared");
       if (player.state == BaseMediaPlayer.STATE.IDLE
               || player.state == BaseMediaPlayer.STATE.STOP) {
           PlayerLog.debug("onPrepared in wrong state:"
                   + player.state);
           return;
       }
       if (player.preparedListener != null)
           player.preparedListener.onPrepared(null);
       if (player.isUplayerActive() && player.uplayerPreparedListener != null)
           player.uplayerPreparedListener.OnUplayerPrepared();
       // Runs only after both external listeners have been notified.
       player.onPrepared(mp);
       DebugLog
           .debug(LogTag.TAG_TIME, "BaseMediaPlayer onPrepared done");
    }
}
