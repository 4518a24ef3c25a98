/*
 * Logs the completion, then asks for a replay report for the captured video info. The report goes
 * to the session that owner.track holds when the task runs.
 */
package com.youku.playerservice.statistics;

import com.youku.log.DebugLog;
import com.youku.playerservice.data.MediaSourceInfo;

class CompletionTask implements Runnable {
  final PlayerTrackListener owner;
  final MediaSourceInfo videoInfo;

  CompletionTask(PlayerTrackListener owner, MediaSourceInfo videoInfo) {
    this.owner = owner;
    this.videoInfo = videoInfo;
  }

  public void run() {
    DebugLog.debug("NewPlayerTrack", "onRealVideoCompletion ");
    this.owner.track.session.reportReplay(this.videoInfo);
  }
}
