/*
 * Starts a loading period in the report collector and shows loading in the error reporter. When
 * the quit reporter says an ad is playing, it only logs and records nothing.
 */
package com.youku.playerservice.statistics;

import com.youku.log.DebugLog;

class StartLoadingTask implements Runnable {
	  final PlayerTrackListener owner;

	  StartLoadingTask(PlayerTrackListener owner) {
	    this.owner = owner;
	  }

	  public void run() {
		  if (this.owner.track.session.quitReporter.isAdPlaying()) {
			  DebugLog.debug("NewPlayerTrack", "adv onStartLoading, just show loading.");
		      return;
		    }
		    DebugLog.debug("NewPlayerTrack", "onStartLoading ");
		    this.owner.track.session.reportCollector.startLoading();
		    this.owner.track.session.errorReporter.showLoading();
	  }
	}
