/*
 * Links a third-party sign-in to an existing site account by asking for a username and password.
 * The third-party details (openid, token, unionid and others) come from the launching intent's
 * extras. handleBind checks both fields, shows a wait dialog and sends the details with the typed
 * credentials through BaseApi.quickBind. On success the returned token and user are stored, a
 * login event is posted, and the user is pushed to the Cyan SDK. Only if that sync succeeds does
 * the screen broadcast the login and close; otherwise the stored token and user are overwritten
 * with empty strings.
 */
package com.ez.android.activity.login;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.ez.android.R;
import com.ez.android.api.ApiResponse;
import com.ez.android.api.ApiResponseHandler;
import com.ez.android.api.remote.BaseApi;
import com.ez.android.base.Application;
import com.ez.android.base.MBaseActivity;
import com.ez.android.event.UserLoginEvent;
import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;
import com.hannesdorfmann.mosby.mvp.MvpPresenter;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.telvitia.common.kit.log.TLog;
import com.sohu.cyan.android.sdk.api.CallBack;
import com.sohu.cyan.android.sdk.api.CyanSdk;
import com.sohu.cyan.android.sdk.entity.AccountInfo;
import com.sohu.cyan.android.sdk.exception.CyanException;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class BindAccountActivity extends MBaseActivity implements View.OnClickListener {
    private EditText mEtUserName;
    private EditText mEtPassword;
    private View mIvClearUserName;
    private View mIvClearPassword;
    private Button mBtnLogin;

    @NonNull
    @Override
    public MvpPresenter createPresenter() {
        return new MvpBasePresenter();
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setActionBarTitle(R.string.quick_bind);
        mEtUserName = (EditText) findViewById(R.id.et_username);
        mEtUserName.addTextChangedListener(mUserNameWatcher);
        mEtPassword = (EditText) findViewById(R.id.et_password);
        mEtPassword.addTextChangedListener(mPassswordWatcher);

        mIvClearUserName = findViewById(R.id.iv_clear_username);
        mIvClearUserName.setOnClickListener(this);
        mIvClearPassword = findViewById(R.id.iv_clear_password);
        mIvClearPassword.setOnClickListener(this);
        mBtnLogin = (Button) findViewById(R.id.btn_login);
        mBtnLogin.setOnClickListener(this);
    }

    /**
     * Each clear button empties its field and moves focus back to it; the login button starts the
     * bind.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_clear_username:
                mEtUserName.getText().clear();
                mEtUserName.requestFocus();
                break;
            case R.id.iv_clear_password:
                mEtPassword.getText().clear();
                mEtPassword.requestFocus();
                break;
            case R.id.btn_login:
                handleBind();
                break;
        }
    }

    private void handleBind() {
        // Stops before any request when a field is empty, so the wait dialog is only shown for a
        // real call.
        if (!prepareForLogin()) {
            return;
        }
        String username = mEtUserName.getText().toString();
        String password = mEtPassword.getText().toString();
        showWaitDialog(R.string.progress_login);
        // The third-party values are read from the launching intent's extras; any key that is
        // absent comes back as null.
        Bundle data = getIntent().getExtras();
        String openid = data.getString("openid");
        String plantFromId = data.getString("plantFromId");
        String openname = data.getString("openname");
        String token = data.getString("token");
        String expires = data.getString("expires");
        String unionId = data.getString("unionid");
        BaseApi.quickBind(token, openid, plantFromId, openname, username, password, unionId, mHandler);
    }

    /**
     * Checks the username first, then the password, focusing the first empty field and showing its
     * hint toast. Returns true only when both fields hold text.
     */
    private boolean prepareForLogin() {
        if (TextUtils.isEmpty(mEtUserName.getText().toString())) {
            Application.showToastShort(R.string.tip_please_input_username);
            mEtUserName.requestFocus();
            return false;
        }
        if (TextUtils.isEmpty(mEtPassword.getText().toString())) {
            Application.showToastShort(R.string.tip_please_input_password);
            mEtPassword.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * onFinish hides the dialog shown in handleBind after both success and failure.
     */
    private AsyncHttpResponseHandler mHandler = new ApiResponseHandler() {
        @Override
        public void onRealSuccess(ApiResponse res) throws Exception {
            TLog.log("" + res);
            executeLoginSuccess(res);
        }

        @Override
        public void onFailure(Throwable e, ApiResponse res) {
            Application.showToastShort(res.getMessage());
        }

        @Override
        public void onFinish() {
            hideWaitDialog();
        }
    };

    /**
     * Expects data with a "token" string and a "user" object holding "cmsuid", "username" and
     * "avatar"; a missing key throws from the JSON getters.
     */
    private void executeLoginSuccess(ApiResponse res) throws Exception {
        JSONObject json = (JSONObject) res.getData();
        Application.setAccessToken(json.getString("token")); // 保存Token
        JSONObject user = json.getJSONObject("user");
        Application.setUserInfo(user.toString());
        AccountInfo mAccountInfo = new AccountInfo();
        mAccountInfo.isv_refer_id = user.getString("cmsuid");
        mAccountInfo.nickname = user.getString("username");
        mAccountInfo.img_url = user.getString("avatar");
        // The login event is posted before the Cyan sync result is known.
        EventBus.getDefault().post(new UserLoginEvent());
        try {
            CyanSdk.getInstance(BindAccountActivity.this).setAccountInfo(mAccountInfo, new CallBack() {
                @Override
                public void success() {
                    Application.showToastShort("同步成功");
                    Application.sendLoginBroadcast();
                    finish();
                }

                @Override
                public void error(CyanException e) {
                    e.printStackTrace();
                    // Overwrites the token and user saved above with empty strings when the sync
                    // fails, and the screen stays open for another try.
                    Application.setAccessToken("");
                    Application.setUserInfo("");
                    Application.showToastShort("同步失败:" + e.getMessage());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            // Same rollback when the SDK call itself throws instead of reporting through the
            // callback.
            Application.setAccessToken("");
            Application.setUserInfo("");
            Application.showToastShort("同步失败");
        }
    }

    /**
     * Shows the username clear button only while the field holds text; the password watcher below
     * does the same for its own field.
     */
    private TextWatcher mUserNameWatcher = new SimpleTextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            mIvClearUserName.setVisibility(TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
        }
    };

    private TextWatcher mPassswordWatcher = new SimpleTextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            mIvClearPassword.setVisibility(TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
        }
    };

    @Override
    protected int getActionBarCustomView() {
        return R.layout.toolbar_simple_back_with_right_text;
    }

    @Override
    protected boolean hasBackButton() {
        return true;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_bind_account;
    }
}
