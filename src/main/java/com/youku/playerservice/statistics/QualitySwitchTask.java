/*
 * Tells the session's switch reporter that a quality change happened. It then passes the mode and
 * both qualities to the session's heart reporter.
 */
package com.youku.playerservice.statistics;

class QualitySwitchTask implements Runnable {
  final PlayerTrackListener owner;
  final int mode;
  final int fromQuality;
  final int toQuality;

  QualitySwitchTask(PlayerTrackListener owner, int mode, int fromQuality, int toQuality) {
    this.owner = owner;
    this.mode = mode;
    this.fromQuality = fromQuality;
    this.toQuality = toQuality;
  }

  public void run() {
	  // With no session, both calls are skipped and the change is dropped.
	  if (this.owner.track.session != null){
		    this.owner.track.session.switchReporter.onQualityChange();
		    this.owner.track.session.heartReporter.onSwitchQuality(this.mode, this.fromQuality, this.toQuality);
	  }
  }
}
