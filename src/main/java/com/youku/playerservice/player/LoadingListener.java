/*
 * Relays the uplayer's loading-start and loading-end events to the BaseMediaPlayer's
 * loadingListener. Events are dropped when no player is attached or the player is idle or stopped.
 */
package com.youku.playerservice.player;

import com.youku.uplayer.OnLoadingStatusListener;

class LoadingListener implements OnLoadingStatusListener {
   final  BaseMediaPlayer player;
   LoadingListener(BaseMediaPlayer p) { player = p; }
   @Override
   public void onStartLoading() {
		if (player.player != null
                && player.state != BaseMediaPlayer.STATE.IDLE
                && player.state != BaseMediaPlayer.STATE.STOP) {
			player.loadingListener.onStartLoading();
		}
   }
	
   @Override
   public void onEndLoading(Object data) {
       if (player.player != null
               && player.state != BaseMediaPlayer.STATE.IDLE
               && player.state != BaseMediaPlayer.STATE.STOP) {
		// The data object is passed on unchanged.
		player.loadingListener.onEndLoading(data);
       }
	}
    }
