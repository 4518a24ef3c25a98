/*
 * Records a segment's serving IP by turning the int ip into a string with DeviceUtil.ipToString.
 * The string becomes the current video's stream source, and the index and ip go to the switch
 * reporter.
 */
package com.youku.playerservice.statistics;

import com.youku.log.DebugLog;
import com.youku.playerservice.util.DeviceUtil;
import com.youku.playerservice.util.PlayerLog;

class RealIpTask implements Runnable {
  final PlayerTrackListener owner;
  final int index;
  final int ip;

  RealIpTask(PlayerTrackListener owner, int index, int ip) {
    this.owner = owner;
    this.index = index;
    this.ip = ip;
  }

  public void run() {
	  DebugLog.debug("NewPlayerTrack", "onVideoRealIpUpdate:" + this.index + "  " + this.ip);
	    PlayerLog.log("视频播放第" + this.index + "分片，ip ：" + this.ip);
	    // With no current video info, both the source update and the report are skipped and only
	    // the logs remain.
	    if (this.owner.track.player.getCurrentVideoInfo() != null) {
	      this.owner.track.player.getCurrentVideoInfo().setStreamSource(DeviceUtil.ipToString(this.ip));
	      this.owner.track.session.switchReporter.onRealIpUpdate(this.index, this.ip, this.owner.track.player.getCurrentVideoInfo());
	    }
  }
}
