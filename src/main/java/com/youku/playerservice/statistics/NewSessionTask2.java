/*
 * Swaps in a fresh TrackSession after sending the outgoing session a switch report. It then starts
 * the new session and re-reads heartbeat support from the device.
 */
package com.youku.playerservice.statistics;

import com.youku.playerservice.PlayVideoInfo;
import com.youku.playerservice.data.MediaSourceInfo;
import com.youku.playerservice.util.DeviceUtil;

class NewSessionTask2 implements Runnable {
  final PlayerTrackListener owner;
  final MediaSourceInfo videoInfo;
  final PlayVideoInfo playVideoInfo;
  final PlayTimeTrack playTimeTrack;

  NewSessionTask2(PlayerTrackListener owner, MediaSourceInfo videoInfo, PlayVideoInfo playVideoInfo, PlayTimeTrack playTimeTrack) {
    this.owner = owner;
    this.videoInfo = videoInfo;
    this.playVideoInfo = playVideoInfo;
    this.playTimeTrack = playTimeTrack;
  }

  public void run() {
		// Reads the field while it still points at the previous session.
		this.owner.track.reportVideoSwitch(this.owner.track.session, this.videoInfo);
		this.owner.track.session = new TrackSession(this.owner.track.context, this.playVideoInfo, this.owner.track.player, this.owner.track);
		this.owner.track.session.startTrack();
		this.owner.track.isHeartbeatEnabled = DeviceUtil.isHeartbeatSupported(this.owner.track.context);
		// A non-null playTimeTrack triggers onPlayRequest on the player's play time track.
		if (this.playTimeTrack != null)
			this.owner.track.player.getPlayTimeTrack().onPlayRequest();
	}
}
