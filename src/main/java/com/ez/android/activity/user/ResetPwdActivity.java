/*
 * Lets a user reset a forgotten password with a phone verification code. init binds five input
 * fields to clear icons and text watchers, registers an SMS receiver and routes every click
 * through onClick. Asking for a code checks the phone number, calls BaseApi.getCode, and on
 * success starts a 60-second countdown that locks the resend button. An incoming SMS that begins
 * with TEMPLATE has the six characters after that prefix copied into the code field. Submitting
 * runs prepareForSubmit to build a RegisterModel, then BaseApi.resetPwd, and OK in the success
 * dialog finishes the activity.
 */
package com.ez.android.activity.user;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.telephony.SmsMessage;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ez.android.R;
import com.ez.android.activity.login.RegisterFragment;
import com.ez.android.activity.login.SimpleTextWatcher;
import com.ez.android.api.ApiResponse;
import com.ez.android.api.ApiResponseHandler;
import com.ez.android.api.remote.BaseApi;
import com.ez.android.base.Application;
import com.ez.android.base.MBaseActivity;
import com.ez.android.model.RegisterModel;
import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;
import com.hannesdorfmann.mosby.mvp.MvpPresenter;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.telvitia.common.base.DialogHelper;
import com.telvitia.common.kit.log.TLog;
import com.telvitia.common.kit.util.TDevice;
import com.telvitia.common.ui.notify.PinterestDialog;
import com.telvitia.common.ui.slideback.IntentUtils;
import com.umeng.analytics.MobclickAgent;

public class ResetPwdActivity extends MBaseActivity implements View.OnClickListener {

    /**
     * Page name given to MobclickAgent.onPageStart and onPageEnd, so analytics time this screen
     * between onResume and onPause.
     */
    private static final String SCREEN_PAGE = "RESET_PWD_PAGE";
    /**
     * Log tag for the TLog calls below; its text is RegisterFragment's simple name, not this
     * class's.
     */
    protected static final String TAG = RegisterFragment.class
            .getSimpleName();
    private EditText mEtUserName;
    private EditText mEtPassword;
    private EditText mEtPwdConfirm;
    private EditText mEtMobile;
    private EditText mEtCode;
    private View mLyUsername;
    private View mLyPassword;
    private View mLyPassword2;
    private View mLyTel;
    private View mLyCode;
    private TextView mBtnGetCode;

    /**
     * Broadcast action the receiver is registered for; onReceive checks it again before reading
     * any extras.
     */
    private static final String SMS_RECEIVED_ACTION = "android.provider.Telephony.SMS_RECEIVED";
    /**
     * Prefix the verification SMS body must start with; the receiver takes the six characters
     * right after it as the code.
     */
    private static final String TEMPLATE = "【ENJOYZ足球装备网】您的验证码为";
    /**
     * Clear icons, one per input field; each is visible only while its field has text, and a click
     * empties that field and focuses it.
     */
    private View mIvClearUserName;
    private View mIvClearPassword;
    private View mIvClearPasswordComfirm;
    private View mIvClearMobile;
    private View mIvClearCode;
    private View mRoot;

    /**
     * Entry point other screens use to open this form, started through
     * IntentUtils.startPreviewActivity.
     */
    public static void goResetPwd(Context context) {
        Intent intent = new Intent(context, ResetPwdActivity.class);
        IntentUtils.startPreviewActivity(context, intent, true);
    }

    @Override
    protected int getActionBarCustomView() {
        return R.layout.toolbar_simple_back_with_right_text;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_reset_pwd;
    }

    @Override
    protected boolean hasBackButton() {
        return true;
    }

    /**
     * All views are looked up before listeners are attached, because the click handlers and
     * watchers read these fields.
     */
    @Override
    protected void init(Bundle savedInstanceState) {

        setActionBarTitle(R.string.actionbar_title_forget_pwd);

        mRoot = findViewById(R.id.root);
        mLyUsername = findViewById(R.id.ly_username);
        mLyPassword = findViewById(R.id.ly_password);
        mLyPassword2 = findViewById(R.id.ly_password2);
        mLyTel = findViewById(R.id.ly_tel);
        mLyCode = findViewById(R.id.ly_code);

        mBtnGetCode = (TextView) findViewById(R.id.btn_get_code);
        mBtnGetCode.setOnClickListener(this);

        mEtUserName = (EditText) findViewById(R.id.et_username);
        mEtUserName.addTextChangedListener(mUserNameWatcher);
        mEtPassword = (EditText) findViewById(R.id.et_pwd);
        mEtPassword.addTextChangedListener(mPasswordWatcher);

        mEtPwdConfirm = (EditText) findViewById(R.id.et_pwd_confirm);
        mEtPwdConfirm.addTextChangedListener(mPwdConfirmWatcher);

        mEtMobile = (EditText) findViewById(R.id.et_tel);
        mEtMobile.addTextChangedListener(mMobileWatcher);

        mEtCode = (EditText) findViewById(R.id.et_code);
        mEtCode.addTextChangedListener(mCodeWatcher);

        mIvClearUserName = findViewById(R.id.iv_clear_username);
        mIvClearUserName.setOnClickListener(this);
        mIvClearPassword = findViewById(R.id.iv_clear_password);
        mIvClearPassword.setOnClickListener(this);
        mIvClearPasswordComfirm = findViewById(R.id.iv_clear_password_confirm);
        mIvClearPasswordComfirm.setOnClickListener(this);
        mIvClearMobile = findViewById(R.id.iv_clear_mobile);
        mIvClearMobile.setOnClickListener(this);
        mIvClearCode = findViewById(R.id.iv_clear_code);
        mIvClearCode.setOnClickListener(this);

        findViewById(R.id.btn_reset).setOnClickListener(this);

        // The receiver lives as long as the activity: it is registered here and unregistered in
        // onDestroy. Maximum priority puts it ahead of lower-priority receivers of this ordered
        // broadcast.
        IntentFilter filter = new IntentFilter(SMS_RECEIVED_ACTION);
        filter.setPriority(Integer.MAX_VALUE);
        registerReceiver(mSmsReceiver, filter);
    }

    /**
     * Must stay paired with registerReceiver in init, because unregistering a receiver that is not
     * registered throws IllegalArgumentException.
     */
    @Override
    public void onDestroy() {
        unregisterReceiver(mSmsReceiver);
        super.onDestroy();
    }

    /**
     * Returns a plain MvpBasePresenter; this screen does its work in the activity and its response
     * handlers.
     */
    @NonNull
    @Override
    public MvpPresenter createPresenter() {
        return new MvpBasePresenter<>();
    }

    /**
     * Dispatches by view id. Reset and get-code start network requests, and each clear icon
     * empties its field and moves focus back to it for retyping.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_reset:
                handleReset();
                break;
            case R.id.btn_get_code:
                tryToGetCode();
                break;
            case R.id.iv_clear_username:
                mEtUserName.getText().clear();
                mEtUserName.requestFocus();
                break;
            case R.id.iv_clear_password:
                mEtPassword.getText().clear();
                mEtPassword.requestFocus();
                break;
            case R.id.iv_clear_password_confirm:
                mEtPwdConfirm.getText().clear();
                mEtPwdConfirm.requestFocus();
                break;
            case R.id.iv_clear_mobile:
                mEtMobile.getText().clear();
                mEtMobile.requestFocus();
                break;
            case R.id.iv_clear_code:
                mEtCode.getText().clear();
                mEtCode.requestFocus();
                break;
        }
    }

    /**
     * Checks the raw phone text before asking the server for a code. Unlike prepareForSubmit it
     * does not trim, so " 13800000000" has length 12 and gets the illegal-number toast.
     */
    private void tryToGetCode() {
        String tel = mEtMobile.getText().toString();
        if (TextUtils.isEmpty(tel)) {

            Application.showToastShort(R.string.tip_please_input_tel);
            mEtMobile.requestFocus();
            return;
        }

        // Only the length is checked, so any 11-character string passes this step.
        if (tel.length() != 11) {
            Application.showToastShort(R.string.tip_please_phone_illegal);
            mEtMobile.requestFocus();
            return;
        }
        // The wait dialog opened here is hidden in both the success and failure callbacks of
        // mCodeHandler.
        showWaitDialog(R.string.progress_submitting);
        // get code
        BaseApi.getCode(tel, 1, mCodeHandler);
    }

    /**
     * Handles the code request. Success toasts a notice and starts the resend countdown; failure
     * toasts the server's message, or a generic error when it has none.
     */
    private AsyncHttpResponseHandler mCodeHandler = new ApiResponseHandler() {

        @Override
        public void onRealSuccess(ApiResponse result) throws Exception {
            TLog.log(TAG, "onRealSuccess GETCODE:" + result);
            Application.showToastShort("验证码短信已发送，请注意查收");
            startCountDownTimer();
            hideWaitDialog();
        }

        @Override
        public void onFailure(Throwable error, ApiResponse result) {
            TLog.log(TAG, "onFailure GETCODE:" + result);
            // TextUtils.isEmpty treats null and "" alike, so both fall back to
            // R.string.request_error.
            if (TextUtils.isEmpty(result.getMessage())) {
                Application.showToastShort(R.string.request_error);
            } else {
                Application.showToastShort(result.getMessage());
            }
            hideWaitDialog();
        }
    };

    /**
     * Runs for 60,000 ms with a tick every 1,000 ms, keeping the button disabled and showing the
     * seconds left. At 42,500 ms left the label shows 42, by integer division; onFinish enables
     * the button again.
     */
    private CountDownTimer mTimer = new CountDownTimer(60 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            mBtnGetCode.setEnabled(false);
            mBtnGetCode.setText((millisUntilFinished / 1000) + "秒后可重发");
        }

        @Override
        public void onFinish() {
            mBtnGetCode.setEnabled(true);
            mBtnGetCode.setText("获取验证码");
        }
    };

    /**
     * Any running countdown is cancelled before starting, so a repeat success restarts the full 60
     * seconds.
     */
    private void startCountDownTimer() {
        mTimer.cancel();
        mTimer.start();
    }

    /**
     * prepareForSubmit has already shown its own toast when it returns null, so this method only
     * stops there.
     */
    private void handleReset() {
        RegisterModel register = prepareForSubmit();
        if (register == null)
            return;
        showWaitDialog(R.string.progress_register);
        BaseApi.resetPwd(register, mHandler);
    }

    /**
     * Handles the reset request; onFinish, which the HTTP library calls after either success or
     * failure, hides the wait dialog on both paths.
     */
    private AsyncHttpResponseHandler mHandler = new ApiResponseHandler() {

        @Override
        public void onRealSuccess(ApiResponse result) throws Exception {
            TLog.log(TAG, "" + result);
            // On success a dialog tells the user the reset worked; its OK button dismisses it and
            // finishes this activity.
            PinterestDialog dialog = DialogHelper.getPinterestDialog(ResetPwdActivity.this);
            dialog.setMessage("密码已经重置成功,请重新登录。");
            dialog.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    finish();
                }
            });
            dialog.show();

        }

        @Override
        public void onFailure(Throwable error, ApiResponse result) {
            TLog.log(TAG, "" + result);
            // Shows the server's failure message as given, with no fallback text.
            Application.showToastShort(result.getMessage());
        }

        @Override
        public void onFinish() {
            hideWaitDialog();
        }

    };

    /**
     * Reads incoming SMS messages to fill in the verification code automatically.
     */
    private BroadcastReceiver mSmsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!SMS_RECEIVED_ACTION.equals(intent.getAction())) {
                return;
            }
            TLog.log("拦截到短信");
            Bundle bundle = intent.getExtras();
            if (bundle == null) {
                return;
            }
            // The "pdus" extra holds raw PDUs, one per message part, and each is parsed with
            // SmsMessage.createFromPdu.
            Object[] pdusObj = (Object[]) bundle.get("pdus");
            for (Object pdu : pdusObj) {
                SmsMessage sms = SmsMessage.createFromPdu((byte[]) pdu);
                String body = sms.getMessageBody();
                TLog.log("短信内容:" + body);
                // the 6-digit code follows the template prefix
                if (body != null && body.startsWith(TEMPLATE)
                        && body.length() > (TEMPLATE.length() + 6)) {
                    // With a prefix of length T, substring(T, T + 6) takes characters T to T + 5.
                    // The check above needs strictly more than T + 6 characters, so a body that
                    // ends right after the code is skipped.
                    String code = body.substring(TEMPLATE.length(), TEMPLATE.length() + 6);
                    if (mEtCode != null) {
                        mEtCode.setText(code);
                        mEtCode.requestFocus();
                        mEtCode.setSelection(mEtCode.getText().toString().length());
                        // Stops at the first matching part, so later parts can't overwrite the
                        // filled code.
                        return;
                    }
                }
            }

        }
    };

    /**
     * Checks the network first, then each field in screen order. It stops at the first problem
     * with a toast and focus on that field, returning null; otherwise it returns a filled
     * RegisterModel.
     */
    private RegisterModel prepareForSubmit() {
        if (!TDevice.hasInternet()) {// 判断网络
            Application.showToastShort(R.string.tip_no_internet);
            return null;
        }
        RegisterModel register = new RegisterModel();

        // Input is trimmed, so whitespace-only text counts as empty.
        String userName = mEtUserName.getText().toString().trim();
        if (TextUtils.isEmpty(userName)) {
            Application.showToastShort(R.string.tip_please_input_username);
            mEtUserName.requestFocus();
            return null;
        }
        register.name = userName;

        String pwd = mEtPassword.getText().toString().trim();
        if (TextUtils.isEmpty(pwd)) {
            Application.showToastShort(R.string.tip_please_input_new_password);
            mEtPassword.requestFocus();
            return null;
        }
        register.password = pwd;

        String pwdConfirm = mEtPwdConfirm.getText().toString().trim();
        if (TextUtils.isEmpty(pwdConfirm)) {
            Application.showToastShort(R.string.tip_please_input_new_password2);
            mEtPwdConfirm.requestFocus();
            return null;
        }
        register.pwdComfirm = pwdConfirm;

        // Compares the trimmed values, so "abc " and "abc" count as equal.
        if (!register.password.equals(register.pwdComfirm)) {
            Application.showToastShort(R.string.tip_please_input_password_not_equal);
            mEtPwdConfirm.requestFocus();
            return null;
        }

        String tel = mEtMobile.getText().toString().trim();
        if (TextUtils.isEmpty(tel)) {
            Application.showToastShort(R.string.tip_please_input_tel);
            mEtMobile.requestFocus();
            return null;
        }
        // Same 11-character rule as tryToGetCode, but applied to the trimmed text.
        if (tel.length() != 11) {
            Application.showToastShort(R.string.tip_please_phone_illegal);
            mEtMobile.requestFocus();
            return null;
        }
        register.tel = tel;

        // The code's length is not checked; any non-empty value is submitted.
        String code = mEtCode.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            Application.showToastShort(R.string.tip_please_input_code);
            mEtCode.requestFocus();
            return null;
        }
        register.code = code;

        return register;
    }

    /**
     * Each watcher sets its field's clear icon to GONE when the text is empty and to VISIBLE
     * otherwise.
     */
    private TextWatcher mUserNameWatcher = new SimpleTextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            mIvClearUserName.setVisibility(TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
        }
    };
    private TextWatcher mPasswordWatcher = new SimpleTextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            mIvClearPassword.setVisibility(TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
        }
    };
    private TextWatcher mPwdConfirmWatcher = new SimpleTextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            mIvClearPasswordComfirm.setVisibility(TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
        }
    };
    private TextWatcher mMobileWatcher = new SimpleTextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            mIvClearMobile.setVisibility(TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
        }
    };
    private TextWatcher mCodeWatcher = new SimpleTextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            mIvClearCode.setVisibility(TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
        }
    };

    /**
     * Paired with onPause so the analytics page timing covers only the time this screen is in
     * front.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(SCREEN_PAGE);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(SCREEN_PAGE);
    }
}
