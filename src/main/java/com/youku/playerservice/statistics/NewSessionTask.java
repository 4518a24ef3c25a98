/*
 * Replaces the track's session. The old session gets a video-switch report, then a new
 * TrackSession is built and started, and the heartbeat flag is refreshed from the device.
 */
package com.youku.playerservice.statistics;

import com.youku.playerservice.PlayVideoInfo;
import com.youku.playerservice.data.MediaSourceInfo;
import com.youku.playerservice.util.DeviceUtil;

class NewSessionTask implements Runnable {
  final PlayerTrackListener owner;
  final MediaSourceInfo videoInfo;
  final PlayVideoInfo playVideoInfo;
  final PlayTimeTrack playTimeTrack;

  NewSessionTask(PlayerTrackListener owner, MediaSourceInfo videoInfo, PlayVideoInfo playVideoInfo, PlayTimeTrack playTimeTrack) {
    this.owner = owner;
    this.videoInfo = videoInfo;
    this.playVideoInfo = playVideoInfo;
    this.playTimeTrack = playTimeTrack;
  }

  public void run() {
    // Must run before the assignment below, because it is handed the session being replaced.
    this.owner.track.reportVideoSwitch(this.owner.track.session, this.videoInfo);
    this.owner.track.session = new TrackSession(this.owner.track.context, this.playVideoInfo, this.owner.track.player, this.owner.track);
    this.owner.track.session.startTrack();
    this.owner.track.isHeartbeatEnabled = DeviceUtil.isHeartbeatSupported(this.owner.track.context);
    // The captured playTimeTrack only gates the call; onPlayRequest goes to the player's own play
    // time track.
    if (this.playTimeTrack != null){
      this.owner.track.player.getPlayTimeTrack().onPlayRequest();
    }
  }
}
