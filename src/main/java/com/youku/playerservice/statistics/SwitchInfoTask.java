/*
 * Sets the switch reporter's video info to the one captured when the task was built, not the
 * player's current one.
 */
package com.youku.playerservice.statistics;

import com.youku.playerservice.data.MediaSourceInfo;

class SwitchInfoTask implements Runnable {
  final PlayerTrackListener owner;
  final MediaSourceInfo videoInfo;

  SwitchInfoTask(PlayerTrackListener owner, MediaSourceInfo videoInfo) {
    this.owner = owner;
    this.videoInfo = videoInfo;
  }

  public void run() {
    this.owner.track.session.switchReporter.setVideoInfo(this.videoInfo);
  }
}
