/*
 * Lets the user set or change a withdrawal Alipay account together with their real name, confirmed
 * by an SMS code sent to a mobile number. init pre-fills the form from an optional intent extra
 * and asks the presenter for the bound mobile. Clicks validate the fields locally, then hand off
 * to the presenter, whose callbacks (the execute* methods) update the UI. A successful code
 * request starts a 60-second countdown on the code button, and a successful save returns the
 * account to the caller and closes the screen.
 */
package com.ez.android.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ez.android.R;
import com.ez.android.api.result.GetProfileAccountInfoResult;
import com.ez.android.base.Application;
import com.ez.android.base.MBaseActivity;
import com.ez.android.mvp.user.AlipayAccountPresenter;
import com.ez.android.mvp.user.AlipayAccountPresenterImpl;
import com.ez.android.mvp.user.AlipayAccountView;
import com.telvitia.common.kit.util.TDevice;

public class AlipayAccountActivity extends MBaseActivity<AlipayAccountView, AlipayAccountPresenter> implements AlipayAccountView {
    /**
     * Intent extra key holding a GetProfileAccountInfoResult; when it is absent the account and
     * name fields start empty.
     */
    public static final String KEY_ACCOUNT = "key_account";
    @BindView(R.id.et_mobile)
    EditText mEtMobile;
    @BindView(R.id.et_account)
    EditText mEtAccount;
    @BindView(R.id.et_account_confirm)
    EditText mEtAccountConfirm;
    @BindView(R.id.et_realname)
    EditText mEtRealName;
    @BindView(R.id.et_code)
    EditText mEtCode;
    @BindView(R.id.tv_get_code)
    TextView mTvGetCode;
    @BindView(R.id.progress_bar)
    ProgressBar mProgressbar;
    /**
     * Holds the one running countdown so startCountDown can cancel it, which keeps two timers from
     * writing to the code button at once.
     */
    private MyCountDownTimer mTimer;

    @Override
    protected int getActionBarCustomView() {
        return R.layout.toolbar_simple_back_with_right_text;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_alipay_account;
    }

    @Override
    protected boolean hasBackButton() {
        return true;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setActionBarTitle("支付宝账号");
        GetProfileAccountInfoResult result = getIntent().getParcelableExtra(KEY_ACCOUNT);
        if (result != null) {
            mEtAccount.setText(result.getAlipay());
            mEtAccountConfirm.setText(result.getAlipay());
            mEtRealName.setText(result.getRealname());
            // Focus goes to the real-name field while the account field's cursor is moved to the
            // end of its pre-filled text.
            mEtRealName.requestFocus();
            mEtAccount.setSelection(mEtAccount.getText().length());
        }
        presenter.requestMobile();
    }

    @NonNull
    @Override
    public AlipayAccountPresenter createPresenter() {
        return new AlipayAccountPresenterImpl();
    }

    @OnClick(R.id.tv_get_code)
    void clickGetCode() {
        // The number is trimmed and must be exactly 11 characters, so a 10-character entry is
        // rejected with a toast before any request is made.
        String mobile = mEtMobile.getText().toString().trim();
        if (TextUtils.isEmpty(mobile)) {
            // An empty field is reported by showing that field's own hint text as the toast.
            Application.showToastShort(mEtMobile.getHint().toString());
            mEtMobile.requestFocus();
            TDevice.showSoftKeyboard(mEtMobile);
            return;
        }

        if (mobile.length() != 11) {
            Application.showToastShort("请输入正确的手机号~");
            mEtMobile.requestFocus();
            TDevice.showSoftKeyboard(mEtMobile);
            return;
        }
        // The button is swapped for the progress bar until the presenter calls back either
        // executeOnGetCodeError or executeOnGetCodeSuccess, which swap them back.
        mTvGetCode.setVisibility(View.INVISIBLE);
        mProgressbar.setVisibility(View.VISIBLE);
        presenter.requestGetCode(mobile);
    }

    @OnClick(R.id.btn_submit)
    void clickSubmit() {
        String account = mEtAccount.getText().toString().trim();
        if (TextUtils.isEmpty(account)) {
            Application.showToastShort(mEtAccount.getHint().toString());
            mEtAccount.requestFocus();
            TDevice.showSoftKeyboard(mEtAccount);
            return;
        }

        String accountConfirm = mEtAccountConfirm.getText().toString().trim();
        if (TextUtils.isEmpty(accountConfirm)) {
            Application.showToastShort(mEtAccountConfirm.getHint().toString());
            mEtAccountConfirm.requestFocus();
            TDevice.showSoftKeyboard(mEtAccountConfirm);
            return;
        }

        if (!accountConfirm.equals(account)) {
            Application.showToastShort("两次账号输入不一致，请重新输入~");
            mEtAccountConfirm.requestFocus();
            TDevice.showSoftKeyboard(mEtAccountConfirm);
            return;
        }

        String realName = mEtRealName.getText().toString().trim();
        if (TextUtils.isEmpty(realName)) {
            Application.showToastShort(mEtRealName.getHint().toString());
            mEtRealName.requestFocus();
            TDevice.showSoftKeyboard(mEtRealName);
            return;
        }

        String mobile = mEtMobile.getText().toString().trim();
        if (TextUtils.isEmpty(mobile)) {
            Application.showToastShort(mEtMobile.getHint().toString());
            mEtMobile.requestFocus();
            TDevice.showSoftKeyboard(mEtMobile);
            return;
        }

        String code = mEtCode.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            Application.showToastShort(mEtCode.getHint().toString());
            mEtCode.requestFocus();
            TDevice.showSoftKeyboard(mEtCode);
            return;
        }
        presenter.requestSave(account, realName, mobile, code);
    }

    @Override
    public void executeOnGetCodeError(String error) {
        mTvGetCode.setVisibility(View.VISIBLE);
        mProgressbar.setVisibility(View.INVISIBLE);
        Application.showToastShort(error);
    }

    @Override
    public void executeOnGetCodeSuccess() {
        Application.showToastShort("已发送验证码");
        mEtCode.requestFocus();
        // The button becomes visible again right after this call, but the timer's first tick
        // disables it for the whole countdown.
        startCountDown(60);
        mTvGetCode.setVisibility(View.VISIBLE);
        mProgressbar.setVisibility(View.INVISIBLE);
    }

    @Override
    public void executeOnSaveSuccess(String account) {
        Application.showToastShort("保存成功~");
        Intent intent = new Intent();
        // The saved account goes back under "key_result_key_1" with RESULT_OK, so the caller reads
        // it in onActivityResult.
        intent.putExtra("key_result_key_1", account);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void executeOnGetMobileSuccess(String mobile) {
        // The fetched number is used only when the field is still empty, so a late reply never
        // overwrites what the user typed.
        String m = mEtMobile.getText().toString().trim();
        if (TextUtils.isEmpty(m)) {
            mEtMobile.setText(mobile);
        }
    }

    public void startCountDown(int timeInSeconds) {
        if (mTimer != null) {
            mTimer.cancel();
        }
        mTimer = new MyCountDownTimer(timeInSeconds);
        mTimer.start();
    }

    class MyCountDownTimer extends CountDownTimer {
        public MyCountDownTimer(long timeInSeconds) {
            // Converts seconds to milliseconds and ticks once per second, so 60 gives a 60000 ms
            // run.
            super(timeInSeconds * 1000, 1000);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            mTvGetCode.setEnabled(false);
            mTvGetCode.setTextColor(getResources().getColor(R.color.text_light));
            // Integer division shows whole seconds, e.g. 59400 ms left displays "59s".
            mTvGetCode.setText(millisUntilFinished / 1000 + "s");
        }

        @Override
        public void onFinish() {
            // Re-enables the button and restores its blue color and its original label.
            mTvGetCode.setEnabled(true);
            mTvGetCode.setTextColor(getResources().getColor(R.color.main_blue));
            mTvGetCode.setText("获取验证码");
        }
    }
}
