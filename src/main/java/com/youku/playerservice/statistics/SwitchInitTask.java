/*
 * Primes the switch reporter from the player at run time. It writes the current video info and the
 * from and to qualities directly into the reporter's fields.
 */
package com.youku.playerservice.statistics;

class SwitchInitTask implements Runnable {
  final PlayerTrackListener owner;

  SwitchInitTask(PlayerTrackListener owner) {
    this.owner = owner;
  }

  public void run() {
    this.owner.track.session.switchReporter.setVideoInfo(this.owner.track.player.getCurrentVideoInfo());
    this.owner.track.session.switchReporter.fromQuality=this.owner.track.player.getFromQuality();
    this.owner.track.session.switchReporter.toQuality=this.owner.track.player.getToQuality();
  }
}
