/*
 * Sets the quit reporter's segment index to the captured value when the task runs.
 */
package com.youku.playerservice.statistics;

class SegmentIndexTask implements Runnable {
  final PlayerTrackListener owner;
  final int index;

  SegmentIndexTask(PlayerTrackListener owner, int index) {
    this.owner = owner;
    this.index = index;
  }

  public void run() {
	  this.owner.track.session.quitReporter.setIndex(this.index);
  }
}
