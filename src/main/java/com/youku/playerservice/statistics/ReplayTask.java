/*
 * Reports a replay for the captured video info to the session that owner.track holds at run time.
 */
package com.youku.playerservice.statistics;

import com.youku.playerservice.data.MediaSourceInfo;

class ReplayTask implements Runnable {
  final PlayerTrackListener owner;
  final MediaSourceInfo videoInfo;

  ReplayTask(PlayerTrackListener owner, MediaSourceInfo videoInfo) {
    this.owner = owner;
    this.videoInfo = videoInfo;
  }

  public void run() {
    this.owner.track.session.reportReplay(this.videoInfo);
  }
}
