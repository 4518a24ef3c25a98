/*
 * A screen for changing the login password, with fields for the old password, the new one and a
 * repeat of the new one. Each field has a text watcher that shows its clear icon only while the
 * field has text. Pressing the change button validates the fields locally and, if they pass, sends
 * all three values through UserApi.changePwd. The response handler shows a toast, finishes the
 * screen on success, opens login when the token has expired, and hides the wait dialog when the
 * request ends.
 */
package com.ez.android.activity.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.ez.android.R;
import com.ez.android.activity.login.LoginActivity;
import com.ez.android.activity.login.SimpleTextWatcher;
import com.ez.android.api.ApiResponse;
import com.ez.android.api.ApiResponseHandler;
import com.ez.android.api.remote.UserApi;
import com.ez.android.base.Application;
import com.ez.android.base.MBaseActivity;
import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;
import com.hannesdorfmann.mosby.mvp.MvpPresenter;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.telvitia.common.ui.slideback.IntentUtils;

public class ChangePwdActivity extends MBaseActivity implements View.OnClickListener {

    /**
     * Static entry point that opens this screen from any Context through
     * IntentUtils.startPreviewActivity.
     */
    public static void goChangePwd(Context context) {
        IntentUtils.startPreviewActivity(context, new Intent(context, ChangePwdActivity.class), true);
    }

    /**
     * Toggles the old-password clear icon between GONE and VISIBLE on each edit; the two watchers
     * below do the same for the new-password fields.
     */
    private TextWatcher mPassswordWatcher = new SimpleTextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            mIvClearPassword.setVisibility(TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
        }
    };
    private TextWatcher mPassswordWatcherNew = new SimpleTextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            mIvClearPasswordNew.setVisibility(TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
        }
    };
    private TextWatcher mPassswordWatcherNew2 = new SimpleTextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            mIvClearPasswordNew2.setVisibility(TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
        }
    };

    @NonNull
    @Override
    public MvpPresenter createPresenter() {
        // The screen has no presenter logic of its own, so a plain base presenter satisfies
        // MBaseActivity's generic contract.
        return new MvpBasePresenter();
    }

    @Override
    protected int getActionBarCustomView() {
        return R.layout.toolbar_simple_back_with_right_text;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_change_pwd;
    }

    @Override
    protected boolean hasBackButton() {
        return true;
    }

    private View mRoot;
    private View mLyPassword;
    private EditText mEtPassword;
    private View mIvClearPassword;
    private View mLyPasswordNew;
    private EditText mEtPasswordNew;
    private View mIvClearPasswordNew;
    private View mLyPasswordNew2;
    private EditText mEtPasswordNew2;
    private View mIvClearPasswordNew2;

    @Override
    protected void init(Bundle savedInstanceState) {
        setActionBarTitle(R.string.change_pwd);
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

        // The clear icons and the change button all route to onClick, which acts only on
        // btn_change.
        findViewById(R.id.btn_change).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        // Ids other than btn_change, including the three clear icons, match no case and do
        // nothing.
        switch (id) {
            case R.id.btn_change:
                handleChangePwd();
                break;
        }
    }

    /**
     * The passwords are not trimmed, so leading or trailing spaces count; the checks run in field
     * order and stop at the first empty field or at a mismatch between the two new entries.
     */
    private void handleChangePwd() {
        String pwd = mEtPassword.getText().toString();
        if (TextUtils.isEmpty(pwd)) {
            Application.showToastShort(R.string.tip_please_input_old_password);
            mEtPassword.requestFocus();
            return;
        }

        String pwdNew = mEtPasswordNew.getText().toString();
        if (TextUtils.isEmpty(pwdNew)) {
            Application.showToastShort(R.string.tip_please_input_new_password);
            mEtPasswordNew.requestFocus();
            return;
        }

        String pwdNew2 = mEtPasswordNew2.getText().toString();
        if (TextUtils.isEmpty(pwdNew2)) {
            Application.showToastShort(R.string.tip_please_input_new_password2);
            mEtPasswordNew2.requestFocus();
            return;
        }

        if (!pwdNew.equals(pwdNew2)) {
            Application.showToastShort(R.string.tip_please_input_password_not_equal);
            mEtPasswordNew2.requestFocus();
            return;
        }
        // The dialog is hidden in mHandler.onFinish, which runs once the request ends with either
        // success or failure.
        showWaitDialog();
        UserApi.changePwd(pwd, pwdNew, pwdNew2, mHandler);
    }

    /**
     * A single handler instance is reused for every change request made from this screen.
     */
    private AsyncHttpResponseHandler mHandler = new ApiResponseHandler() {
        @Override
        public void onRealSuccess(ApiResponse response) throws Exception {
            Application.showToastShort("密码修改成功");
            finish();
        }

        @Override
        public void onFailure(Throwable error, ApiResponse response) {
            // Shows the message carried in the server response as the toast text.
            Application.showToastShort(response.getMessage());
        }

        @Override
        public void onFinish() {
            hideWaitDialog();
        }

        @Override
        public void onTokenExpire(ApiResponse response) {
            // When the token has expired, the user is sent to the login screen instead of seeing
            // an error toast.
            LoginActivity.goLogin(ChangePwdActivity.this, true);
        }
    };
}
