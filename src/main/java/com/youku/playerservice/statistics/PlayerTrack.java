/*
 * Ties one player to the playback statistics pipeline. The constructor starts a private
 * HandlerThread and registers a PlayerTrackListener, whose callbacks hand their work to post so
 * that session reporting runs on that single thread. The listener replaces the current
 * TrackSession for each play request. reportQuit and reportVideoSwitch turn the session's state
 * and the stop reason into an error code, send it through the session's error reporter, and then
 * either close the session with a quit report or reopen it for replay. An optional HeartBeat,
 * created only when remote config enables it, receives network figures through the setters.
 */
package com.youku.playerservice.statistics;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import com.youku.log.ConfigProxy;
import com.youku.log.DebugLog;
import com.youku.playerservice.PlayVideoInfo;
import com.youku.playerservice.PlayerControl;
import com.youku.playerservice.PlayerEventAdapter;
import com.youku.playerservice.data.MediaSourceInfo;

public class PlayerTrack {

    Context context;

    /**
     * 对应的 player
     */
    PlayerControl player;

    /**
     * Bound to the looper of thread, so runnables given to post run there one at a time in posting
     * order.
     */
    private final Handler handler;
    final HandlerThread thread;

    /**
     * 心跳功能
     */
    HeartBeat heartBeat;
    /**
     * Recomputed from DeviceUtil on each play request and cleared by the listener when loading
     * ends without a media source.
     */
    boolean isHeartbeatEnabled;
    boolean isQuitting;

    /**
     * 监听 player 的接口
     */
    PlayerEventAdapter listener = new PlayerTrackListener(this);
    /**
     * Replaced on the tracking thread for each play request and null until the first request has
     * been handled there.
     */
    TrackSession session;
    private Activity activity;

    public PlayerTrack(Activity activity, PlayerControl player) {
        thread = new HandlerThread("PlayerTrack-Thread");
        // The thread must be started before getLooper returns a looper, which is why start comes
        // before the Handler is built.
        thread.start();
        handler = new Handler(thread.getLooper());

        this.player = player;
        this.activity = activity;
        this.context = activity.getApplicationContext();
        this.player.setEventListener(listener);
        this.player.addEventListener(listener);

        // Only the exact text "true", which is also the default, enables heartbeats. Any other
        // value leaves heartBeat null, and the setters and position updates then skip it.
        String config = ConfigProxy.getInstance().getConfig2("player_common_config", "enable_heartbeat", "true");
        if (config.equals("true")) {
            heartBeat = new HeartBeat(this.player);
        }
    }

    /**
     * 上报切集打点
     */
    public void reportQuit(boolean isBack, int errorCode, int stopType,
                           PlayVideoInfo request, MediaSourceInfo mediaSourceInfo) {
        // Works on the session that is current at the call; if no request has opened one yet,
        // there is nothing to report.
        TrackSession session = this.session;
        if (session == null)
            return;
        request.getExtras().putString("quitType", isBack ? "返回" : "切集");

        // errorCode 0 or 1 takes the first branch, reporting -998 and quitting with stop type 0.
        // Otherwise, an ad that has started gives -995 and a session not yet switched gives -997,
        // and both quit with stop type 1. A switched session is reported by stopType and then
        // reopened through reportReplay.
        boolean isAdPlayError = errorCode == 0 || errorCode == 1;
        session.errorReporter.reset();

        if (isAdPlayError) {
            session.errorReporter.reportError(activity,
                    "-998", request, mediaSourceInfo, null);
            session.reportQuit(0, mediaSourceInfo);
            return;
        }

        if (session.quitReporter.isAdStarted()) {
            session.errorReporter.reportError(activity,
                    "-995", request, mediaSourceInfo, null);
            session.reportQuit(1, mediaSourceInfo);
        } else if (!session.isSwitched) {
            session.errorReporter.reportError(activity,
                    "-997", request, mediaSourceInfo, null);
            session.reportQuit(1, mediaSourceInfo);
        } else {
            String errorCode2 = "-998";
            // stopType 1 gives -993, stopType 2 gives -994, and any other value gives -991.
            boolean isPlayRetry = stopType == 2 || stopType == 1;
            if (isPlayRetry) {
                if (stopType == 1) {
                    errorCode2 = "-993";
                } else if (stopType == 2) {
                    errorCode2 = "-994";
                }
            } else {
                errorCode2 = "-991";
            }
            session.errorReporter.reportError(activity, errorCode2, request, mediaSourceInfo, null);
            session.reportReplay(mediaSourceInfo);
        }
    }

    /**
     * 设置网络网络状态
     */
    final void setNetWorkIncome(int netWorkIncome) {
        // Does nothing when config has disabled heartbeats.
        if (heartBeat != null) {
            heartBeat.setNetWorkIncome(netWorkIncome);
        }
    }

    /**
     * 设置网络网络状态
     */
    final void setNetWorkSpeed(Object speed) {
        // Like setNetWorkIncome, this does nothing when heartBeat is null.
        if (heartBeat != null) {
            heartBeat.setNetWorkSpeed(speed);
        }
    }

    /**
     * 上报视频切换打点
     */
    final void reportVideoSwitch(TrackSession session, MediaSourceInfo info) {

        DebugLog.d("NewPlayerTrack", "trackVideoSwitch " + "");

        // Follows the same order of checks as reportQuit, with two differences. A missing media
        // source takes the -998 quit branch using the session's own request, and the switched case
        // always reports -991 before reopening the session. Every other branch takes its request
        // from the media source's player config.
        if (session == null)
            return;

        session.getRequest().getExtras().putString("quitType", "切集");

        if (info == null) {
            session.errorReporter.reportError(activity,
                    "-998", session.getRequest(), null, null);
            session.reportQuit(0, info);
            return;
        }

        if (session.quitReporter.isAdStarted()) {
            session.errorReporter.reportError(activity,
                    "-995", info.getPlayerConfig(), info, null);
            session.reportQuit(1, info);
        } else if (!session.isSwitched) {
            session.errorReporter.reportError(activity,
                    "-997", info.getPlayerConfig(), info, null);
            session.reportQuit(1, info);
        } else {

            session.errorReporter.reportError(activity,
                    "-991", info.getPlayerConfig(), info, null);
            session.reportReplay(info);
        }
    }

    /**
     * 分发事件，所有的 player相关操作都要发到 handler 里，保证线程安全
     */
    final void post(Runnable runnable) {
        // Runs the runnable later on the tracking thread. Once that thread's looper has quit,
        // Handler.post returns false and the runnable is dropped.
        handler.post(runnable);
    }

    public Activity getActivity() {
        return activity;
    }

    public PlayerControl getPlayer() {
        return this.player;
    }

    final boolean isReportableError(int errorInt, int stopType) {

        boolean b = (errorInt == 1006
                || errorInt == 1010
                || errorInt == 2004
                || errorInt == 1023
                || errorInt == 1111);
        // True only when errorInt is one of the five listed codes and stopType lies in 30000–39999
        // or 11010–11017 or equals 14000. For example, (1006, 30005) gives true and (1006, 11018)
        // gives false.
        return b && ((stopType >= 30000 && stopType < 40000) || (stopType >= 11010 && stopType < 11018) || stopType == 14000);
    }
}
