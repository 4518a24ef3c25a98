/*
 * Player plugin that reacts to a request for device projection. For DRM or DLNA playback it shows
 * an information dialog; otherwise it opens DevpickerActivity. The activity reports the chosen
 * device back through a DevpickerListenerAdapter, which calls onDeviceSelected. That method posts
 * a projection request event carrying the device on the same player event bus that the constructor
 * registers with.
 */
package com.youku.player2.plugin.dlnadevicepicker;

import com.youku.kubus.Event;
import com.youku.kubus.Subscribe;
import com.youku.kubus.ThreadMode;
import com.youku.multiscreen.Client;
import com.youku.oneplayer.PlayerContext;
import com.youku.oneplayer.core.R;
import com.youku.oneplayer.plugin.AbsPlugin;
import com.youku.oneplayer.plugin2.PluginConfig;
import com.yunos.tvhelper.ui.app.dialog.AppDlg;
import com.yunos.tvhelper.ui.app.dialog.DlgDef;
import com.yunos.tvhelper.ui.app.popup.PopupDef;
import com.yunos.tvhelper.ui.bridge.UiBridgeDef;
import com.yunos.tvhelper.ui.bridge.activities.DevpickerActivity;
import com.yunos.youku.multiscreen.YkMultiscreenEntry;

public class DlnaDevicePickerPlugin extends AbsPlugin implements DevPickerPresenter {

    /**
     * A single dialog is reused across requests; it is prepared again only while its popup state
     * is IDLE.
     */
    private AppDlg mDrmDialog = new AppDlg();

    public DlnaDevicePickerPlugin(PlayerContext playerContext, PluginConfig pluginConfig) {
        super(playerContext, pluginConfig);
        mAttachToParent = true;
        this.mPlayerContext = playerContext;

        // Registration runs after all field initializers, so mDevpickerListener is already set
        // when the first event arrives.
        this.mPlayerContext.getEventBus().register(this);
    }

    /**
     * Handles the projection request. The DRM or DLNA check sends control either to the dialog or
     * to the picker activity, never to both.
     */
    @Subscribe(eventType = "kubus://dlna/notification/request_dlna_show_fullscreen", priority = 1, threadMode = ThreadMode.POSTING)
    public void dlnaShowFullScreen(Event event) {
        // Every link of the chain is null-checked. If any link is missing, the check fails and the
        // else branch opens the picker, provided an activity exists.
        if (mPlayerContext != null && mPlayerContext.getPlayerCore() != null
                && mPlayerContext.getPlayerCore().getPlayInfo() != null
                && (mPlayerContext.getPlayerCore().getPlayInfo().isDrm() || mPlayerContext.getPlayerCore().getPlayInfo().isDlna())) {
            // Without an initialized multiscreen entry, the dialog is not prepared here, and
            // whether it shows depends only on canShow below.
            if (YkMultiscreenEntry.isInited()) {
                if (mDrmDialog != null && mDrmDialog.getPopupStat() == PopupDef.PopupStat.IDLE) {
                    mDrmDialog.setCaller(mPlayerContext.getActivity());
                    mDrmDialog.prepare();
                }
            }
            if (mDrmDialog != null && mDrmDialog.canShow()) {
                // Buttons are reset before the single positive button is set, so buttons from an
                // earlier showing do not remain.
                mDrmDialog.dlgView()
                        .setTitle(mPlayerContext.getActivity().getString(R.string.dlna_drm_title))
                        .setMsg(R.string.dlna_drm_content)
                        .btns()
                        .reset()
                        .setBtn(DlgDef.DlgBtnId.POSITIVE, mPlayerContext.getActivity().getString(R.string.dlna_ok), null);
                mDrmDialog.showAsPopup();
            }

        } else if (mPlayerContext != null && mPlayerContext.getActivity() != null) {
            // The adapter field is passed here, so the activity's selection flows back into
            // onDeviceSelected.
            DevpickerActivity.open(mPlayerContext.getActivity(), mDevpickerListener);
        }

    }
    private UiBridgeDef.IDevpickerListener mDevpickerListener = new DevpickerListenerAdapter(this);

    @Subscribe(eventType = "kubus://player/notification/on_screen_mode_changed", priority = 1, threadMode = ThreadMode.POSTING)
    public void onScreenModeChange(Event event) {

    }


    @Override
    public void onOutsideTouch() {

    }

    /**
     * Turns a chosen device into a projection request event. The device travels as the event's
     * data; the plugin does not start projection itself.
     */
    @Override
    public void onDeviceSelected(final Client dev) {
        Event event = new Event("kubus://dlna/notification/request_dlna_projection");
        event.data = dev;
        mPlayerContext.getEventBus().post(event);
    }

}
