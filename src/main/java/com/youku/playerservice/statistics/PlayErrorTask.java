/*
 * Handles a player error in order. The quit reporter first checks for an ad error, which ends the
 * task. An error that passes isReportableError has its obj recorded and a play error reported.
 * Every non-ad error ends with a replay report.
 */
package com.youku.playerservice.statistics;

import android.media.MediaPlayer;

import com.youku.log.DebugLog;
import com.youku.playerservice.PlayVideoInfo;
import com.youku.playerservice.data.MediaSourceInfo;
import com.youku.playerservice.util.QualityMapping;

class PlayErrorTask implements Runnable {
  final PlayerTrackListener owner;
  final int what;
  final int extra;
  final int msg;
  final MediaPlayer mp;
  final Object obj;
  final PlayVideoInfo playVideoInfo;
  final MediaSourceInfo videoInfo;

  PlayErrorTask(PlayerTrackListener owner, int what, int extra, int msg, MediaPlayer mp, Object obj, PlayVideoInfo playVideoInfo, MediaSourceInfo videoInfo) {
    this.owner = owner;
    this.what = what;
    this.extra = extra;
    this.msg = msg;
    this.mp = mp;
    this.obj = obj;
    this.playVideoInfo = playVideoInfo;
    this.videoInfo = videoInfo;
  }

  public void run() {
	  DebugLog.debug("NewPlayerTrack", "onError  what=" + this.what + " extra=" + this.extra + "， msg =" + this.msg);
    // An ad error returns before anything is reported, including the replay.
    if (this.owner.track.session.quitReporter.isAdError(this.mp, this.what, this.extra, this.msg, this.obj, this.playVideoInfo, this.videoInfo)){
    	DebugLog.debug("NewPlayerTrack", "onError  广告异常");
		  return ;
    }
    
    if (this.owner.track.isReportableError(this.what, this.extra)) {
    	DebugLog.debug("NewPlayerTrack", "播放器出现网络错误 MediaPlayer onError ，what=" + this.what + "， extra=" + this.extra + "， msg =" + this.msg);
		// For extra 14000, obj is stored as a string in the secondary quality map under key 14000
		// instead of going to reportErrorObj. Other extras forward obj only when it is non-null.
		if (this.extra == 14000) {
			QualityMapping.getSecondaryMap().put(Integer.valueOf(14000), String.valueOf(this.obj));
		} else if (this.obj != null) {
			this.owner.track.session.errorReporter.reportErrorObj(this.obj);
		}
		this.owner.track.session.reportPlayError(this.what, this.extra, this.playVideoInfo, this.videoInfo);
    }
    // Runs for reportable and non-reportable errors alike.
    this.owner.track.session.reportReplay(this.videoInfo);
  }
}
