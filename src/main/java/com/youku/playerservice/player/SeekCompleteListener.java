/*
 * When a seek completes on an active player, notifies the seek listener and then settles the
 * state. A pending pause is applied and cleared; otherwise playback resumes unless the player is
 * already paused.
 */
package com.youku.playerservice.player;

import android.media.MediaPlayer;

import com.youku.playerservice.util.PlayerLog;

class SeekCompleteListener implements MediaPlayer.OnSeekCompleteListener {
    final BaseMediaPlayer player;
    
	SeekCompleteListener(BaseMediaPlayer p) { player = p; }
	
	@Override
	public void onSeekComplete(MediaPlayer mp) {
		if (!player.isActive()) {
			PlayerLog.debug("onSeekComplete mCurrentState:"
					+ player.state);
			return;
		}
		if (player.seekCompleteListener != null)
			player.seekCompleteListener.onSeekComplete(mp);

		if (player.pendingState == BaseMediaPlayer.STATE.PAUSE) {
		    player.state = BaseMediaPlayer.STATE.PAUSE;
		    player.pendingState = null;
		} else if (player.state != BaseMediaPlayer.STATE.PAUSE) {
		    player.play();
		    // A positive pendingCount is sent as a further seek after play() and then reset to 0,
		    // so 0 means no seek is pending.
		    if (player.pendingCount > 0) {
			    player.seekTo(player.pendingCount);
			    player.pendingCount = 0;
		    }
		}
	}
}
