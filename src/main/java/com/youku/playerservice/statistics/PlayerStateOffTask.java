/*
 * Reports player state false with the player's play and current video info, both read when the
 * task runs.
 */
package com.youku.playerservice.statistics;

class PlayerStateOffTask implements Runnable {
  final PlayerTrackListener owner;

  PlayerStateOffTask(PlayerTrackListener owner) {
    this.owner = owner;
  }

  public void run() {
	  this.owner.track.session.reportPlayerState(false, this.owner.track.player.getPlayVideoInfo(), this.owner.track.player.getCurrentVideoInfo());
  }
}
