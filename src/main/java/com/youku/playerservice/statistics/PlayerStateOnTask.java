/*
 * Reports player state true, reading both the play and the current video info from the player at
 * run time.
 */
package com.youku.playerservice.statistics;

class PlayerStateOnTask implements Runnable {
  final PlayerTrackListener owner;

  PlayerStateOnTask(PlayerTrackListener owner) {
    this.owner = owner;
  }

  public void run() {
	  this.owner.track.session.reportPlayerState(true, this.owner.track.player.getPlayVideoInfo(), this.owner.track.player.getCurrentVideoInfo());
  }
}
