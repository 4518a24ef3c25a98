/*
 * Reports a replay for the captured video info. It holds the PlayerTrack directly instead of a
 * listener and reads its session only when run.
 */
package com.youku.playerservice.statistics;

import com.youku.playerservice.data.MediaSourceInfo;

class ReplayNotifier implements Runnable {
  final PlayerTrack track;
  
  final MediaSourceInfo videoInfo;
  
  ReplayNotifier(PlayerTrack track1, MediaSourceInfo videoInfo) {
    this.track = track1;
	this.videoInfo=videoInfo;
  }
 
  public void run() {
    this.track.session.reportReplay(videoInfo);
  }

}
