/*
 * On release, reports a quit through the track itself rather than its session. It passes true, the
 * current and release states, and both video infos captured at creation.
 */
package com.youku.playerservice.statistics;

import com.youku.playerservice.PlayVideoInfo;
import com.youku.playerservice.data.MediaSourceInfo;

class ReleaseTask implements Runnable {
  final PlayerTrackListener owner;
  final int currentState;
  final int releaseState;
  final PlayVideoInfo playVideoInfo;
  final MediaSourceInfo videoInfo;

  /**
   * Both states are passed through unchanged, and this class does not interpret them.
   */
  ReleaseTask(PlayerTrackListener owner, int currentState, int releaseState, PlayVideoInfo playVideoInfo, MediaSourceInfo videoInfo) {
    this.owner = owner;
    this.currentState = currentState;
    this.releaseState = releaseState;
    this.playVideoInfo = playVideoInfo;
    this.videoInfo = videoInfo;
  }

  public void run() {
    this.owner.track.reportQuit(true, this.currentState, this.releaseState, this.playVideoInfo, this.videoInfo);
  }
}
