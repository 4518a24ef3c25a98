/*
 * Marks the real video start. It computes total play cost on the player's play time track, marks
 * the session switched for the video, then reports quit with code 2.
 */
package com.youku.playerservice.statistics;

import com.youku.log.DebugLog;
import com.youku.playerservice.data.MediaSourceInfo;

class RealVideoStartTask implements Runnable {
  final PlayerTrackListener owner;
  final MediaSourceInfo videoInfo;

  RealVideoStartTask(PlayerTrackListener owner, MediaSourceInfo videoInfo) {
    this.owner = owner;
    this.videoInfo = videoInfo;
  }

  public void run() {
    DebugLog.debug("NewPlayerTrack", "onRealVideoStart");
    this.owner.track.player.getPlayTimeTrack().computeTotalPlayCost();
    this.owner.track.session.markSwitched(this.videoInfo);
    this.owner.track.session.reportQuit(2, this.videoInfo);
  }
}
