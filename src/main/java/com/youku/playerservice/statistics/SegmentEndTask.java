/*
 * Tells the session's quit reporter that the segment with the captured index ended.
 */
package com.youku.playerservice.statistics;

class SegmentEndTask implements Runnable {
  final PlayerTrackListener owner;
  final int index;

  SegmentEndTask(PlayerTrackListener owner, int index) {
    this.owner = owner;
    this.index = index;
  }

  public void run() {
    this.owner.track.session.quitReporter.onSegmentEnd(this.index);
  }
}
