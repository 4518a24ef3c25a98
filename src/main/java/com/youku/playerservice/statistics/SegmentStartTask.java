/*
 * Tells the session's quit reporter that the segment with the captured index started.
 */
package com.youku.playerservice.statistics;

class SegmentStartTask implements Runnable {
  final PlayerTrackListener owner;
  final int index;

  SegmentStartTask(PlayerTrackListener owner, int index) {
    this.owner = owner;
    this.index = index;
  }

  public void run() {
    this.owner.track.session.quitReporter.onSegmentStart(this.index);
  }
}
