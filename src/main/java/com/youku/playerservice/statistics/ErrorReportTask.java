/*
 * Reports a playback error for the current session, then reports a quit, and only then flags the
 * session as reported.
 */
package com.youku.playerservice.statistics;

import com.youku.playerservice.PlayVideoInfo;
import com.youku.playerservice.config.PlaybackInfo;
import com.youku.playerservice.data.MediaSourceInfo;

class ErrorReportTask implements Runnable {
  final PlayerTrackListener owner;
  final PlaybackInfo e;
  final PlayVideoInfo playVideoInfo;
  final MediaSourceInfo videoInfo;

  ErrorReportTask(PlayerTrackListener owner, PlaybackInfo e, PlayVideoInfo playVideoInfo, MediaSourceInfo videoInfo) {
    this.owner = owner;
    this.e = e;
    this.playVideoInfo = playVideoInfo;
    this.videoInfo = videoInfo;
  }

  public void run() {
		  String errorCode = Integer.toString(this.e.getIndex());
		  int interval;
		  // The interval given to SegmentState is 0 when the heartbeat flag is on and 29200
		  // otherwise. The new-session tasks set that flag.
		  if (this.owner.track.isHeartbeatEnabled)
			  interval = 0;
		  else {
			  interval = 29200;
		  }
		  // The error code is e's index as a string, so index 5 gives "5". owner.resolveErrorCode
		  // maps it together with e.
		  this.owner.track.session.errorReporter.reportError(this.owner.track.context, this.owner.resolveErrorCode(errorCode, this.e), this.playVideoInfo, this.videoInfo, new SegmentState(this.e, interval, false));
		  this.owner.track.session.reportQuit(0, this.videoInfo);
		  this.owner.track.session.isReported = true;
  }
}
