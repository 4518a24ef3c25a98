/*
 * Forwards the captured index to the session's switch reporter. The session is looked up through
 * owner.track when the task runs, not when it is built.
 */
package com.youku.playerservice.statistics;

import com.youku.log.DebugLog;

class CurrentIndexTask implements Runnable {
  final PlayerTrackListener owner;
  final int currentIndex;

  CurrentIndexTask(PlayerTrackListener owner, int currentIndex) {
    this.owner = owner;
    this.currentIndex = currentIndex;
  }

  public void run() {
	  DebugLog.debug("NewPlayerTrack", "onVideoCurrentIndexUpdate ------> " + this.currentIndex);
	    this.owner.track.session.switchReporter.onIndexChange(this.currentIndex);
  }
}
