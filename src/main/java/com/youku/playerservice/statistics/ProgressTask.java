/*
 * Sends the position to the track's heartbeat when one exists. It then passes the position and
 * buffer value to the session's heart reporter.
 */
package com.youku.playerservice.statistics;

class ProgressTask implements Runnable {
  final PlayerTrackListener owner;
  final int currentPosition;
  final int buffer;

  ProgressTask(PlayerTrackListener owner, int currentPosition, int buffer) {
    this.owner = owner;
    this.currentPosition = currentPosition;
    this.buffer = buffer;
  }

  public void run() {
    if (this.owner.track.heartBeat != null)
      this.owner.track.heartBeat.onPlayPosition(this.currentPosition);
    this.owner.track.session.heartReporter.onProgress(this.currentPosition, this.buffer);
  }
}
