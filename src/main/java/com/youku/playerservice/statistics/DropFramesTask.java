/*
 * Passes the captured dropped-frame count to the report collector of whichever session owner.track
 * holds at run time.
 */
package com.youku.playerservice.statistics;

class DropFramesTask implements Runnable {
  final PlayerTrackListener owner;
  final int dropSize;

  DropFramesTask(PlayerTrackListener owner, int dropSize) {
    this.owner = owner;
    this.dropSize = dropSize;
  }

  public void run() {
	  this.owner.track.session.reportCollector.onDropFrames(this.dropSize);
  }
}
