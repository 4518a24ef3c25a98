/*
 * Forwards current and total position updates to the player's positionUpdateListener. It does so
 * only while isActive() holds and a listener is set; otherwise the update is dropped.
 */
package com.youku.playerservice.player;

import com.youku.uplayer.OnCurrentPositionUpdateListener;

class PositionListener implements OnCurrentPositionUpdateListener {
    final BaseMediaPlayer player;
    PositionListener(BaseMediaPlayer p) {
        player = p;
    }
    
	@Override
    public void onCurrentPositionUpdate(int cur, int total) {
        if (player.isActive()) {
            if (player.positionUpdateListener != null)
                player.positionUpdateListener.onCurrentPositionUpdate(cur, total);
        }
    }
}
