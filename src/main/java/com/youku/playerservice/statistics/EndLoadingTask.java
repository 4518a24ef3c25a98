/*
 * Closes a loading period by logging it and giving a non-null obj to the error reporter's
 * onEndLoading. It then always ends loading in the report collector and marks loading done.
 */
package com.youku.playerservice.statistics;

import com.youku.log.DebugLog;
import com.youku.playerservice.data.MediaSourceInfo;
import com.youku.uplayer.LogTag;

class EndLoadingTask implements Runnable {
  final PlayerTrackListener owner;
  final Object obj;
  final MediaSourceInfo videoInfo;

  EndLoadingTask(PlayerTrackListener owner, Object obj, MediaSourceInfo videoInfo) {
    this.owner = owner;
    this.obj = obj;
    this.videoInfo = videoInfo;
  }

  public void run() {
		DebugLog.debug("NewPlayerTrack", "onEndLoading ");

		DebugLog.debug(LogTag.TAG_PLAYER, "onEndLoading ----> obj:" + String.valueOf(this.obj));
		// A null obj skips only this step, and the two calls below still run.
		if (this.obj != null) {
			this.owner.track.session.errorReporter.onEndLoading(this.obj);
		}
		this.owner.track.session.reportCollector.endLoading(this.videoInfo);
		this.owner.track.session.errorReporter.onLoadingDone();
	}
}
