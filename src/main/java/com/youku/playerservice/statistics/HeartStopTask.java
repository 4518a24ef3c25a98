/*
 * Stops the heartbeat of whichever session owner.track holds when this runs.
 */
package com.youku.playerservice.statistics;

class HeartStopTask implements Runnable {
  final PlayerTrackListener owner;

  HeartStopTask(PlayerTrackListener owner) {
    this.owner = owner;
  }

  public void run() {
    this.owner.track.session.heartReporter.stop();
  }
}
