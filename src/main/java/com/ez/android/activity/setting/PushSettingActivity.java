/*
 * Lets the user turn push notifications on or off and, while they are on, turn sound and vibration
 * on or off. The stored flags live in Application. A row click, a slip-button change or a switch
 * change writes the flag there and updates on-screen controls. The master flag then registers or
 * unregisters push, while sound and vibration changes call updatePushSetting. initData copies the
 * stored flags into both widget sets once init has wired them up, and the master flag decides
 * whether the sound and vibration rows and the divider below them are shown.
 */
package com.ez.android.activity.setting;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.ez.android.R;
import com.ez.android.activity.widget.AHSlipButton;
import com.ez.android.activity.widget.OnChangedListener;
import com.ez.android.activity.widget.ShSwitchView;
import com.ez.android.base.Application;
import com.ez.android.base.MBaseActivity;
import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;
import com.hannesdorfmann.mosby.mvp.MvpPresenter;

public class PushSettingActivity extends MBaseActivity implements OnChangedListener, View.OnClickListener {


    private View mRoot, splitLine1,mLyPushEnable,mLyPushSoundEnable, mLyPushVibrateEnable, line1, line2;

    private TextView mTvPushEnableLb, mTvPushSoundEnableLb, mTvPushVibrateEnableLb;
    private AHSlipButton mBtnPushEnable, mBtnPushSoundEnable, mBtnPushVibrateEnable;
    /**
     * Tags given to each slip button and matched in OnChanged to tell which button fired.
     */
    private static final String PUSH_ENABLE = "push_enable";
    private static final String PUSH_SOUND = "push_sound";
    private static final String PUSH_VIBRATE = "push_vibrate";

    /**
     * Switch widgets that mirror the three slip buttons; both sets are loaded from the same
     * Application flags.
     */
    private ShSwitchView mBtnPushEnable2;
    private ShSwitchView mBtnPushSoundEnable2, mBtnPushVibrateEnable2;

    @Override
    @NonNull
    public MvpPresenter createPresenter() {
        return new MvpBasePresenter();
    }


    @Override
    protected void init(Bundle savedInstanceState) {
        setActionBarTitle(R.string.push_settings);
        mRoot = findViewById(R.id.root);

        splitLine1 = findViewById(R.id.split_line1);
        mLyPushEnable = findViewById(R.id.ly_push_enable);
        // Whole rows are clickable and routed to onClick, which flips the stored flag rather than
        // reading a widget.
        mLyPushEnable.setOnClickListener(this);
        mLyPushSoundEnable = findViewById(R.id.ly_push_sound_enable);
        mLyPushSoundEnable.setOnClickListener(this);
        mLyPushVibrateEnable = findViewById(R.id.ly_push_vibrate_enable);
        mLyPushVibrateEnable.setOnClickListener(this);

        line1 = findViewById(R.id.line1);
        line2 = findViewById(R.id.line2);

        mTvPushEnableLb = (TextView) findViewById(R.id.tv_push_enable_lb);
        mTvPushSoundEnableLb = (TextView) findViewById(R.id.tv_push_sound_lb);
        mTvPushVibrateEnableLb = (TextView) findViewById(R.id.tv_push_vibrate_lb);

        mBtnPushEnable = (AHSlipButton) findViewById(R.id.btn_push_enable);
        mBtnPushEnable.setOnChangedListener(PUSH_ENABLE, this);

        mBtnPushSoundEnable = (AHSlipButton) findViewById(R.id.btn_push_sound);
        mBtnPushSoundEnable.setOnChangedListener(PUSH_SOUND, this);

        mBtnPushVibrateEnable = (AHSlipButton) findViewById(R.id.btn_push_vibrate);
        mBtnPushVibrateEnable.setOnChangedListener(PUSH_VIBRATE, this);


        mBtnPushEnable2 = (ShSwitchView) findViewById(R.id.btn_push_enable2);
        mBtnPushEnable2.setOnSwitchStateChangeListener(new ShSwitchView.OnSwitchStateChangeListener() {
            @Override
            public void onSwitchStateChange(boolean on) {
                Application.setPushEnable(on);
                mBtnPushEnable2.setOn(on);

                // Hiding the sound and vibration rows while push is off stops them from being
                // changed; their stored flags are left as they are.
                if (!on) {

                    mLyPushSoundEnable.setVisibility(View.GONE);
                    mLyPushVibrateEnable.setVisibility(View.GONE);
                    line2.setVisibility(View.GONE);

                    Application.unregisterPush();
                } else {

                    //根据setting显示出下面的
                    mLyPushSoundEnable.setVisibility(View.VISIBLE);
                    mLyPushVibrateEnable.setVisibility(View.VISIBLE);
                    line2.setVisibility(View.VISIBLE);
                    Application.registerPush();

                }
            }

        });
        mBtnPushSoundEnable2 = (ShSwitchView) findViewById(R.id.btn_push_sound2);
        mBtnPushSoundEnable2.setOnSwitchStateChangeListener(new ShSwitchView.OnSwitchStateChangeListener() {
            @Override
            public void onSwitchStateChange(boolean on) {
                // Sound changes only refresh push settings; registration is not touched.
                Application.setPushSoundEnable(on);
                mBtnPushSoundEnable2.setOn(on);
                Application.updatePushSetting();
            }
        });


        mBtnPushVibrateEnable2 = (ShSwitchView) findViewById(R.id.btn_push_vibrate2);
        mBtnPushVibrateEnable2.setOnSwitchStateChangeListener(new ShSwitchView.OnSwitchStateChangeListener() {
            @Override
            public void onSwitchStateChange(boolean on) {

                Application.setPushVibrateEnable(on);
                mBtnPushVibrateEnable2.setOn(on);
                Application.updatePushSetting();

            }
        });


        // Runs after every listener is attached, so the controls show the stored flags before the
        // first user change.
        initData();
    }

    private void initData() {
        // Both widget sets read the same three flags, so they start in agreement.
        mBtnPushEnable.setChecked(Application.isPushEnable());
        mBtnPushSoundEnable.setChecked(Application.isPushSoundEnable());
        mBtnPushVibrateEnable.setChecked(Application.isPushVibrateEnable());

        mBtnPushEnable2.setOn(Application.isPushEnable());
        mBtnPushSoundEnable2.setOn(Application.isPushSoundEnable());
        mBtnPushVibrateEnable2.setOn(Application.isPushVibrateEnable());


        // Same visibility rule as the master handlers: with push off, the sound and vibration rows
        // and line2 are gone; otherwise they are shown.
        if (!Application.isPushEnable()) {

            mLyPushSoundEnable.setVisibility(View.GONE);
            mLyPushVibrateEnable.setVisibility(View.GONE);
            line2.setVisibility(View.GONE);
        } else {

            //根据setting显示出下面的
            mLyPushSoundEnable.setVisibility(View.VISIBLE);
            mLyPushVibrateEnable.setVisibility(View.VISIBLE);
            line2.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected int getActionBarCustomView() {
        return R.layout.toolbar_simple_back_with_right_text;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_push_settings;
    }

    @Override
    protected boolean hasBackButton() {
        return true;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.ly_push_enable) {
            // The new value is the inverse of the stored flag, not of a widget; for example, a
            // stored true gives false, which hides the two rows and unregisters push.
            boolean checked = !Application.isPushEnable();

            // Like the switch view handler, this path saves the flag and then registers or
            // unregisters push.
            Application.setPushEnable(checked);
            mBtnPushEnable.setChecked(checked);
            mBtnPushEnable2.setOn(checked);


            //选择时根据setting显示出下面的
            if (!checked) {

                mLyPushSoundEnable.setVisibility(View.GONE);
                mLyPushVibrateEnable.setVisibility(View.GONE);
                line2.setVisibility(View.GONE);
                Application.unregisterPush();

            } else {
                mLyPushSoundEnable.setVisibility(View.VISIBLE);
                mLyPushVibrateEnable.setVisibility(View.VISIBLE);
                line2.setVisibility(View.VISIBLE);
                Application.registerPush();
            }

        } else if (id == R.id.ly_push_sound_enable) {
            // Flips the stored sound flag, syncs both sound widgets and refreshes push settings
            // without registering again.
            boolean checked = !Application.isPushSoundEnable();

            Application.setPushSoundEnable(checked);
            mBtnPushSoundEnable.setChecked(checked);
            mBtnPushSoundEnable2.setOn(checked);
            Application.updatePushSetting();

        } else if (id == R.id.ly_push_vibrate_enable) {
            boolean checked = !Application.isPushVibrateEnable();

            Application.setPushVibrateEnable(checked);
            mBtnPushVibrateEnable.setChecked(checked);
            mBtnPushVibrateEnable2.setOn(checked);
            Application.updatePushSetting();

        }

    }

    @Override
    public void OnChanged(String tag, boolean checkState) {
        if (PUSH_ENABLE.equals(tag)) {
            Application.setPushEnable(checkState);
            mBtnPushEnable.setChecked(checkState);
            mBtnPushEnable2.setOn(checkState);

            //选择时根据setting显示出下面的
            if (!checkState) {

                mLyPushSoundEnable.setVisibility(View.GONE);
                mLyPushVibrateEnable.setVisibility(View.GONE);
                line2.setVisibility(View.GONE);
                Application.unregisterPush();

            } else {
                mLyPushSoundEnable.setVisibility(View.VISIBLE);
                mLyPushVibrateEnable.setVisibility(View.VISIBLE);
                line2.setVisibility(View.VISIBLE);
                Application.registerPush();
            }

        } else if (PUSH_SOUND.equals(tag)) {
            // Sound and vibration changes refresh settings through updatePushSetting instead of
            // registering or unregistering push.
            Application.setPushSoundEnable(checkState);
            mBtnPushSoundEnable.setChecked(checkState);
            Application.updatePushSetting();

        } else if (PUSH_VIBRATE.equals(tag)) {
            Application.setPushVibrateEnable(checkState);
            mBtnPushVibrateEnable.setChecked(checkState);
            Application.updatePushSetting();

        }
    }


}
