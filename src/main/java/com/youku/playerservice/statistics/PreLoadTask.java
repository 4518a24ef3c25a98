/*
 * On preload, sets isLive to true on the session that owner.track holds when this runs.
 */
package com.youku.playerservice.statistics;

import com.youku.log.DebugLog;

class PreLoadTask implements Runnable {
  final PlayerTrackListener owner;

  PreLoadTask(PlayerTrackListener owner) {
    this.owner = owner;
  }

  public void run() {
	  DebugLog.debug("NewPlayerTrack", "OnPreLoadPlayListener");
	    this.owner.track.session.isLive = true;
  }
}
