/*
 * Logs the loading object and passes it to the session error reporter's onStartLoading only when
 * it is non-null. A null obj is just logged.
 */
package com.youku.playerservice.statistics;

import com.youku.log.DebugLog;

class StartLoadingObjTask implements Runnable {
  final PlayerTrackListener owner;
  final Object obj;

  StartLoadingObjTask(PlayerTrackListener owner, Object obj) {
    this.owner = owner;
    this.obj = obj;
  }

  public void run() {
	  DebugLog.debug("NewPlayerTrack", "onStartLoading ----> obj:" + String.valueOf(this.obj));
	  if (this.obj != null)
		  this.owner.track.session.errorReporter.onStartLoading(this.obj);
  }
}
