/*
 * Passes the index of a failed segment to the session's quit reporter.
 */
package com.youku.playerservice.statistics;

class SegmentErrorTask implements Runnable {
  final PlayerTrackListener owner;
  final int index;

  SegmentErrorTask(PlayerTrackListener owner, int index) {
    this.owner = owner;
    this.index = index;
  }

  public void run() {
    this.owner.track.session.quitReporter.onSegmentError(this.index);
  }
}
