/*
 * Starts the session's heartbeat with the player's current video info, read when the task runs.
 */
package com.youku.playerservice.statistics;

class HeartStartTask implements Runnable {
  final PlayerTrackListener owner;

  HeartStartTask(PlayerTrackListener owner) {
    this.owner = owner;
  }

  public void run() {
    this.owner.track.session.heartReporter.startHeartbeat(this.owner.track.player.getCurrentVideoInfo());
  }
}
