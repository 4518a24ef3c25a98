/*
 * Begins a switch on the session's switch reporter with the player's current video info, without
 * logging.
 */
package com.youku.playerservice.statistics;

class SwitchStartTask implements Runnable {
  final PlayerTrackListener owner;

  SwitchStartTask(PlayerTrackListener owner) {
    this.owner = owner;
  }

  public void run() {
    this.owner.track.session.switchReporter.onSwitchStart(this.owner.track.player.getCurrentVideoInfo());
  }
}
