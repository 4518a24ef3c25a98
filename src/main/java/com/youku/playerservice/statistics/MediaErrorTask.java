/*
 * Handles a media player error by logging what and extra. It reports a play error only when the
 * track's isReportableError check returns false, then reports a replay.
 */
package com.youku.playerservice.statistics;

import com.youku.log.DebugLog;
import com.youku.playerservice.PlayVideoInfo;
import com.youku.playerservice.data.MediaSourceInfo;
import com.youku.playerservice.util.PlayerLog;

class MediaErrorTask implements Runnable {
  final PlayerTrackListener owner;
  final int what;
  final int extra;
  final PlayVideoInfo playVideoInfo;
  final MediaSourceInfo videoInfo;

  MediaErrorTask(PlayerTrackListener owner, int what, int extra, PlayVideoInfo playVideoInfo, MediaSourceInfo videoInfo) {
    this.owner = owner;
    this.what = what;
    this.extra = extra;
    this.playVideoInfo = playVideoInfo;
    this.videoInfo = videoInfo;
  }

  public void run() {
	  DebugLog.debug("NewPlayerTrack", "onError  what=" + this.what + " extra=" + this.extra);
	    PlayerLog.log(("播放器出现错误 MediaPlayer onError what=" + this.what + " extra=" + this.extra));
	    // A what of 400 returns here, so neither the error nor the replay is reported.
	    if (this.what == 400) {
	    	DebugLog.debug("NewPlayerTrack", "MEDIA_LOADING_NO_NETWORK, do not report");
	      return;
	    }
	    // Reports only when isReportableError returns false. A pair that the check accepts is
	    // skipped here, but the replay below still runs.
	    if (!this.owner.track.isReportableError(this.what, this.extra)) {
	      this.owner.track.session.reportPlayError(this.what, this.extra, this.playVideoInfo, this.videoInfo);
	      
	    }
	    this.owner.track.session.reportReplay(this.videoInfo);
  }
}
