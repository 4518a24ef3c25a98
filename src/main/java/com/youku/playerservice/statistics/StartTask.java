/*
 * Logs the start, then begins a switch on the session's switch reporter with the player's current
 * video info.
 */
package com.youku.playerservice.statistics;

import com.youku.log.DebugLog;

class StartTask implements Runnable {
  final PlayerTrackListener owner;

  StartTask(PlayerTrackListener owner) {
    this.owner = owner;
  }

  public void run() {
	  DebugLog.debug("NewPlayerTrack", "onStart ");
	  this.owner.track.session.switchReporter.onSwitchStart(this.owner.track.player.getCurrentVideoInfo());
  }
}
