/*
 * Player plugin that links local playback with DLNA projection to another device. The constructor
 * builds the control panel, subscribes this object to the player event bus, initializes the
 * multiscreen entry, creates the DlnaOperator session and registers a device listener. The
 * subscribed handlers send projection requests, seeks, play/pause toggles, quality changes and
 * volume input to the session or the panel. The dlnaMode flag, set by enterDlnaMode and cleared by
 * exitDlnaMode, decides whether gestures change the remote volume and whether ads are skipped.
 * Player destroy releases the session, and the next real video start rebuilds it.
 */
package com.youku.player2.plugin.dlna;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.view.KeyEvent;

import com.tmalltv.tv.lib.ali_tvsharelib.all.utils.LogEx;
import com.youku.kubus.Event;
import com.youku.kubus.Subscribe;
import com.youku.kubus.ThreadMode;
import com.youku.log.DebugLog;
import com.youku.multiscreen.Client;
import com.youku.oneplayer.PlayerContext;
import com.youku.oneplayer.core.R;
import com.youku.oneplayer.plugin.AbsPlugin;
import com.youku.oneplayer.plugin2.PluginConfig;
import com.youku.playerservice.PlayVideoInfo;
import com.youku.playerservice.PlayerControl;
import com.yunos.tvhelper.ui.app.dialog.AppDlg;
import com.yunos.tvhelper.ui.app.dialog.DlgDef;
import com.yunos.tvhelper.ui.app.popup.PopupDef;
import com.yunos.tvhelper.ui.bridge.UiBridgeDef;
import com.yunos.tvhelper.ui.bridge.activities.DevpickerActivity;
import com.yunos.tvhelper.youku.dlna.api.DlnaApiBu;
import com.yunos.tvhelper.youku.dlna.api.DlnaPublic;
import com.yunos.youku.multiscreen.YkMultiscreenEntry;

import java.util.Map;

public class DlnaPlugin extends AbsPlugin implements GesturePresenter, DlnaModeController {
    private static final String TAG = "goto";
    private DlnaOperator dlnaSession;
    private PlayerControl playerCore;
    /**
     * True from hideControls until showControls; read by the gesture-scroll and new-request
     * handlers.
     */
    private Boolean dlnaMode = false;
    private DlnaControlPanel controlPanel;
    private Activity activity;

    public DlnaPlugin(PlayerContext playerContext, PluginConfig pluginConfig) {
        super(playerContext, pluginConfig);
        controlPanel = new DlnaControlPanel(playerContext, playerContext.getLayerManager(), mLayerId);
        controlPanel.bindPresenter(this);
        mAttachToParent = true;
        activity = playerContext.getActivity();
        playerCore = playerContext.getPlayerCore();
        // Registering here is what makes the @Subscribe methods below receive bus events.
        playerContext.getEventBus().register(this);
        YkMultiscreenEntry.init(mContext);
        dlnaSession = new DlnaOperator(mPlayerContext, this);
        registerDevsListener();
    }

    private AudioManager audioManager = null;

    /**
     * Created lazily on first use; if the system reports MODE_INVALID at that moment, the mode is
     * reset to MODE_NORMAL once.
     */
    private AudioManager getAudioManager() {
        if (this.audioManager == null) {
            this.audioManager = (AudioManager) getPlayerContext().getAppContext().getSystemService(Context.AUDIO_SERVICE);
            if (this.audioManager.getMode() == AudioManager.MODE_INVALID) {
                this.audioManager.setMode(AudioManager.MODE_NORMAL);
            }
        }
        return this.audioManager;
    }

    @Subscribe(eventType = {"kubus://gesture/notification/on_gesture_scroll"}, threadMode = ThreadMode.POSTING, priority = 1)
    public void onVolumeScroll(Event event) {
        if (dlnaMode){
            Map<String, Object> info = (Map<String, Object>) event.data;
            // only volume gestures are forwarded to the projection device
            if (3 != (Integer) info.get("what")) {
                return;
            }

            // The remote volume is copied from the local music stream level and converted to a
            // percentage.
            int currVolume = getAudioManager().getStreamVolume(AudioManager.STREAM_MUSIC);
            int maxVolume = getAudioManager().getStreamMaxVolume(AudioManager.STREAM_MUSIC);

            LogEx.i("", "curVolume:" + currVolume + " maxVolume:" + maxVolume);

            // Skips the update when the max is 0, which avoids division by zero; with current 7
            // and max 15 the integer math gives 700 / 15 = 46 percent.
            if(maxVolume>0){
                int volumeInPercent = (int) (currVolume * 100 / maxVolume);
                DlnaApiBu.api().proj().setVolume(volumeInPercent);
            }
        }

    }

    @Subscribe(eventType = {"kubus://dlna/notification/request_dlna_projection"}, threadMode = ThreadMode.POSTING, priority = 1)
    public void onDlnaProjection(Event event) {
        // The event data must be a multiscreen Client, which is passed on to start projecting to
        // that device.
        final Client client = (Client) event.data;
        handleProjection(client);
    }


    @Subscribe(eventType = {"kubus://player/notification/on_new_request"}, threadMode = ThreadMode.POSTING, priority = 1)
    public void onNewRequest(Event event) {
        Map<String, Object> map = (Map<String, Object>) event.data;
        // The request's PlayVideoInfo is changed in place, and only while in DLNA mode, so the
        // next video plays without ads.
        PlayVideoInfo mNewVideoInfo = (PlayVideoInfo) map.get("play_video_info");
        if (dlnaMode) {
            DebugLog.d(TAG, "dlna连播去广告");
            mNewVideoInfo.skipAd = true;
        }
    }

    @Subscribe(eventType = {"kubus://dlna/notification/request_dlna_show_small"}, threadMode = ThreadMode.POSTING, priority = 1)
    public void dlnaShowSmall(Event event) {
        if (dlnaSession != null) {
            // isDrm stays false when there is no player core or video info, so in that case the
            // device picker opens rather than the DRM dialog.
            Boolean isDrm = false;
            if (playerCore != null && playerCore.getVideoInfo() != null) {
                isDrm = playerCore.getVideoInfo().isDrm();
            }
            if (isDrm) {
                showDrmDialog();
            } else {
                openDevpicker();

            }
        }
    }

    @Subscribe(eventType = {"kubus://dlna/notification/on_change_dlna_quality"}, threadMode = ThreadMode.POSTING, priority = 1)
    public void dlnaChangeQuality(Event event) {
        Integer selectType = (Integer) event.data;
        // The event data is passed straight to the session as the definition to switch to.
        dlnaSession.switchDefinition(selectType);
    }

    @Subscribe(eventType = {"kubus://player/notification/on_real_video_start"}, threadMode = ThreadMode.POSTING, priority = 1)
    public void onRealVideoStart(Event event) {
        // The session is null after releaseDlna, so it is rebuilt here with the same steps as the
        // constructor.
        if (dlnaSession == null) {
            DebugLog.v(TAG, "onRealVideoStart init dlna");
            YkMultiscreenEntry.init(mContext);
            dlnaSession = new DlnaOperator(mPlayerContext, this);
            registerDevsListener();
        }
        // The launch intent is handed to the session before it processes the new video.
        dlnaSession.setLaunchIntent(mPlayerContext.getActivity().getIntent());
        dlnaSession.processNewVideo();
    }


    private AppDlg drmDialog = new AppDlg();

    private void openDevpicker() {
        DevpickerActivity.open(activity, devpickerListener);
    }


    @Override
    public void hideControls() {
        DebugLog.v(TAG, "onShowDlnaPanel");
        // Shows the DLNA panel and pauses local playback, then sets dlnaMode to true and publishes
        // the change.
        controlPanel.show();
        playerCore.pause();
        mPlayerContext.getEventBus().post(new Event("kubus://player/request/show_control"));
        dlnaMode = true;
        Event changedDNLAEvent = new Event("kubus://dlna/notification/on_dlna_mode_change");
        changedDNLAEvent.data = dlnaMode;
        // Posted sticky so that subscribers registering later still get the current mode.
        mPlayerContext.getEventBus().postSticky(changedDNLAEvent);
    }

    @Override
    public void showControls() {
        DebugLog.v(TAG, "onHideDlnaPanel");
        // Reverses hideControls: hides the panel, resumes local playback and publishes dlnaMode
        // false, then requests the player controls.
        controlPanel.hide();
        playerCore.start();
        dlnaMode = false;
        Event changedDNLAEvent = new Event("kubus://dlna/notification/on_dlna_mode_change");
        changedDNLAEvent.data = dlnaMode;
        mPlayerContext.getEventBus().postSticky(changedDNLAEvent);

        mPlayerContext.getEventBus().post(new Event("kubus://player/request/show_control"));
    }

    @Override
    public void enterDlnaMode() {
        // Entering DLNA mode goes through hideControls, which is the method that shows the DLNA
        // panel.
        hideControls();
    }

    @Override
    public void exitDlnaMode() {
        showControls();
    }

    private UiBridgeDef.IDevpickerListener devpickerListener = new DevicePickerAdapter(this);

    public void handleProjection(final Client client) {
        dlnaSession.startProjectionDevice(client);
    }

    private void showDrmDialog() {
        // The dialog is bound to the activity and prepared only while idle and only once the
        // multiscreen entry is initialized, so a dialog already in use is not prepared again.
        if (YkMultiscreenEntry.isInited() && drmDialog != null && drmDialog.getPopupStat() == PopupDef.PopupStat.IDLE) {
            drmDialog.setCaller(mPlayerContext.getActivity());
            drmDialog.prepare();
        }

        if (drmDialog != null && drmDialog.canShow()) {
            // Title, message and a single positive button are reset each time before showing.
            drmDialog.dlgView().setTitle(mPlayerContext.getActivity().getString(R.string.dlna_drm_title)).setMsg(R.string.dlna_drm_content).btns().reset().setBtn(DlgDef.DlgBtnId.POSITIVE, mPlayerContext.getActivity().getString(R.string.dlna_ok), null);
            drmDialog.showAsPopup();
        }
    }

    @Subscribe(eventType = {"kubus://player/notification/on_seek_stop"}, threadMode = ThreadMode.POSTING, priority = 1)
    public void onSeekChanged(Event event) {
        Map map = (Map) event.data;
        // The stop position from the seek bar is forwarded to the projected playback.
        Integer position = (Integer) map.get("progress");
        Boolean isFromGesture = (Boolean) map.get("is_gesture");
        if (dlnaSession != null) {
            dlnaSession.seekProjection(position);
        }
    }

    @Subscribe(eventType = {"kubus://dlna/request/toggle_dlna_play_pause_status"}, threadMode = ThreadMode.POSTING, priority = 1)
    public void toggleDlnaPlayPauseStatus(Event event) {
        // Nothing happens when no projection is active; otherwise a remote PLAYING state pauses,
        // and every other remote state starts playback.
        if (DlnaApiBu.api().proj().stat() == DlnaPublic.DlnaProjStat.IDLE) {
            return;
        }
        if (DlnaApiBu.api().proj().getPlayerStat() == DlnaPublic.DlnaPlayerStat.PLAYING) {
            dlnaSession.pauseProjection();
        } else {
            dlnaSession.playProjection();
        }
    }

    @Subscribe(eventType = {"kubus://activity/notification/on_activity_key_down"}, threadMode = ThreadMode.POSTING, priority = 45)
    public void onKeyDown(Event event) {

        Map<String, Object> map = (Map<String, Object>) event.data;

        // Key events without a data map are ignored.
        if (map == null) {
            return;
        }

        final Integer keyCode = (Integer) map.get("key_code");
        final KeyEvent keyEvent = (KeyEvent) map.get("key_event");
        // The event is released only when a volume key was used for projection; in every other
        // case it is left alone.
        if (handleVolumeKey(keyCode, keyEvent)){
            mPlayerContext.getEventBus().release(event);
        }
    }

    private boolean handleVolumeKey(int keyCode, KeyEvent keyEvent) {
        if (dlnaSession == null) {
            return false;
        }

        // Volume keys are consumed only while a projection is active and change the volume through
        // the control panel; otherwise this returns false.
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                DebugLog.d(TAG, "onVolumeDown");
                if (DlnaApiBu.api().proj().stat() != DlnaPublic.DlnaProjStat.IDLE) {
                    controlPanel.volumeDown();
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_VOLUME_UP:
                DebugLog.d(TAG, "onVolumeUp");
                if (DlnaApiBu.api().proj().stat() != DlnaPublic.DlnaProjStat.IDLE) {
                    controlPanel.volumeUp();
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Subscribe(eventType = {"kubus://player/notification/on_screen_mode_changed"}, threadMode = ThreadMode.POSTING, priority = 1)
    public void onScreenModeChange(Event event) {
        // Screen modes 1 and 2 close any open definitions popup; all other modes leave it alone.
        switch ((int) (Integer) event.data) {
            case 1:
            case 2:
                controlPanel.dismissDefinitions();
                break;
            default:
                break;
        }
    }

    @Subscribe(eventType = {"kubus://player/notification/on_player_destroy"}, threadMode = ThreadMode.POSTING, priority = 1)
    public void onActivityDestroy(Event event) {
        releaseDlna();
    }

    /**
     * Safe to call twice, because the second call finds the session already null.
     */
    private void releaseDlna() {
        if (dlnaSession != null) {
            dlnaSession.release();
            DlnaApiBu.api().devs().unregisterListenerIf(dlnaDevsListener);
            dlnaSession = null;
        }
    }

    /**
     * The same listener instance is used for both register and unregister, so the unregister call
     * matches the earlier registration.
     */
    private DlnaPublic.IDlnaDevsListener dlnaDevsListener = new DlnaDevsListenerAdapter(this);

    private void registerDevsListener() {
        // force unregister first, for reduce register dulplicate
        DlnaApiBu.api().devs().unregisterListenerIf(dlnaDevsListener);
        DlnaApiBu.api().devs().registerListener(dlnaDevsListener);
    }
}
