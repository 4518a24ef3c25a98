/*
 * Builds the settings screen and carries out each action it offers. init looks up every row, label
 * and divider, sends all row clicks to the one onClick (which picks an action by view id), and
 * sets the night-mode and Wi-Fi-image switches from the values held by SkinsUtil and Application.
 * Clearing the cache empties Constants.CACHE_DIR and CacheManager. caculateCacheSize shows the
 * current size of that directory. Logout needs a confirmation in a dialog, then clears the stored
 * session, posts a UserLogoutEvent, signs out of two SDKs and closes the screen. onResume reads
 * mBtnLogout, so init must have assigned it before the first resume.
 */
package com.ez.android.activity.setting;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.ez.android.R;
import com.ez.android.activity.ActivityHelper;
import com.ez.android.activity.EventHelper;
import com.ez.android.activity.TaobaoHelper;
import com.ez.android.activity.widget.AHSlipButton;
import com.ez.android.activity.widget.CustomDialog;
import com.ez.android.activity.widget.OnChangedListener;
import com.ez.android.activity.widget.ShSwitchView;
import com.ez.android.base.Application;
import com.ez.android.base.Constants;
import com.ez.android.base.MBaseActivity;
import com.ez.android.cache.CacheManager;
import com.ez.android.skin.SkinsUtil;
import com.ez.android.update.UpdateAgent;
import com.ez.android.update.UpdateListener;
import com.ez.android.update.UpdateResponse;
import com.ez.android.util.FileUtils;
import com.ez.android.event.UserLogoutEvent;
import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;
import com.hannesdorfmann.mosby.mvp.MvpPresenter;
import com.telvitia.common.kit.util.TDevice;
import com.telvitia.common.ui.slideback.IntentUtils;
import com.sohu.cyan.android.sdk.api.CyanSdk;
import com.sohu.cyan.android.sdk.exception.CyanException;

import java.io.File;
import java.util.HashMap;
import org.greenrobot.eventbus.EventBus;

/**
 * Acts as its own listener for three kinds of callback: row clicks (View.OnClickListener), the
 * AHSlipButton (OnChangedListener) and the night-mode ShSwitchView. The Wi-Fi switch instead gets
 * an anonymous listener in init.
 */
public class SettingActivity extends MBaseActivity implements OnChangedListener, ShSwitchView.OnSwitchStateChangeListener, View.OnClickListener {
    /**
     * Tag registered with mBtnSkin. OnChanged reacts only to callbacks that carry this tag, so the
     * reset listener, registered with a null tag, is never mistaken for a real change.
     */
    private static final String SKIN = "skin";

    private TextView mTvVersion;

    private View mLyFeedback;
    private View mLyAbout;
    private View mLyCache;
    private View mLyUpdate;
    private View mLyMarket;
    private View mLyNightMode;
    private View mLyWifi;
    private View mLyPushSettings;
    private TextView mBtnLogout;

    private TextView mTvCache;
    private View mRoot;
    private AHSlipButton mBtnSkin;
    private ShSwitchView mBtnSkin2;
    private ShSwitchView mBtnWifi2;

    /**
     * Divider views. Only changeBgColorAndDrawable reads them, to recolour them with the skin's
     * divider colour.
     */
    private View line1,line2,line3,line4,line5,line6,line7,line8,line9;
    private TextView mTvPushSettings;
    private TextView mTvCacheLb;
    private TextView mTvVersionLb;
    private TextView mTvNightModeLb;
    private TextView mTvFeedbackLb;
    private TextView mTvMarketLb;
    private TextView mTvAboutLb;
    private TextView mTvWifiLb;
    private View splitLine1;
    private View splitLine2;

    @Override
    protected int getActionBarCustomView() {
        return R.layout.toolbar_simple_back_with_right_text;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_settings;
    }

    @Override
    protected boolean hasBackButton() {
        return true;
    }

    /**
     * Checks login state on every resume rather than once in init. This keeps the logout button's
     * visibility right after the user logs in or out on another screen and comes back.
     */
    @Override
    protected void onResume() {
        if (Application.hasLogin()) {
            mBtnLogout.setVisibility(View.VISIBLE);
        } else {
            mBtnLogout.setVisibility(View.GONE);
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * The screen keeps no presenter logic of its own, so a plain MvpBasePresenter meets the base
     * class's need for one.
     */
    @NonNull
    @Override
    public MvpPresenter createPresenter() {
        return new MvpBasePresenter();
    }

    /**
     * Besides wiring views, this sets each switch's first position from stored state, so the
     * screen opens showing the current settings.
     */
    @Override
    protected void init(Bundle savedInstanceState) {
        setActionBarTitle(R.string.settings);

        mRoot = findViewById(R.id.root);

        mLyCache = findViewById(R.id.ly_cache);
        mLyCache.setOnClickListener(this);

        mLyFeedback = findViewById(R.id.ly_feedback);
        mLyFeedback.setOnClickListener(this);

        mLyAbout = findViewById(R.id.ly_about);
        mLyAbout.setOnClickListener(this);

        mLyUpdate = findViewById(R.id.ly_update);
        mLyUpdate.setOnClickListener(this);

        mLyMarket = findViewById(R.id.ly_market);
        mLyMarket.setOnClickListener(this);

        mLyNightMode = findViewById(R.id.ly_night_mode);
        mLyNightMode.setOnClickListener(this);

        mLyWifi = findViewById(R.id.ly_wifi);
        mLyWifi.setOnClickListener(this);

        mLyPushSettings = findViewById(R.id.ly_push_settings);
        mLyPushSettings.setOnClickListener(this);

        splitLine1 = findViewById(R.id.split_line1);
        splitLine2 = findViewById(R.id.split_line2);

        // The privacy-policy row is only needed here to attach the click handler, so it stays a
        // local variable and is not kept as a field.
        View mLyPrivacyPolicy = findViewById(R.id.ly_privacy_policy);
        mLyPrivacyPolicy.setOnClickListener(this);

        line1 = findViewById(R.id.line1);
        line2 = findViewById(R.id.line2);
        line3 = findViewById(R.id.line3);
        line4 = findViewById(R.id.line4);
        line5 = findViewById(R.id.line5);
        line6 = findViewById(R.id.line6);
        line7 = findViewById(R.id.line7);
        line8 = findViewById(R.id.line8);
        line9 = findViewById(R.id.line9);

        mTvPushSettings = (TextView) findViewById(R.id.tv_push_settings_lb);
        mTvCacheLb = (TextView) findViewById(R.id.tv_cache_lb);
        mTvVersionLb = (TextView) findViewById(R.id.tv_version_lb);
        mTvNightModeLb = (TextView) findViewById(R.id.tv_night_mode_lb);
        mTvMarketLb = (TextView) findViewById(R.id.tv_market_lb);
        mTvFeedbackLb = (TextView) findViewById(R.id.tv_feedback_lb);
        mTvAboutLb = (TextView) findViewById(R.id.tv_about_lb);
        mTvWifiLb = (TextView) findViewById(R.id.tv_wifi_lb);

        mBtnLogout = (TextView) findViewById(R.id.btn_logout);
        mBtnLogout.setOnClickListener(this);

        mTvVersion = (TextView) findViewById(R.id.tv_version);
        mTvCache = (TextView) findViewById(R.id.tv_cache);
        // The version text is filled once, since it cannot change while the app runs.
        mTvVersion.setText(TDevice.getVersionName());

        mBtnSkin = (AHSlipButton) findViewById(R.id.btn_night_mode);
        mBtnSkin2 = (ShSwitchView) findViewById(R.id.btn_night_mode2);
        // Both night-mode widgets are set from SkinsUtil.isNightMode() before their listeners are
        // attached, so setting their first state fires no change.
        mBtnSkin2.setOn(SkinsUtil.isNightMode());
        mBtnSkin2.setOnSwitchStateChangeListener(this);

        mBtnSkin.setChecked(SkinsUtil.isNightMode());
        mBtnSkin.setOnChangedListener(SKIN, this);

        mBtnWifi2 = (ShSwitchView) findViewById(R.id.btn_wifi2);
        mBtnWifi2.setOn(Application.isWifiImageEnable());
        mBtnWifi2.setOnSwitchStateChangeListener(new ShSwitchView.OnSwitchStateChangeListener() {
            @Override
            public void onSwitchStateChange(boolean on) {
                // Ignores the value passed in and flips the stored flag instead. Setting the
                // switch from the stored value straight after keeps the widget and the setting in
                // step, even if the two were out of step before the tap.
                Application.setWifiImageEnable(!Application.isWifiImageEnable());
                mBtnWifi2.setOn(Application.isWifiImageEnable());
            }
        });

        // Runs last, once mTvCache has been assigned, so the cache size is already shown when the
        // screen opens.
        caculateCacheSize();
    }

    /**
     * Dispatches on view id. The night-mode and Wi-Fi rows are registered here but have no branch,
     * so their clicks do nothing; only their switches act. Logout sends no event here because
     * handleLogout sends its own.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ly_about) {
            IntentUtils.startPreviewActivity(this, new Intent(this, AboutActivity.class), true);
            EventHelper.onEvent(this, "SETTING_CLICK_ABOUT");
        } else if (id == R.id.ly_feedback) {

            HashMap<String, String> feedback = new HashMap<>();
            feedback.put("themeColor", "#000000");
            FeedbackAPI.openFeedbackActivity();
            EventHelper.onEvent(this, "SETTING_CLICK_FEEDBACK");
        } else if (id == R.id.ly_cache) {
            // The second argument is passed as true, and the label is then set to "0KB" at once
            // without measuring the directory again.
            FileUtils.deleteDirectory(new File(Constants.CACHE_DIR), true);
            mTvCache.setText("0KB");
            //如果数据也缓存了，清除所有
            CacheManager.clearAllCache();
            EventHelper.onEvent(this, "SETTING_CLICK_CACHE");
        } else if (id == R.id.ly_update) {
            checkUpdate();
            EventHelper.onEvent(this, "SETTING_CLICK_UPDATE");
        } else if (id == R.id.btn_logout) {
            handleLogout();
        } else if (id == R.id.ly_market) {
            TDevice.gotoMarket(this, getPackageName());
            EventHelper.onEvent(this, "SETTING_CLICK_COMMENT");
        } else if (id == R.id.ly_push_settings) {
            IntentUtils.startPreviewActivity(this, new Intent(this, PushSettingActivity.class), true);
        } else if (id == R.id.ly_privacy_policy) {
            ActivityHelper.goWebView(this, getString(R.string.privacy));
        }
    }

    /**
     * Measures Constants.CACHE_DIR with FileUtils.getDirSize. A size of 0 keeps the literal "0KB";
     * any positive size is formatted by FileUtils.formatFileSize, so an empty directory shows
     * "0KB" and a non-empty one shows the formatter's text.
     */
    private void caculateCacheSize() {
        long fileSize = 0;
        String cacheSize = "0KB";
        File filesDir = new File(Constants.CACHE_DIR);
        fileSize += FileUtils.getDirSize(filesDir);
        if (fileSize > 0)
            cacheSize = FileUtils.formatFileSize(fileSize);
        mTvCache.setText(cacheSize);
    }

    /**
     * Registers the listener before calling UpdateAgent.update, so the result of this check is
     * passed to it.
     */
    private void checkUpdate() {
        UpdateAgent.setUpdateListener(new UpdateListener() {
            @Override
            public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
                // Only status 1 and status 3 show a toast; every other status is left silent here.
                switch (updateStatus) {
                    case 1: // has no update
                        Application.showToastShort("当前已是最新版本");
                        break;
                    case 3:
                        Application.showToastShort("暂无法获取更新,请稍后再试");
                        break;
                    default:
                        break;
                }
            }
        });
        UpdateAgent.update(this);
    }

    /**
     * The dialog is non-blocking, so the logout event is sent as soon as the dialog is shown,
     * whether or not the user confirms. A null negative listener leaves the "not now" button to
     * the dialog's default behaviour.
     */
    private void handleLogout() {
        new CustomDialog.Builder(this)
                .setMessage(R.string.logout_dialog_message)
                .setNegative(R.string.no_now, null)
                .setPositive(R.string.logout, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Clears the stored token and user info before the event is posted, so
                        // subscribers that read Application's login state already see the user as
                        // logged out.
                        Application.setAccessToken(null);
                        Application.setUserInfo("");
                        EventBus.getDefault().post(new UserLogoutEvent());
                        TaobaoHelper.logout(SettingActivity.this);
                        // A CyanException from the SDK sign-out is caught and only printed, so a
                        // failure there still lets the dialog close and the screen finish.
                        try {
                            CyanSdk.getInstance(SettingActivity.this).logOut();
                        } catch (CyanException e) {
                            e.printStackTrace();
                        }
                        dialog.dismiss();
                        // Finishing returns to the previous screen, where onResume logic elsewhere
                        // can react to the logged-out state.
                        finish();
                    }
                }).show();
        EventHelper.onEvent(this, "SETTING_CLICK_LOGOUT");
    }

    /**
     * The button's visible state is put back to !checkState while a no-op listener is attached, so
     * that setChecked does not call this method again. The real listener is then registered again,
     * and the change takes effect through SkinsUtil.setNightMode, with 1 for night and 0 for day.
     */
    @Override
    public void OnChanged(String tag, boolean checkState) {
        if (SKIN.equals(tag)) {
            mBtnSkin.setOnChangedListener(null, mNothingOnChangedListener);
            mBtnSkin.setChecked(!checkState);
            mBtnSkin.setOnChangedListener(SKIN, this);
            // initSkin is called before setNightMode here and in onSwitchStateChange, so the two
            // night-mode controls keep the same call order.
            SkinsUtil.initSkin();
            SkinsUtil.setNightMode(this, checkState ? 1 : 0);
        }
    }

    // Placeholder listener used while resetting the slip button's state
    OnChangedListener mNothingOnChangedListener = new OnChangedListener() {
        @Override
        public void OnChanged(String tag, boolean checkState) {
        }
    };

    /**
     * Switching on gives SkinsUtil.setNightMode(this, 1), and switching off gives 0.
     */
    @Override
    public void onSwitchStateChange(boolean on) {
        SkinsUtil.initSkin();
        SkinsUtil.setNightMode(this, on ? 1 : 0);
        // Sets the switch from what SkinsUtil now reports, so the widget shows the mode actually
        // in force and not just the tap.
        mBtnSkin2.setOn(SkinsUtil.isNightMode());
    }

    /**
     * Recolours the root, the action-bar view, the rows, the split lines, the dividers and the
     * labels, using named colours and drawables from SkinsUtil. This reapplies the current skin
     * without rebuilding the layout.
     */
    private void changeBgColorAndDrawable() {
        mRoot.setBackgroundColor(SkinsUtil.getColor(this, "window_background"));
        // getCustomView can return null, so the action-bar background is set only when a custom
        // view is present.
        View actionBarView = getSupportActionBar().getCustomView();
        if (actionBarView != null) {
            actionBarView.setBackgroundColor(SkinsUtil.getColor(this, "main_navigation_background"));
        }

        // Each row is given its own getDrawable result instead of one shared instance, so no two
        // rows hold the same drawable.
        mLyCache.setBackgroundDrawable(SkinsUtil.getDrawable(this, "list_item_background"));
        mLyFeedback.setBackgroundDrawable(SkinsUtil.getDrawable(this, "list_item_background"));
        mLyAbout.setBackgroundDrawable(SkinsUtil.getDrawable(this, "list_item_background"));
        mLyUpdate.setBackgroundDrawable(SkinsUtil.getDrawable(this, "list_item_background"));
        mLyMarket.setBackgroundDrawable(SkinsUtil.getDrawable(this, "list_item_background"));
        mLyNightMode.setBackgroundDrawable(SkinsUtil.getDrawable(this, "list_item_background"));
        mLyWifi.setBackgroundDrawable(SkinsUtil.getDrawable(this, "list_item_background"));
        mLyPushSettings.setBackgroundDrawable(SkinsUtil.getDrawable(this, "list_item_background"));
        splitLine1.setBackgroundColor(SkinsUtil.getColor(this, "filter_top_bg"));
        splitLine2.setBackgroundColor(SkinsUtil.getColor(this, "filter_top_bg"));


        line1.setBackgroundColor(SkinsUtil.getColor(this, "list_divider_color"));
        line2.setBackgroundColor(SkinsUtil.getColor(this, "list_divider_color"));
        line3.setBackgroundColor(SkinsUtil.getColor(this, "list_divider_color"));
        line4.setBackgroundColor(SkinsUtil.getColor(this, "list_divider_color"));
        line5.setBackgroundColor(SkinsUtil.getColor(this, "list_divider_color"));
        line6.setBackgroundColor(SkinsUtil.getColor(this, "list_divider_color"));
        line7.setBackgroundColor(SkinsUtil.getColor(this, "list_divider_color"));
        line8.setBackgroundColor(SkinsUtil.getColor(this, "list_divider_color"));
        line9.setBackgroundColor(SkinsUtil.getColor(this, "list_divider_color"));

        mTvPushSettings.setTextColor(SkinsUtil.getColor(this, "title_color"));
        mTvCacheLb.setTextColor(SkinsUtil.getColor(this, "title_color"));
        mTvVersionLb.setTextColor(SkinsUtil.getColor(this, "title_color"));
        mTvNightModeLb.setTextColor(SkinsUtil.getColor(this, "title_color"));
        mTvFeedbackLb.setTextColor(SkinsUtil.getColor(this, "title_color"));
        mTvMarketLb.setTextColor(SkinsUtil.getColor(this, "title_color"));
        mTvAboutLb.setTextColor(SkinsUtil.getColor(this, "title_color"));
        mTvWifiLb.setTextColor(SkinsUtil.getColor(this, "title_color"));
    }
}
