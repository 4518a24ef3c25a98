/*
 * Lets the user change their password through three fields: the old password, the new one, and the
 * new one again. Each field has a companion view that is shown while the field holds text. init
 * finds the views, attaches the watchers and click listeners, and then applies the skin. A tap on
 * the change button runs handleChangePwd, which sends UserApi.changePwd only after every field
 * check passes. mHandler closes the screen on success, shows the server message on failure, hides
 * the wait dialog when the request ends, and opens login when the token has expired.
 */
package com.ez.android.activity.user;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ez.android.R;
import com.ez.android.activity.BaseSlidingBackActivity;
import com.ez.android.activity.login.LoginActivity;
import com.ez.android.activity.login.SimpleTextWatcher;
import com.ez.android.api.ApiResponse;
import com.ez.android.api.ApiResponseHandler;
import com.ez.android.api.remote.UserApi;
import com.ez.android.base.Application;
import com.ez.android.skin.SkinsUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.telvitia.common.ui.slideback.IntentUtils;

/**
 * 修改密码
 *
 */
public class ChangePwdActvity extends BaseSlidingBackActivity {

    private View mRoot;
    private View mLyPassword, mLyPasswordNew, mLyPasswordNew2;
    private EditText mEtPassword, mEtPasswordNew, mEtPasswordNew2;
    /**
     * These companion views are toggled by the watchers below, and init makes this activity their
     * click listener. onClick in this class branches only on the change button id, so any other
     * handling of them is left to super.onClick.
     */
    private View mIvClearPassword, mIvClearPasswordNew, mIvClearPasswordNew2;

    /**
     * Static entry point that opens this screen through IntentUtils.startPreviewActivity with the
     * flag set to true.
     */
    public static void goChangePwd(Context context) {
        final Intent intent = new Intent(context, ChangePwdActvity.class);
        IntentUtils.startPreviewActivity(context, intent, true);
    }

    /**
     * Shows the old-password companion view whenever the field has any text and hides it with GONE
     * when empty. For example, typing "a" shows it, and deleting back to "" hides it again.
     */
    private TextWatcher mPassswordWatcher = new SimpleTextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            mIvClearPassword.setVisibility(TextUtils.isEmpty(s) ? View.GONE
                    : View.VISIBLE);
        }
    };

    private TextWatcher mPassswordWatcherNew = new SimpleTextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            mIvClearPasswordNew.setVisibility(TextUtils.isEmpty(s) ? View.GONE
                    : View.VISIBLE);
        }
    };

    private TextWatcher mPassswordWatcherNew2 = new SimpleTextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            mIvClearPasswordNew2.setVisibility(TextUtils.isEmpty(s) ? View.GONE
                    : View.VISIBLE);
        }
    };

    /**
     * Reapplies colors and drawables looked up by name in SkinsUtil. It reads the view fields set
     * in init, so it must not run before init has found them, which is why init calls it last. The
     * custom action bar view is null-checked because the bar may not have one.
     */
    @Override
    public void onSkinChangedActivity() {
        mRoot.setBackgroundColor(SkinsUtil.getColor(this, "window_background"));
        View v = getSupportActionBar().getCustomView();
        if (v != null) {
            v.setBackgroundColor(SkinsUtil.getColor(this, "main_navigation_background"));
        }
        mLyPassword.setBackgroundDrawable(SkinsUtil.getDrawable(this, "textfield_selector"));
        mLyPasswordNew.setBackgroundDrawable(SkinsUtil.getDrawable(this, "textfield_selector"));
        mLyPasswordNew2.setBackgroundDrawable(SkinsUtil.getDrawable(this, "textfield_selector"));
        mEtPassword.setTextColor(SkinsUtil.getColor(this, "title_color"));
        mEtPassword.setHintTextColor(SkinsUtil.getColor(this, "desc_color"));
        mEtPasswordNew.setTextColor(SkinsUtil.getColor(this, "title_color"));
        mEtPasswordNew.setHintTextColor(SkinsUtil.getColor(this, "desc_color"));
        mEtPasswordNew2.setTextColor(SkinsUtil.getColor(this, "title_color"));
        mEtPasswordNew2.setHintTextColor(SkinsUtil.getColor(this, "desc_color"));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_pwd;
    }

    @Override
    @SuppressLint("InflateParams")
    protected void initActionBar(ActionBar actionBar) {
        super.initActionBar(actionBar);
        View v = LayoutInflater.from(this).inflate(
                R.layout.custom_actionbar_back_title, null);
        v.findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) v.findViewById(R.id.tv_title)).setText(R.string.change_pwd);
        ActionBar.LayoutParams layout = new ActionBar.LayoutParams(
                ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
        actionBar.setCustomView(v, layout);
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

        fixedActionBarLeftPadding();
    }

    @Override
    protected void init() {
        // The base init runs first, so the content view from getLayoutId is in place before
        // findViewById.
        super.init();

        mRoot = findViewById(R.id.root);
        mLyPassword = findViewById(R.id.ly_password);
        mLyPasswordNew = findViewById(R.id.ly_password_new);
        mLyPasswordNew2 = findViewById(R.id.ly_password_new2);

        mEtPassword = (EditText) findViewById(R.id.et_password);
        mEtPassword.addTextChangedListener(mPassswordWatcher);
        mIvClearPassword = findViewById(R.id.iv_clear_password);
        mIvClearPassword.setOnClickListener(this);

        mEtPasswordNew = (EditText) findViewById(R.id.et_password_new);
        mEtPasswordNew.addTextChangedListener(mPassswordWatcherNew);
        mIvClearPasswordNew = findViewById(R.id.iv_clear_password_new);
        mIvClearPasswordNew.setOnClickListener(this);

        mEtPasswordNew2 = (EditText) findViewById(R.id.et_password_new2);
        mEtPasswordNew2.addTextChangedListener(mPassswordWatcherNew2);
        mIvClearPasswordNew2 = findViewById(R.id.iv_clear_password_new2);
        mIvClearPasswordNew2.setOnClickListener(this);

        findViewById(R.id.btn_change).setOnClickListener(this);

        onSkinChangedActivity();
    }

    @Override
    public void onClick(View v) {
        // Calls super first so any click handling in the base class still runs before the
        // change-button check.
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.btn_change) {
            handleChangePwd();
        }
    }

    /**
     * Checks the fields in a fixed order: old password present, new password present, confirmation
     * present, then new equal to confirmation. It stops at the first failure with a toast and
     * focuses that field. For example, old "a", new "b", confirm "c" gives the not-equal toast,
     * focuses the confirm field, and sends nothing. TextUtils.isEmpty only rejects an empty
     * string, so a value of spaces passes.
     */
    private void handleChangePwd() {
        final String oPwd = mEtPassword.getText().toString();
        if (TextUtils.isEmpty(oPwd)) {
            Application.showToastShort(R.string.tip_please_input_old_password);
            mEtPassword.requestFocus();

        } else {
            final String newPwd = mEtPasswordNew.getText().toString();
            if (TextUtils.isEmpty(newPwd)) {
                Application.showToastShort(R.string.tip_please_input_new_password);
                mEtPasswordNew.requestFocus();

            } else {
                final String newPwd2 = mEtPasswordNew2.getText().toString();
                if (TextUtils.isEmpty(newPwd2)) {
                    Application.showToastShort(R.string.tip_please_input_new_password2);
                    mEtPasswordNew2.requestFocus();

                } else if (!newPwd.equals(newPwd2)) {
                    // 两次输入的密码不一样啊
                    Application.showToastShort(R.string.tip_please_input_password_not_equal);
                    mEtPasswordNew2.requestFocus();

                } else {
                    // The dialog shown here is hidden in mHandler.onFinish, which runs whether the
                    // request succeeds or fails.
                    showWaitDialog();
                    // Both copies of the new password are sent, even though they are already known
                    // to be equal at this point.
                    UserApi.changePwd(oPwd, newPwd, newPwd2, mHandler);
                }
            }
        }
    }

    /**
     * Callbacks for the change request. Only success closes the screen; failure leaves the entered
     * text in place so the user can correct it and retry.
     */
    private AsyncHttpResponseHandler mHandler = new ApiResponseHandler() {

        @Override
        public void onRealSuccess(ApiResponse response) throws Exception {
            Application.showToastShort("密码修改成功");
            finish();
        }

        @Override
        public void onFailure(Throwable error, ApiResponse response) {
            // Shows the message carried by the ApiResponse.
            Application.showToastShort(response.getMessage());
        }

        @Override
        public void onFinish() {
            hideWaitDialog();
        }

        @Override
        public void onTokenExpire(ApiResponse response) {
            // On an expired token, opens the login screen with the flag set to true; this handler
            // does not finish the activity itself.
            LoginActivity.goLogin(ChangePwdActvity.this, true);
        }

    };
}
