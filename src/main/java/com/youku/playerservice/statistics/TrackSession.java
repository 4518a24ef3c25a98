/*
 * Holds the statistics state of one play request. It builds the request's trackers and error
 * reporter, derives a session id, and records whether its quit has been reported. reportQuit and
 * reportReplay toggle isReported, so each session sends at most one quit before a replay reopens
 * it, and reportPlayError sends nothing while a quit is outstanding. Account data and CDN flags
 * are read from the player and the request extras for the reporters.
 */
package com.youku.playerservice.statistics;

import android.content.Context;

import com.taobao.orange.util.MD5Util;
import com.ut.device.UTDevice;
import com.youku.playerservice.PlayVideoInfo;
import com.youku.playerservice.PlayerControl;
import com.youku.playerservice.data.MediaSourceInfo;
import com.youku.playerservice.statistics.track.VideoChangeTracker;
import com.youku.playerservice.util.DeviceIdUtil;

public class TrackSession {

	public final String watchType = "回看或预约";
	private Context   context;
	private final PlayerControl player;

	private String	  sessionId;

	private PlayVideoInfo request;

	/**
	 * Set by reportQuit and cleared by reportReplay; while it is true, further quit and play-error
	 * reports are ignored.
	 */
	public boolean isReported;
	/**
	 * Set when playback really starts or markSwitched runs, and cleared by reportReplay.
	 */
	public boolean isSwitched = false;
	public boolean isLive;

	public final VvTracker       switchReporter;
	public final VideoChangeTracker heartReporter;
	public final ErrorReporter   errorReporter;
	public final AdPlayErrorTracker     quitReporter;
	public final ImpairmentTrack impairmentCollector;

	/**
	 * Written by the loading callbacks and never negative there, because negative inputs are
	 * stored as 0.
	 */
	public double  elapsedTime;
	/**
	 * Starts at -1 so that the first nextSequence call returns 0.
	 */
	private int switchCount = -1;

	public TrackSession (Context context, PlayVideoInfo request, PlayerControl player, PlayerTrack playerTrack) {

		this.context = context;

		this.player = player;

		this.request = request;

		// The trackers receive this session while it is still being built, so fields assigned
		// later in the constructor, such as sessionId, are not yet set when they are created.
		impairmentCollector = new ImpairmentTrack(this);
		errorReporter = new ErrorReporter(this);

		switchReporter = new VvTracker(playerTrack, this);
		heartReporter = new VideoChangeTracker(this);
		quitReporter = new AdPlayErrorTracker(playerTrack, this);

		long currentTime = System.currentTimeMillis();
		String requestKey = this.request.getRequestKey();
		String UTDID = UTDevice.getUtdid(context);
		// MD5 of the current time, the request key and the device UTDID joined as text, so two
		// sessions for the same request on the same device differ by their creation time.
		sessionId = MD5Util.md5(currentTime + requestKey + UTDID);
	}

	public String getSessionId() {
		return sessionId;
	}

	public PlayerControl getPlayer() {
		return player;
	}

	public Context getContext() {
		return context;
	}

	public PlayVideoInfo getRequest() {
		return request;
	}

	public void startTrack(){

		// Overwrites a static device id that is shared by all sessions.
		DeviceIdUtil.deviceId = DeviceIdUtil.generateDeviceId(context);

		switchReporter.markStartTime();
	}

	public void markSwitched(MediaSourceInfo info){
		switchReporter.updateLoadDuration(info);
		
		isSwitched = true;
	}

	public void reportPlayError(int errorCode, int second, PlayVideoInfo config, MediaSourceInfo info) {
		if(info==null||isReported)
		return;
		// Listed codes from a non-local source give -996. Otherwise, 1009 always gives -106, and
		// 1006, 2004, 1005, 3001 and 3002 give -106 from a local source. Code 1 gives -996. Any
		// other case, such as 1008 from a local source, sends nothing.
		boolean isListedError = errorCode == 1006
				|| errorCode == 1005
				|| errorCode == 2004
				|| errorCode == 1111
				|| errorCode == 1008
				|| errorCode == 1010
				|| errorCode == 1023
				|| errorCode == 3001
				|| errorCode == 3002;
		// Reads info, the passed media source, for the net-type check.
		if (isListedError && !"local".equals(info.getNetType())) {
			errorReporter.reportError(context, "-996", config, info,
					new SegmentState(null, second, false));
		} else if (("local".equals(info.getNetType()) && errorCode == 1006)
				|| (errorCode == 2004)
				|| (errorCode == 1005)
				|| (errorCode == 1009)
				|| (errorCode == 3001)
				|| (errorCode == 3002)) {
			errorReporter
					.reportError(context, "-106", config, info, new SegmentState(null,
							second, false));
		} else if (errorCode == 1) {
			errorReporter.reportError(context, "-996", config, info,
					new SegmentState(null, second, false));
		}
	}

	public void reportPlayerState(boolean isStart, PlayVideoInfo config, MediaSourceInfo info){

		// Metrics are set and the sequence advanced before commitChange, so each commit carries
		// the next index counting up from 0.
		heartReporter
				.setAvgVideoBitrate(player.getAvgVideoBitrate())
				.setVideoFrameRate(player.getVideoFrameRate())
				.setVideoBitrate(player.getVideoBitrate()).setVpmIndex(nextSequence());

		heartReporter.commitChange(player.getMediaSourceInfo(),
				isStart, player.getMediaSourceInfo().hasLocalSource());
	}
	
	public void reportStart(){
		MediaSourceInfo info = player.getMediaSourceInfo();
		// Passes the player's current media source to the tracker's onPause step.
		switchReporter.onPause(info);
	}

	public boolean isVip(){
		// Returns false when there are no extras; otherwise only "1", in any case, counts as VIP.
		if(player.getAccountInfo().getExtras() == null) return false;
		return "1".equalsIgnoreCase((String) player.getAccountInfo().getExtras().get("isVip")) ;
	}
	
	public String getUserId(){
		if(player.getAccountInfo().getExtras() == null) return "";
		// Gives empty text only when the extras are null; extras without a userId yield null.
		return (String) player.getAccountInfo().getExtras().get("userId");
	}

	public String getShiftCdn(PlayVideoInfo info) {
		// Gives "0" unless onCdnSwitch has stored "1" in this request's extras.
		return info.getExtras().getString("shiftCDN", "0");
	}

	public String getCdnType(PlayVideoInfo request) {
		return request.getExtras().getString("isCDN", "cdn");
	}

	public int nextSequence() {
		return ++switchCount;
	}

	public void reportQuit(int stopType, MediaSourceInfo info){
		if(isReported)
		return;
		// The tracker's report starts with the stop type before the ad tracker is notified, and
		// the flag is set last.
		switchReporter.reportBegin(context, stopType, info);

		quitReporter.onVvBegin();

		isReported=true;
	}

	public void reportReplay(MediaSourceInfo info) {
		if(!isReported)return;
		// A replay needs a quit to have been reported and a media source with a player config;
		// otherwise nothing changes and the session stays reported.
		if(info==null||info.getPlayerConfig() == null)return;
        // reportStart runs before reportEnd. Clearing both flags afterwards lets the next stop
        // send a quit again, through the not-switched branch until playback restarts.
        reportStart();
		switchReporter.reportEnd(context,info);
        isSwitched = false;
        isReported=false;
    }

}
