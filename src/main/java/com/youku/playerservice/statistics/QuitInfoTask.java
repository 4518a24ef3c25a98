/*
 * Hands the captured video info to the session's quit reporter. The session is resolved through
 * owner.track at run time.
 */
package com.youku.playerservice.statistics;

import com.youku.playerservice.data.MediaSourceInfo;

class QuitInfoTask implements Runnable {
  final PlayerTrackListener owner;
  final MediaSourceInfo videoInfo;

  QuitInfoTask(PlayerTrackListener owner, MediaSourceInfo videoInfo) {
    this.owner = owner;
    this.videoInfo = videoInfo;
  }

  public void run() {
	  this.owner.track.session.quitReporter.setVideoInfo(this.videoInfo);
  }
}
