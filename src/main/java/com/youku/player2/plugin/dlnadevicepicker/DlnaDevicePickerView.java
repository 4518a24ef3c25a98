/*
 * Lazily inflated device picker panel. Inflation wires the buttons, the device list, and the
 * connectivity and DLNA device listeners. From then on, updateModel rebuilds mDevs from online and
 * recent devices and picks the list layer or the tips layer based on the network type. Searches
 * show a refresh title that a runnable swaps back to the icon 5000 ms later. A tap on a row or a
 * later device change reports the choice to mPresenter and hides the panel. onDestroyView undoes
 * the registrations, and requestScence fills the scene caption from a server response.
 */
package com.youku.player2.plugin.dlnadevicepicker;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.layermanager.ILMLayerManager;
import com.tmalltv.tv.lib.ali_tvsharelib.all.utils.ConnectivityMgr;
import com.tmalltv.tv.lib.ali_tvsharelib.all.utils.LogEx;
import com.tmalltv.tv.lib.ali_tvsharelib.all.utils.StrUtil;
import com.tmalltv.tv.lib.ali_tvsharelib.all.utils.WifiUtil;
import com.youku.multiscreen.Client;
import com.youku.oneplayer.core.R;
import com.youku.oneplayer.view.BasePresenter;
import com.youku.oneplayer.view.LazyInflatedView;
import com.youku.player2.decoration.DividerItemDecoration2;
import com.youku.player2.support.SlideAnimator;
import com.yunos.lego.LegoApp;
import com.yunos.tvhelper.support.api.MtopPublic;
import com.yunos.tvhelper.support.api.SupportApiBu;
import com.yunos.tvhelper.ui.app.view.LayerLayout;
import com.yunos.tvhelper.ui.bridge.devs.DevsSort;
import com.yunos.tvhelper.ui.bridge.mtop.MtopMemberSceneReq;
import com.yunos.tvhelper.ui.bridge.mtop.MtopMemberSceneResp;
import com.yunos.tvhelper.youku.dlna.api.DlnaApiBu;
import com.yunos.tvhelper.youku.dlna.api.DlnaPublic;

import java.util.ArrayList;
import java.util.List;

public class DlnaDevicePickerView extends LazyInflatedView implements DevPickerView {

    // main ui
    private TextView mTitleView; // 选择设备
    private LayerLayout mLayerView;
    private TextView mFeedbackView; // 反馈
    private TextView mProjTipsView; // 投屏帮助
    private LinearLayout mTipsView;
    private TextView mWifiDeivceView;
    private TextView mWifiSettingView; // wifi设置
    /**
     * Visible while a search is in progress; swapped with mSearchIconView.
     */
    TextView mSearchTitleView; // refresh title
    ImageView mSearchIconView; // refresh btn
    /**
     * Holds the scene caption as text and the scene link as its tag.
     */
    TextView mProjSenceView; // projection title

    /**
     * Receives selections and outside touches; it must be set before the user can tap a row or the
     * root view.
     */
    DevPickerPresenter mPresenter; // the controller

    // handler of onClick event
    private View.OnClickListener mOnClickListener = new DlnaDevicePickerView$2(this);

    /**
     * Online devices first, then recent ones. It is null after onDestroyView until updateModel
     * recreates it.
     */
    List<Client> mDevs = new ArrayList<Client>();
    /**
     * Set at the end of initUI; the row holder ignores positions until then.
     */
    boolean mIsViewCreated = false; // is ui created?
    FragmentActivity mActivity;

    /**
     * The context must be a FragmentActivity, because the cast here fails otherwise.
     */
    public DlnaDevicePickerView(Context context, ILMLayerManager<ViewGroup> mLayerMgr, String mLayerName) {
        super(context, mLayerMgr, mLayerName, R.layout.plugin_dlna_device);
        this.mActivity = (FragmentActivity)context;
    }

    /**
     * The presenter must implement DevPickerPresenter, or the cast throws ClassCastException.
     */
    @Override
    public void setPresenter(BasePresenter presenter) {
        setPresenter((DevPickerPresenter) presenter);
    }

    /**
     * The views exist only from this point, so the fields assigned in initUI stay null until
     * inflation.
     */
    @Override
    protected void onInflate(View mInflatedView) {
        initUI(mInflatedView);
    }

    // initial UI
    private void initUI(View view) {
        mTitleView = (TextView) view.findViewById(R.id.dlna_dev_text);
        mLayerView = (LayerLayout) view.findViewById(R.id.dlna_layerlout);
        mFeedbackView = (TextView) view.findViewById(R.id.dlna_feedback_btn);
        mProjTipsView = (TextView) view.findViewById(R.id.dlna_proj_tips);

        mTipsView = (LinearLayout) view.findViewById(R.id.dlna_tips_view);
        mWifiDeivceView = (TextView) view.findViewById(R.id.wifi_no_device);
        mWifiSettingView = (TextView) view.findViewById(R.id.dlna_wifi_setting);

        mSearchTitleView = (TextView) view.findViewById(R.id.dlna_refresh_title);
        mSearchIconView = (ImageView) view.findViewById(R.id.dlna_refresh_btn);
        mProjSenceView = (TextView) view.findViewById(R.id.dlna_proj_sence);

        mProjTipsView.setOnClickListener(mOnClickListener);
        mFeedbackView.setOnClickListener(mOnClickListener);
        mWifiSettingView.setOnClickListener(mOnClickListener);

        mSearchIconView.setOnClickListener(mOnClickListener);
        mProjSenceView.setOnClickListener(mOnClickListener);

        // Giving the container a click listener makes it take clicks itself, so they never reach
        // the root view's touch listener.
        view.findViewById(R.id.device_picker_contaniner).setOnClickListener(mOnClickListener);

        final RecyclerView devsView = (RecyclerView) view.findViewById(R.id.dlna_dev_list);
        // Row size does not depend on content, so the RecyclerView can skip relayout of itself
        // when data changes.
        devsView.setHasFixedSize(true);
        devsView.setLayoutManager(new LinearLayoutManager(getContext()));
        devsView.setAdapter(mAdapter);
        devsView.addItemDecoration(new DividerItemDecoration2(getContext(), 1));

        // Both listeners call updateModel, which touches views that now exist; removal happens in
        // hide, refreshData and onDestroyView.
        ConnectivityMgr.getInst().registerConnectivityListener(mConnListener);
        DlnaApiBu.api().devs().registerListener(mDevsListener);

        // The first display starts in the searching state, with the title shown and the icon
        // hidden for 5000 ms.
        showDeviceRefresh();

        mIsViewCreated = true;

        // The root view's touch listener hides the panel and calls onOutsideTouch.
        view.setOnTouchListener(new DlnaDevicePickerView$1(this));
    }

    /**
     * Starts a DLNA search and shows the searching state, restoring the icon after 5000 ms through
     * mSearchDevsRunalbe. It is called from the refresh icon and from a tap on an undiscovered
     * device.
     */
    final void handleDeviceRefresh() {
        if (mSearchTitleView.getVisibility() == View.INVISIBLE) {
            mSearchTitleView.setVisibility(View.VISIBLE);
        }
        mSearchIconView.setVisibility(View.INVISIBLE);

        // do actually search
        DlnaApiBu.api().devs().search();

        // hide refresh after a short time
        LegoApp.handler().postDelayed(mSearchDevsRunalbe, 5000);
    }

    /**
     * Reads the link stored as the scene view's tag; the tag is null until a valid scene response
     * has arrived.
     */
    final void handleProjSence() {
        StrUtil.isValidStr((String) mProjSenceView.getTag());
    }

    private RecyclerView.Adapter mAdapter = new DlnaDevicePickerView$3(this);

    public void setPresenter(DevPickerPresenter presenter) {
        this.mPresenter = presenter;
    }

    private ConnectivityMgr.IConnectivityListener mConnListener = new DlnaDevicePickerView$4(this);

    // hide the refresh
    private Runnable mSearchDevsRunalbe = new DlnaDevicePickerView$5(this);

    /**
     * Redraws the rows and, once the view exists, re-registers the connectivity listener after
     * removing any earlier registration. On Wi-Fi it removes the pending runnable first, so the
     * 5000 ms searching state starts over.
     */
    public void refreshData() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
            if (mIsViewCreated == true) {
                ConnectivityMgr.getInst().unregisterConnectivityListenerIf(mConnListener);
                ConnectivityMgr.getInst().registerConnectivityListener(mConnListener);
            }
        }
        if (ConnectivityMgr.getInst().getCurrentConnectivity() == ConnectivityMgr.ConnectivityType.WIFI) {
            LegoApp.handler().removeCallbacks(mSearchDevsRunalbe);
            showDeviceRefresh();
        }
    }

    /**
     * Undoes the registrations made in initUI and cancels the scene request. After this, mDevs is
     * null and the adapter reports zero rows.
     */
    public void onDestroyView() {
        ConnectivityMgr.getInst().unregisterConnectivityListenerIf(mConnListener);
        LegoApp.handler().removeCallbacks(mSearchDevsRunalbe);

        DlnaApiBu.api().devs().unregisterListenerIf(mDevsListener);
        SupportApiBu.api().mtop().cancelReqIf(mSenceListener);
        mDevs = null;
    }

    /**
     * Shows the searching state without starting a search. It does nothing before inflation, when
     * both views are still null.
     */
    private void showDeviceRefresh() {
        if (mSearchIconView == null || mSearchTitleView == null) {
            return;
        }
        if (mSearchTitleView.getVisibility() == View.INVISIBLE) {
            mSearchTitleView.setVisibility(View.VISIBLE);
        }
        mSearchIconView.setVisibility(View.INVISIBLE);

        LegoApp.handler().postDelayed(mSearchDevsRunalbe, 5000);
    }

    /**
     * Only logs the back type; it changes no state.
     */
    public void onBack(int type) {
        LogEx.i("DevpickerFragment", "onBack:" + type);
    }

    /**
     * A device change triggers a rebuild and possibly completes a pending selection; see
     * mPendingDev below.
     */
    private DlnaPublic.IDlnaDevsListener mDevsListener = new DlnaDevicePickerView$6(this);

    // specified Client instance that user selected
    Client mPendingDev;

    // refresh ui by model
    final void updateModel() {
        // The branches below depend on this single reading: WIFI, NONE, and any other type, which
        // is treated as mobile.
        final ConnectivityMgr.ConnectivityType connType = ConnectivityMgr.getInst().getCurrentConnectivity();
        LogEx.i(tag(), "conn type: " + connType);


        // Recreates the list if onDestroyView has nulled it, so a later connectivity or device
        // callback does not fail.
        if (mDevs == null)
            mDevs = new ArrayList<Client>();

        if (ConnectivityMgr.ConnectivityType.WIFI == connType) {
            mDevs.clear();
            // Online devices come first, so positions 0 to n-1 are online and recent devices
            // follow. For example, 2 online and 1 recent device give rows 0 and 1 online and row 2
            // recent.
            mDevs.addAll(DevsSort.getInst().onlineDevs());
            mDevs.addAll(DevsSort.getInst().recentDevs());

            // An empty Wi-Fi list shows layer 1 with the network name and tips; a non-empty list
            // shows layer 0 with the rows.
            if (mDevs.isEmpty()) {
                mWifiDeivceView.setText(LegoApp.ctx().getString(R.string.devs_title_wifi_nodev, WifiUtil.getSSID()));
                mLayerView.showOneLayer(1);
                mTipsView.setVisibility(View.VISIBLE);
                mFeedbackView.setVisibility(View.VISIBLE);
                mProjSenceView.setVisibility(View.GONE);
                mTitleView.setText(R.string.dlna_not_device_tishi);
            } else {
                mWifiDeivceView.setText(LegoApp.ctx().getString(R.string.devs_title_wifi, WifiUtil.getSSID()));
                mTitleView.setText(R.string.dlna_select_device);
                mLayerView.showOneLayer(0);
                mAdapter.notifyDataSetChanged();
                mProjSenceView.setVisibility(View.VISIBLE);
            }
            mWifiSettingView.setVisibility(View.GONE);
        } else if (ConnectivityMgr.ConnectivityType.NONE == connType) {
            // Without a network, the list is cleared and only the Wi-Fi settings button and the
            // scene view remain offered.
            mWifiDeivceView.setText(R.string.devs_title_no_network);
            mLayerView.showOneLayer(1);
            mTipsView.setVisibility(View.GONE);
            mFeedbackView.setVisibility(View.GONE);
            mProjSenceView.setVisibility(View.VISIBLE);
            mWifiSettingView.setVisibility(View.VISIBLE);
            mDevs.clear();
        } else {
            // On a non-Wi-Fi connection, the tips and Wi-Fi settings are shown and no devices are
            // listed.
            mWifiDeivceView.setText(R.string.devs_title_mobile);
            mLayerView.showOneLayer(1);
            mTipsView.setVisibility(View.VISIBLE);
            mFeedbackView.setVisibility(View.GONE);
            mProjSenceView.setVisibility(View.VISIBLE);
            mWifiSettingView.setVisibility(View.VISIBLE);
            mDevs.clear();
        }

        // A search runs on each rebuild on Wi-Fi, so discoveries come back through the device
        // listener and call updateModel again.
        if (ConnectivityMgr.ConnectivityType.WIFI == connType) {
            /*
             * wifi is available, start searching
             */
            DlnaApiBu.api().devs().search();
        }
    }

    /**
     * Asks the server for the scene content; the reply is handled by mSenceListener, which
     * onDestroyView cancels.
     */
    public void requestScence () {
        MtopMemberSceneReq req = new MtopMemberSceneReq();
        // Only the scene and device fields carry specific values; the other fields are sent as
        // "0".
        req.scene = "play_tv";
        req.device = "6";
        req.ytid = "0";
        req.videoId = "0";
        req.channel = "0";
        req.psid = "0";
        req.mediaId = "0";
        req.platform = "0";
        req.uid = "0";
        req.mediaType = "0";

        SupportApiBu.api().mtop().sendReq(req, MtopMemberSceneResp.class, mSenceListener);
    }

    private MtopPublic.IMtopListener<MtopMemberSceneResp> mSenceListener = new DlnaDevicePickerView$7(this);

    /**
     * Log tag shared with the listener classes in this package.
     */
    final String tag() {
        return LogEx.tag(this);
    }

    @Override
    public void show() {
        // The state is read before super.show(), so the rebuild and slide-in run only on a real
        // transition from hidden to shown.
        boolean restore = isShow();

        super.show();

        if (!restore) {
            updateModel();
            SlideAnimator.slideIn(mInflatedView, null);
        }
    }

    @Override
    public void hide() {
        // Before inflation there is no view to hide and nothing has been registered.
        if (!isInflated) {
            return;
        }

        // Slide out only if the view was visible before super.hide() changed it.
        boolean restore = mInflatedView.getVisibility() == View.VISIBLE ? true : false;

        super.hide();

        if (restore) {
            SlideAnimator.slideOut(mInflatedView, null);
        }

        // Stops connectivity updates and the pending refresh swap. The device listener stays
        // registered until onDestroyView.
        ConnectivityMgr.getInst().unregisterConnectivityListenerIf(mConnListener);
        LegoApp.handler().removeCallbacks(mSearchDevsRunalbe);
    }
}
