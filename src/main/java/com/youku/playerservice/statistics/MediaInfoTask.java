/*
 * Dispatches a player info event by its what code to the heartbeat, the session reporters and the
 * track setters. Codes that match no case are only logged. Code 8002 reads the track's isQuitting
 * flag and then clears it. Code 3200 bumps the loop counter and restarts the load and start
 * tracking through the owner.
 */
package com.youku.playerservice.statistics;

import com.youku.log.DebugLog;
import com.youku.playerservice.PlayVideoInfo;

class MediaInfoTask implements Runnable {
  final PlayerTrackListener owner;
  final int what;
  final int arg1;
  final int arg2;
  final Object obj;
  final long nativeMainThread;
  final PlayVideoInfo playVideoInfo;

  MediaInfoTask(PlayerTrackListener owner, int what, int arg1, int arg2, Object obj, long nativeMainThread, PlayVideoInfo playVideoInfo) {
    this.owner = owner;
    this.what = what;
    this.arg1 = arg1;
    this.arg2 = arg2;
    this.obj = obj;
    this.nativeMainThread = nativeMainThread;
    this.playVideoInfo = playVideoInfo;
  }

  public void run() {
	  DebugLog.debug("NewPlayerTrack", "onInfo:" + this.what + " arg1:" + this.arg1 + " arg2:" + this.arg2 + " obj:" + this.obj + " native_MainThread:" + this.nativeMainThread);
    switch (this.what) {
    // Stores arg1 as a string under isPlayFromCache and arg2 as an int under enableAASC in the
    // play extras. It also passes arg2 to the heartbeat when one exists.
    case 8002:
    	DebugLog.debug("NewPlayerTrack", "MEDIA_PREPARE_REAL_VIDEO_START obj:" + this.obj + "native_MainThread:" + this.nativeMainThread);
        DebugLog.debug("NewPlayerTrack", "isPlayFromCache:" + this.arg1);
        this.playVideoInfo.getExtras().putString("isPlayFromCache", String.valueOf(this.arg1));
        this.playVideoInfo.getExtras().putInt("enableAASC", this.arg2);
        if (this.owner.track.heartBeat != null)
          this.owner.track.heartBeat.onAudioEnable(this.arg2);
        // The first frame is reported only when not quitting. The flag is then reset, so the next
        // 8002 reports.
        if (!this.owner.track.isQuitting)
          this.owner.track.session.switchReporter.onFirstFrame(this.obj, this.nativeMainThread);

        this.owner.track.isQuitting = false;
        break;
    case 1032:
      if (this.owner.track.heartBeat != null) {
        this.owner.track.heartBeat.onInfo(String.valueOf(this.obj));
      }
      break;
    case 4:
      // A null obj reaches the reporter as the string "null" through String.valueOf.
      if (this.owner.track.session !=null)
        this.owner.track.session.heartReporter.onInfoString(String.valueOf(this.obj));
      break;
    case 3200:
      {
    	  DebugLog.debug("NewPlayerTrack", "MEDIA_INFO_LOOP_PLAY is received " + String.valueOf(this.obj));
    	    if (this.playVideoInfo != null) {
    	      // Increments the loop counter in the extras, so a stored 2 becomes 3. With no
    	      // playVideoInfo the counter is left unchanged.
    	      int loopIndex = this.playVideoInfo.getExtras().getInt("loopPlayIndex") + 1;
    	      this.playVideoInfo.getExtras().putInt("loopPlayIndex", loopIndex);
    	    }
    	    // Runs the owner's load-request and real-start tracking again for the new loop.
    	    this.owner.onLoadRequest(this.playVideoInfo);
    	    this.owner.onRealVideoStart();
    	        	      break;
      }
    case 60001:
    	DebugLog.debug("NewPlayerTrack", "MEDIA_INFO_HEARTBEAT_INCOMEINTERVAL is received " + this.arg1);
      this.owner.track.setNetWorkIncome(this.arg1);
      break;
    case 60002:
    	DebugLog.debug("NewPlayerTrack", "MEDIA_INFO_HEARTBEAT_DOWNLOADSPEEDS is received " + String.valueOf(this.obj));
      this.owner.track.setNetWork3gSpeed(this.obj);
    }
  }
}
