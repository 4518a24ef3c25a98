/*
 * Turns player callbacks into statistics work. Each handler reads the player state it needs on the
 * calling thread, then posts a runnable to PlayerTrack's tracking thread, where the current
 * TrackSession and its reporters are updated. onPlayRequest closes the previous session and
 * creates the next one, so most other handlers expect a session to exist already and use it
 * directly. Playback stages feed the session's VvTracker, errors and retries go to its
 * ErrorReporter, and stops, completions and releases call reportQuit. onStop posts a last quit
 * report and then ends the tracking thread, after which newly posted work is dropped.
 */
package com.youku.playerservice.statistics;

import com.youku.playerservice.util.DeviceUtil;

import android.media.MediaPlayer;
import android.os.Build;

import com.youku.log.DebugLog;
import com.youku.playerservice.PlayVideoInfo;
import com.youku.playerservice.PlayerEventAdapter;
import com.youku.playerservice.config.PlaybackInfo;
import com.youku.playerservice.data.MediaSourceInfo;

class PlayerTrackListener extends PlayerEventAdapter {

    /**
     * The single owner of the session, handler, player and heartbeat that every handler reaches
     * its state through.
     */
    final PlayerTrack playerTrack;

    PlayerTrackListener(PlayerTrack playerTrack) {
        this.playerTrack = playerTrack;
    }

    @Override
    public void onRealVideoStart() {
        // Read before posting, so the runnable uses the media source as it was when the callback
        // fired.
        final MediaSourceInfo mediaSourceInfo = playerTrack.player.getMediaSourceInfo();
        playerTrack.post(new Runnable() {
            public void run() {
                // A trial-default media source marks the session live; any other source, or none,
                // marks it not live.
                if (mediaSourceInfo != null && mediaSourceInfo.isTrialDefault()) {
                    playerTrack.session.isLive = true;
                } else {
                    playerTrack.session.isLive = false;
                }

                playerTrack.session.switchReporter.onVVEnd(mediaSourceInfo);
                // Setting isSwitched after onVVEnd sends later quit decisions in PlayerTrack down
                // the switched branch, which reports by stop type and reopens the session for
                // replay.
                playerTrack.session.isSwitched = true;
            }
        });
    }

    @Override
    public void onPrepareStart() {
        playerTrack.post(new Runnable() {
            public void run() {
                // Stage callbacks reach the tracker in the order they were posted, since the
                // handler runs one runnable at a time.
                playerTrack.session.switchReporter.onPrepare();
            }
        });
    }

    @Override
    public void onPreparing() {
        playerTrack.post(new Runnable() {
            public void run() {
                // The player's onPreparing callback is mapped to the tracker's onPrepared step.
                playerTrack.session.switchReporter.onPrepared();
            }
        });
    }

    @Override
    public void onBufferingStart() {
        playerTrack.post(new Runnable() {
            public void run() {
                playerTrack.session.switchReporter.onBuffer();
            }
        });
    }

    @Override
    public void onError(final MediaPlayer mp, final int what, final int extra, final int percent,
                        final Object valueObj) {

        final MediaSourceInfo mediaSourceInfo = playerTrack.player.getMediaSourceInfo();

        final PlayVideoInfo request = playerTrack.player.getPlayVideoInfo();

        playerTrack.post(new Runnable() {
            public void run() {
                // extra is passed as the error code and percent as the seconds value.
                // reportPlayError ignores the call if the media source is null or the session has
                // already reported its quit.
                playerTrack.session.reportPlayError(extra, percent, request, mediaSourceInfo);
            }
        });

    }

    @Override
    public boolean onError(final MediaPlayer mp, final int what, final int extra) {

        final MediaSourceInfo mediaSourceInfo = playerTrack.player.getMediaSourceInfo();

        final PlayVideoInfo config = playerTrack.player.getPlayVideoInfo();

        playerTrack.post(new Runnable() {

            public void run() {
                // Only trial-default sources are checked. The code sent is
                // LIVE_VIDEO_ERROR_PLAYING, a dash and extra, and it is sent only when
                // isReportableError accepts what with extra as its stop type.
                if (mediaSourceInfo != null
                        && mediaSourceInfo.isTrialDefault()) {
                    if (playerTrack.isReportableError(what, extra)) {
                        playerTrack.session.errorReporter.reportError(playerTrack.getActivity(),
                                StatisticsCode.LIVE_VIDEO_ERROR_PLAYING + "-" + extra, config, mediaSourceInfo, null);
                    }
                }
            }
        });

        // Returns false at once, whatever the posted report does later on the tracking thread.
        return false;
    }

    @Override
    public void onStop() {
        final MediaSourceInfo mediaSourceInfo = playerTrack.player.getMediaSourceInfo();

        final PlayVideoInfo request = playerTrack.player.getPlayVideoInfo();

        // Position and duration are captured here on the calling thread, so the posted report uses
        // the values from the moment of the stop.
        final int currentPosition = playerTrack.player.getCurrentPosition();

        final int duration = playerTrack.player.getDuration();

        playerTrack.post(new Runnable() {
            public void run() {
                // isQuitting is set on the tracking thread just before the quit report. Calling
                // reportQuit with isBack true marks the request's quitType as "返回".
                playerTrack.isQuitting = true;
                playerTrack.reportQuit(true, duration, currentPosition, request, mediaSourceInfo);
            }
        });

        // 停止后退出统计线程
        try {
            // quitSafely, available from API 18, still runs messages that are already queued,
            // including the quit report just posted, before the looper ends. Older releases fall
            // back to quit.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                playerTrack.thread.quitSafely();
            } else {
                playerTrack.thread.quit();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onVideoInfo(final MediaSourceInfo sourceInfo) {
        playerTrack.post(new Runnable() {
            public void run() {
                // Hands the freshly received media source to the tracker's request step.
                playerTrack.session.switchReporter.onRequest(sourceInfo);
            }
        });
    }


    @Override
    public void onPlayerRetry(final PlaybackInfo info) {
        final MediaSourceInfo mediaSourceInfo = playerTrack.player.getMediaSourceInfo();

        final PlayVideoInfo config = playerTrack.player.getPlayVideoInfo();
        playerTrack.post(new Runnable() {
            public void run() {
                // Keeps VPS_ERROR unless the playback info maps to a code of its own.
                final String errorCode = resolveErrorCode(StatisticsCode.VPS_ERROR, info);

                playerTrack.session.errorReporter.reportError(playerTrack.context, errorCode, config, mediaSourceInfo, null);
            }
        });
    }

    /**
     * Returns errorCode unchanged when getErrorCode yields null, and the derived code otherwise;
     * the null check only shapes the log text.
     */
    final String resolveErrorCode(String errorCode, PlaybackInfo playbackInfo) {
        DebugLog.d("NewPlayerTrack", "getErrorCode code=" + (errorCode == null ? "" : errorCode));
        String tempErrorCode = getErrorCode(playbackInfo);
        if (tempErrorCode != null) {
            errorCode = tempErrorCode;
        }
        return errorCode;
    }


    private String getErrorCode(PlaybackInfo error) {

        if (error == null) return null;

        int code = error.getIndex();

        DebugLog.d("NewPlayerTrack", "getError code=" + code);

        // Listed codes map to null so that the caller's default applies. Codes 40000–49999 pass
        // through as text, other positive codes are shifted up by 20000, and zero, negative codes
        // and a null info give null. For example, 1010 gives null, 45001 gives "45001", 1500 gives
        // "21500" and 30001 gives "50001".
        switch (code) {
            case 1010:
            case 2004:
            case 1002:
            case 1006:
            case 1007:
            case 1009:
            case 1111:
            case 3001:
            case 1023:
            case 30000:
                return null;
            default:
                break;
        }

        if (code >= 40000 && code < 50000) {
            return String.valueOf(code);
        } else {
            if (code > 0) {
                return String.valueOf(code + 20000);
            } else {
                return null;
            }
        }
    }

    @Override
    public void onDropVideoFrames(final int frames) {
        playerTrack.post(new Runnable() {
            public void run() {
                playerTrack.session.switchReporter.addFrameLoss(frames);
            }
        });
    }

    @Override
    public void onStartLoading(final Object value) {
        playerTrack.post(new Runnable() {
            public void run() {

                // The loading flag is set before the elapsed time changes. A null or non-Integer
                // value leaves elapsedTime as it was, and a negative value stores 0, so -5 becomes
                // 0 while 1200 stays 1200.
                playerTrack.session.switchReporter.setIsLoading(true);

                if (value != null && value instanceof Integer) {
                    int percent = ((Integer) value).intValue();
                    if (percent < 0) {
                        playerTrack.session.elapsedTime = 0;
                    } else {
                        playerTrack.session.elapsedTime = percent;
                    }
                }
            }
        });
    }

    @Override
    public void onStartLoading() {
        playerTrack.post(new Runnable() {
            public void run() {
                playerTrack.session.switchReporter.setIsLoading(true);
            }
        });
    }

    @Override
    public void onEndLoading(final Object value) {

        final MediaSourceInfo videoState = playerTrack.player.getMediaSourceInfo();

        playerTrack.post(new Runnable() {
            public void run() {

                // A loading end without a media source turns heartbeats off until the next
                // onPlayRequest sets the flag again.
                if (videoState == null && playerTrack.isHeartbeatEnabled) {
                    playerTrack.isHeartbeatEnabled = false;
                }

                if (value != null && value instanceof Integer) {
                    int percent = ((Integer) value).intValue();
                    // A negative value resets elapsedTime and the seek position to 0 without
                    // committing a seek. A non-negative value is accepted and also committed as a
                    // seek stat. The loading flag is cleared last in every case.
                    if (percent < 0) {

                        playerTrack.session.elapsedTime = 0;
                        playerTrack.session.switchReporter.acceptSeek(0, 0);
                    } else {
                        playerTrack.session.elapsedTime = percent;
                        playerTrack.session.switchReporter.acceptSeek(playerTrack.session.elapsedTime, 0);
                        playerTrack.session.switchReporter.commitSeekStat(playerTrack.session.elapsedTime, 0, 0);
                    }
                }

                playerTrack.session.switchReporter.setIsLoading(false);
            }
        });
    }

    @Override
    public void onTimeOut() {

        final MediaSourceInfo mediaSourceInfo = playerTrack.player.getMediaSourceInfo();

        playerTrack.post(new Runnable() {
            public void run() {
                // Reports with code -1 and 0 seconds, and reads the request on the tracking thread
                // rather than at callback time.
                playerTrack.session.reportPlayError(-1, 0, playerTrack.player.getPlayVideoInfo(), mediaSourceInfo);
            }
        });
    }

    @Override
    public void onVideoRealIpUpdate(final int index, final int extra) {
        playerTrack.post(new Runnable() {
            public void run() {
            }
        });
    }

    @Override
    public void onReceivePlayByPreload(String url) {
        playerTrack.post(new Runnable() {
            public void run() {
                // A play served from preload closes the session with stop type 2 and no media
                // source. The isReported guard in TrackSession makes this do nothing if the
                // session has already quit.
                playerTrack.session.reportQuit(2, null);
            }
        });
    }

    @Override
    public void onVideoCurrentIndexUpdate(final int index) {
        playerTrack.post(new Runnable() {

            public void run() {
                // The impairment collector is null-checked here, unlike most session members used
                // in this class.
                if (playerTrack.session.impairmentCollector != null) {
                    playerTrack.session.impairmentCollector.setVideoQualityIndex(index);
                }

            }
        });
    }

    @Override
    public void onCdnSwitch() {
        // Written directly on the calling thread rather than posted. TrackSession.getShiftCdn
        // reads this flag and falls back to "0" when it is absent.
        playerTrack.player.getPlayVideoInfo()
                .getExtras().putString("shiftCDN", "1");
        DebugLog.d("NewPlayerTrack", "setOnCdnSwitchListener ------> onCdnSwitch");
    }

    @Override
    public void onPlayRequest(PlayVideoInfo config) {
        DebugLog.d("NewPlayerTrack", "onNewRequest");

        final MediaSourceInfo mediaSourceInfo = playerTrack.player.getMediaSourceInfo();

        final PlayVideoInfo request = config;

        playerTrack.player.getCurrentPosition();

        playerTrack.player.getDuration();

        // The play-time tracker is captured now; its seconds become the stop type that closes the
        // previous session, or 0 when the tracker is null.
        final PlayTimeTrack timeTrack = playerTrack.player.getPlayTimeTrack();

        playerTrack.post(new Runnable() {
            public void run() {

                // The first request has no session to close yet.
                if (playerTrack.session != null) {
                    // The lifecycle event is reported before the quit, because reportQuit sets
                    // isReported and reportPlayError returns early once that flag is set.
                    playerTrack.session.reportPlayError(StatisticsCode.LIFE_CIRCLE_EVENTS, 0, request, mediaSourceInfo);

                    playerTrack.session.reportQuit(timeTrack != null ? timeTrack.getVideoSeconds() : 0, mediaSourceInfo);
                }
                // Each request opens the session the later events report to.
                playerTrack.session = new TrackSession(playerTrack.context, request, playerTrack.player, playerTrack);
                // startTrack marks the session's start time and refreshes the shared device id,
                // and the heartbeat flag is then recomputed for this request.
                playerTrack.session.startTrack();
                playerTrack.isHeartbeatEnabled = DeviceUtil.isHeartbeatSupported(playerTrack.context);
            }
        });

    }

    @Override
    public void onRelease() {

        DebugLog.d("NewPlayerTrack", "onRePlay");

        final MediaSourceInfo mediaSourceInfo = playerTrack.player.getMediaSourceInfo();

        final PlayVideoInfo request = playerTrack.player.getPlayVideoInfo();

        playerTrack.player.getCurrentPosition();

        playerTrack.player.getDuration();

        final PlayTimeTrack timeTrack = playerTrack.player.getPlayTimeTrack();

        playerTrack.post(new Runnable() {
            public void run() {

                // Unlike onPlayRequest, this expects both a session and a play-time tracker to
                // exist. The same error-then-quit order keeps the error report ahead of the
                // isReported guard.
                playerTrack.session.reportPlayError(StatisticsCode.LIFE_CIRCLE_EVENTS, 0, request, mediaSourceInfo);

                playerTrack.session.reportQuit(timeTrack.getVideoSeconds(), mediaSourceInfo);

            }
        });


    }

    @Override
    public void onInfo(final int requestId, final int albumId, final int videoId, final Object object, final long position) {

        final PlayVideoInfo request = playerTrack.player.getPlayVideoInfo();

        playerTrack.post(new Runnable() {
            public void run() {
                playerTrack.session.reportPlayError(StatisticsCode.PLAYER_REQUEST_ADVANCE, (int) position, request, null);
            }
        });
    }

    @Override
    public void onCurrentPositionUpdate(final int currentPosition, final int duration) {
        playerTrack.post(new Runnable() {
            public void run() {
                // Each position update feeds the seek tracker, lets the heartbeat check whether a
                // minute has passed, and restarts the VV check timer. Heartbeats therefore go out
                // only while position updates keep arriving.
                playerTrack.session.switchReporter.acceptSeek(currentPosition, duration);
                if (playerTrack.heartBeat != null) {
                    playerTrack.heartBeat.checkBeat(1000);
                }
                if (playerTrack.session.switchReporter != null) {
                    playerTrack.session.switchReporter.startVVCheckTimer();
                }
            }
        });
    }

    @Override
    public void onRestart() {

        final MediaSourceInfo mediaSourceInfo = playerTrack.player.getMediaSourceInfo();

        playerTrack.post(new Runnable() {
            public void run() {
                // The retry is reported against the owning activity together with the media source
                // captured at the callback.
                playerTrack.session.switchReporter.onRetry(playerTrack.getActivity(), mediaSourceInfo);
            }
        });

    }

    @Override
    public void onRealVideoCompletion() {

        final MediaSourceInfo videoState = playerTrack.player.getMediaSourceInfo();

        playerTrack.post(new Runnable() {
            public void run() {
                // Completion quits with stop type 0, and it is the only quit path in this class
                // that tolerates a missing session.
                if (playerTrack.session != null) playerTrack.session.reportQuit(0, videoState);
            }
        });
    }

    @Override
    public void onBufferingEnd() {
        playerTrack.post(new Runnable() {
            public void run() {
                // Closes the buffering stage that onBufferingStart opened on the tracker.
                playerTrack.session.switchReporter.onBufferFinish();
            }
        });
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        playerTrack.post(new Runnable() {
            public void run() {
                // Seek completion is forwarded only when the session has a tracker.
                if (playerTrack.session.switchReporter != null) {
                    playerTrack.session.switchReporter.onSeekFinish();
                }
            }

        });
    }

    @Override
    public void onQualityChangeSuccess() {
        playerTrack.post(new Runnable() {
            public void run() {
            }
        });
    }

    @Override
    public void onQualitySmoothChangeFail() {
        playerTrack.post(new Runnable() {
            public void run() {
            }
        });
    }

    @Override
    public void onProgressUpdate(final int currentPos, final int duration, final int percent) {
        playerTrack.post(new Runnable() {
            public void run() {
            }
        });
    }

    @Override
    public boolean onStartPlayAD(int index) {

        //监听播放前贴或暂停贴 进入播放
        playerTrack.post(new Runnable() {
            public void run() {
                // A pre-roll or pause ad sets the adding flag and clears the definition-switch
                // flag. The handler returns false without waiting for this runnable.
                if (playerTrack.session.switchReporter != null) {
                    playerTrack.session.switchReporter.setIsAdding(true);
                    playerTrack.session.switchReporter.setIsSwitchDefinition(false);
                }
            }
        });

        return false;
    }

    @Override
    public boolean onEndPlayAD(int index) {

        //监听播放前贴或暂停贴 播放完毕
        playerTrack.post(new Runnable() {
            public void run() {
                if (playerTrack.session.switchReporter != null) {
                    playerTrack.session.switchReporter.setIsAdding(false);
                    // When the ad ends, the adding flag is cleared and the VV check timer
                    // restarted.
                    playerTrack.session.switchReporter.startVVCheckTimer();

                }
            }

        });

        return false;
    }

    @Override
    public boolean onStartPlayMidAD(int index) {
        //监听播放中插贴 进入播放
        playerTrack.post(new Runnable() {
            public void run() {
                if (playerTrack.session.switchReporter != null) {
                    playerTrack.session.switchReporter.setIsAdding(true);
                    // Mid-roll ads set the same flags as pre-roll ads when they start.
                    playerTrack.session.switchReporter.setIsSwitchDefinition(false);
                }
            }
        });
        return false;
    }

    @Override
    public boolean onEndPlayMidAD(int index) {

        //监听播放中插贴 播放完毕
        playerTrack.post(new Runnable() {
            public void run() {
                // After a mid-roll ad, the flags change only if the player is playing when the
                // runnable runs; otherwise the adding flag stays set.
                if (playerTrack.session.switchReporter != null && playerTrack.player.isPlaying()) {
                    playerTrack.session.switchReporter.setIsAdding(false);
                    playerTrack.session.switchReporter.startVVCheckTimer();
                }
            }
        });

        return false;
    }


    @Override
    public void onLoadingMidADStart() {
        super.onLoadingMidADStart();
    }

    @Override
    public void onCpuUsage(final int i) {
        // addFrameLoss sums the CPU usage samples; posted like the other updates.
        playerTrack.post(new Runnable() {
            public void run() {
                playerTrack.session.switchReporter.addFrameLoss(i);
            }
        });
    }
}
