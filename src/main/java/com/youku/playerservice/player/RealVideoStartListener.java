/*
 * Passes the uplayer's real-video-start event to the player's realVideoStartListener. A listener
 * must be set, a player must be attached, and the state must be neither idle nor stopped.
 */
package com.youku.playerservice.player;

import com.youku.uplayer.OnRealVideoStartListener;

class RealVideoStartListener implements OnRealVideoStartListener {
    final BaseMediaPlayer player;
    
    RealVideoStartListener(BaseMediaPlayer p) {
        player = p;
    }
    
    @Override
    public void onRealVideoStart() {
        if (player.player != null && player.state != BaseMediaPlayer.STATE.IDLE
                && player.state != BaseMediaPlayer.STATE.STOP) {
            if (player.realVideoStartListener != null)
                player.realVideoStartListener.onRealVideoStart();
        }
    }
}
