/*
 * Presents a login form that signs a user in either with a username and password or through Weibo,
 * QQ or WeChat authorization, then records the session. Password login validates both fields and
 * sends them through BaseApi.login to mHandler. Third-party login runs handleOauth,
 * getPlatformInfo and onMyComplete in turn, then sends the platform credentials through
 * BaseApi.quickLogin to mQuickHandler. Both handlers end in executeLoginSuccess, which stores the
 * token and user JSON in Application, posts a UserLoginEvent and passes the account to CyanSdk
 * before finishing the activity. The openid, openname, plantFromId, token and unionid fields carry
 * the last third-party credentials from onMyComplete to goToQuickRegister.
 */
package com.ez.android.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ez.android.R;
import com.ez.android.activity.BaseFragment;
import com.ez.android.activity.EventHelper;
import com.ez.android.activity.login.thrid.SpHelper;
import com.ez.android.activity.user.ResetPwdActivity;
import com.ez.android.api.ApiResponse;
import com.ez.android.api.ApiResponseHandler;
import com.ez.android.api.remote.BaseApi;
import com.ez.android.base.Application;
import com.ez.android.event.UserLoginEvent;
import com.ez.android.skin.SkinsUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.telvitia.common.base.DialogHelper;
import com.telvitia.common.kit.log.TLog;
import com.telvitia.common.ui.notify.WaitDialog;
import com.sohu.cyan.android.sdk.api.CallBack;
import com.sohu.cyan.android.sdk.api.CyanSdk;
import com.sohu.cyan.android.sdk.entity.AccountInfo;
import com.sohu.cyan.android.sdk.exception.CyanException;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class LoginFragment extends BaseFragment {
    protected static final String TAG = "LoginFragment";
    private static final String SCREEN_PAGE = "LOGIN_PAGE";
    public Bundle mBundle;
    private View mIvClearUserName;
    private View mIvClearPassword;
    private EditText mEtUserName;
    private EditText mEtPassword;
    private TextView mBtnLogin;
    /**
     * Cancelable wait dialog shown while third-party authorization and profile lookup run; created
     * lazily by showAuthDialog and reused after that.
     */
    private WaitDialog authDialog;

    /**
     * Credentials of the latest third-party login, filled in by onMyComplete and forwarded as
     * intent extras by goToQuickRegister.
     */
    private String openid;
    private String openname;
    private String plantFromId;
    private String token;
    private String unionid;
    private View mLyUsername;

    private View mLyPassword;

    private View line;

    private View mThridContainer;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login, container, false);
        initViews(view);
        return view;
    }

    /**
     * Toggles the clear button with the field's content, e.g. typing "a" makes it visible and
     * deleting back to "" hides it again.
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

    /**
     * Handler for password login: success goes on to executeLoginSuccess, failure shows the server
     * message, and onFinish hides the wait dialog opened by handleLogin on either path.
     */
    private AsyncHttpResponseHandler mHandler = new ApiResponseHandler() {
        @Override
        public void onRealSuccess(ApiResponse response) throws Exception {
            TLog.log("" + response);
            executeLoginSuccess(response);
        }

        @Override
        public void onFailure(Throwable error, ApiResponse response) {
            Application.showToastShort(response.getMessage());
        }

        @Override
        public void onFinish() {
            hideWaitDialog();
        }
    };

    /**
     * Expects the response data to hold a "token" string and a "user" object with "cmsuid",
     * "username" and "avatar"; the JSONObject getters throw when any of these is missing, and the
     * exception leaves this method. The token and user JSON are stored before the account fields
     * are read.
     */
    private void executeLoginSuccess(ApiResponse response) throws Exception {
        JSONObject data = (JSONObject) response.getData();
        TLog.log(TAG, "success:" + data);

        Application.setAccessToken(data.getString("token"));

        JSONObject jsonObject = data.getJSONObject("user");
        Application.setUserInfo(jsonObject.toString());

        AccountInfo info = new AccountInfo();
        info.isv_refer_id = jsonObject.getString("cmsuid");
        info.nickname = jsonObject.getString("username");
        info.img_url = jsonObject.getString("avatar");

        // Posted before the CyanSdk sync result is known, so listeners learn of the login whether
        // the sync later succeeds or fails.
        EventBus.getDefault().post(new UserLoginEvent());

        // Both CyanSdk callbacks finish the host activity, checking first that the fragment is
        // still attached. Only an exception thrown directly by setAccountInfo reaches the catch,
        // which clears the stored token and user info and leaves the activity open.
        try {
            CyanSdk.getInstance(getActivity()).setAccountInfo(info, new CallBack() {
                @Override
                public void success() {
                    Application.showToastShort("同步成功");
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                }

                @Override
                public void error(CyanException e) {
                    e.printStackTrace();
                    Application.showToastShort("同步失败:" + (e.getMessage() == null ? "" : e.getMessage()));
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Application.setAccessToken("");
            Application.setUserInfo("");
            Application.showToastShort("同步失败");
        }
    }

    /**
     * Handler for third-party quick login; it has no onFinish, so each path hides the wait dialog
     * opened in onMyComplete itself.
     */
    private AsyncHttpResponseHandler mQuickHandler = new ApiResponseHandler() {
        @Override
        public void onRealSuccess(ApiResponse response) throws Exception {
            TLog.log(TAG, "快速登录：" + response);
            hideWaitDialog();
            executeLoginSuccess(response);
        }

        @Override
        public void onFailure(Throwable error, ApiResponse response) {
            error.printStackTrace();
            hideWaitDialog();
            // Error code 1020 switches to quick registration with the credentials kept in the
            // fields; any other code only shows the server message.
            if (response.getErrorCode() == 1020) {
                goToQuickRegister();
            } else {
                Application.showToastShort(response.getMessage());
            }
        }
    };

    /**
     * Looks up the views, routes the clear buttons, login button, social buttons and
     * forgot-password link to this fragment's onClick, then applies the current skin. The skin
     * call stays last because it reads the view fields assigned above.
     */
    private void initViews(View root) {
        mLyUsername = root.findViewById(R.id.ly_username);
        mLyPassword = root.findViewById(R.id.ly_password);
        line = root.findViewById(R.id.line);
        mThridContainer = root.findViewById(R.id.thrid_container);

        mEtUserName = (EditText) root.findViewById(R.id.et_username);
        mEtUserName.addTextChangedListener(mUserNameWatcher);
        mEtPassword = (EditText) root.findViewById(R.id.et_password);
        mEtPassword.addTextChangedListener(mPassswordWatcher);

        mIvClearUserName = root.findViewById(R.id.iv_clear_username);
        mIvClearUserName.setOnClickListener(this);
        mIvClearPassword = root.findViewById(R.id.iv_clear_password);
        mIvClearPassword.setOnClickListener(this);

        mBtnLogin = (TextView) root.findViewById(R.id.btn_login);
        mBtnLogin.setOnClickListener(this);

        root.findViewById(R.id.tv_weibo).setOnClickListener(this);
        root.findViewById(R.id.tv_qq).setOnClickListener(this);
        root.findViewById(R.id.tv_wechat).setOnClickListener(this);
        root.findViewById(R.id.tv_forget_pwd).setOnClickListener((this));
        onSkinChangedFragment();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Dispatches on the clicked view's id; the Weibo, QQ and WeChat buttons share handleOauth with
     * their SHARE_MEDIA value, and the Weibo and QQ branches also log an analytics event.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_clear_username) {
            mEtUserName.getText().clear();
            mEtUserName.requestFocus();
        } else if (id == R.id.iv_clear_password) {
            mEtPassword.getText().clear();
            mEtPassword.requestFocus();
        } else if (id == R.id.btn_login) {
            handleLogin();
        } else if (id == R.id.tv_weibo) {
            handleOauth(SHARE_MEDIA.SINA);
            EventHelper.onEvent(this.getActivity(), "LOGIN_CLICK_LOGIN_WEIBO");
        } else if (id == R.id.tv_qq) {
            handleOauth(SHARE_MEDIA.QQ);
            EventHelper.onEvent(this.getActivity(), "LOGIN_CLICK_LOGIN_QQ");
        } else if (id == R.id.tv_forget_pwd) {
            ResetPwdActivity.goResetPwd(getActivity());
        } else if (id == R.id.tv_wechat) {
            handleOauth(SHARE_MEDIA.WEIXIN);
        }
    }

    /**
     * Validation runs first, so an empty field opens no dialog and sends no request; the dialog
     * shown here is hidden by mHandler.onFinish.
     */
    private void handleLogin() {
        if (!prepareForLogin()) return;
        String username = mEtUserName.getText().toString();
        String password = mEtPassword.getText().toString();
        showWaitDialog(R.string.progress_login);
        BaseApi.login(username, password, mHandler);
        EventHelper.onEvent(this.getActivity(), "LOGIN_CLICK_LOGIN");
    }

    /**
     * 检查输入参数是否合法
     * @return 合法返回true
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

    @Override
    public void onResume() {
        super.onResume();
        // Starts page tracking under SCREEN_PAGE; onPause ends it under the same name, so the two
        // calls stay paired per visible period.
        MobclickAgent.onPageStart(SCREEN_PAGE);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(SCREEN_PAGE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the share API held for this activity once the fragment is destroyed.
        UMShareAPI.get(getActivity()).release();
    }

    private void doGetUserInfo(SHARE_MEDIA platform, Map<String, String> data) {
    }

    /**
     * 处理第三方登录授权
     *
     * @param platform
     */
    private void handleOauth(final SHARE_MEDIA platform) {
        // When the platform already holds an authorization, it is deleted before a new
        // verification starts; the delete listener ignores every callback, and verification is
        // started without waiting for it.
        if (UMShareAPI.get(getActivity()).isAuthorize(getActivity(), platform)) {
            UMShareAPI.get(getActivity()).deleteOauth(getActivity(), platform, new UMAuthListener() {
                @Override
                public void onStart(SHARE_MEDIA platform) {

                }

                @Override
                public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {

                }

                @Override
                public void onError(SHARE_MEDIA platform, int action, Throwable t) {

                }

                @Override
                public void onCancel(SHARE_MEDIA platform, int action) {

                }
            });
        }
        // The auth dialog opened here is closed on error or cancel below, and on success only
        // after the profile lookup, in getPlatformInfo's callbacks or in onMyComplete.
        showAuthDialog();
        UMShareAPI.get(getActivity()).doOauthVerify(getActivity(), platform, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {
            }

            @Override
            public void onComplete(SHARE_MEDIA platform1, int action, Map<String, String> data) {
                Log.e(TAG, "complete:" + platform);
                getPlatformInfo(platform, data);
            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                Application.showToastShort(t.getMessage());
                hideAuthDialog();
            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {
                hideAuthDialog();
            }
        });
    }

    /**
     * Merges the profile result into the authorization map: access_token, unionid and uid are
     * copied only when non-null, and screen_name is stored as "userName" only when non-empty, so a
     * missing profile value keeps what authorization returned. For example, a profile without
     * unionid leaves any unionid from authorization in place.
     */
    private void getPlatformInfo(final SHARE_MEDIA platform, final Map<String, String> userInfo) {

        UMShareAPI.get(getActivity()).getPlatformInfo(getActivity(), platform, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {

            }

            @Override
            public void onComplete(SHARE_MEDIA platform1, int action, Map<String, String> data) {
                Log.e(TAG, "get platform:" + platform);

                if (data.get("access_token") != null) {
                    userInfo.put("access_token", data.get("access_token"));
                }
                if (data.get("unionid") != null) {
                    userInfo.put("unionid", data.get("unionid"));
                }
                if (data.get("uid") != null) {
                    userInfo.put("uid", data.get("uid"));
                }
                String userName = "";
                if (platform == SHARE_MEDIA.QQ) {
                    userName = data.get("screen_name");
                } else if (platform == SHARE_MEDIA.SINA) {
                    userName = data.get("screen_name");
                } else if (platform == SHARE_MEDIA.WEIXIN) {
                    userName = data.get("screen_name");
                }
                if (!TextUtils.isEmpty(userName)) {
                    userInfo.put("userName", userName);
                }
                // Saves name, uid and token for QQ and Sina so onMyComplete can rebuild them when
                // called with null data; WeChat values are not saved.
                if (platform == SHARE_MEDIA.QQ) {
                    SpHelper.commitString("third_qq_name", userInfo.get("userName"));
                    SpHelper.commitString("third_qq_openid", userInfo.get("uid"));
                    SpHelper.commitString("third_qq_token", userInfo.get("access_token"));
                } else if (platform == SHARE_MEDIA.SINA) {
                    SpHelper.commitString("third_sina_name", userInfo.get("userName"));
                    SpHelper.commitString("third_sina_openid", userInfo.get("uid"));
                    SpHelper.commitString("third_sina_token", userInfo.get("access_token"));
                }
                onMyComplete(userInfo, platform);
            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                hideAuthDialog();
                Application.showToastShort(t.getMessage());
            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {
                hideAuthDialog();
            }
        });
    }

    /**
     * Maps the platform to the id string sent to the server (Sina to "weibo", QQ to "qq", WeChat
     * to "wechat") and reads credentials from the map, or from saved preferences when the map is
     * null. With null data unionid is not reassigned, and for WeChat none of the credential fields
     * are. Example: QQ with {uid: "123", access_token: "t", userName: "n"} gives unionid "123" and
     * quickLogin("t", "123", "qq", "123").
     */
    public void onMyComplete(Map<String, String> data, SHARE_MEDIA platform) {
        hideAuthDialog();

        if (SHARE_MEDIA.SINA == platform) {
            plantFromId = "weibo";
        } else if (SHARE_MEDIA.QQ == platform) {
            plantFromId = "qq";
        } else if (SHARE_MEDIA.WEIXIN == platform) {
            plantFromId = "wechat";
        }

        if (data == null) {
            if (SHARE_MEDIA.QQ == platform) {
                openname = SpHelper.getString("third_qq_name");
                openid = SpHelper.getString("third_qq_openid");
                token = SpHelper.getString("third_qq_token");
            } else if (SHARE_MEDIA.SINA == platform) {
                openname = SpHelper.getString("third_sina_name");
                openid = SpHelper.getString("third_sina_openid");
                token = SpHelper.getString("third_sina_token");
            }
        } else {
            openname = data.get("userName");
            openid = data.get("uid");
            token = data.get("access_token");
            unionid = data.get("unionid");
        }
        if (TextUtils.isEmpty(unionid)) {
            // no unionid from the platform: fall back to the uid
            unionid = openid;
        }

        Log.e(TAG, "quick login:" + plantFromId);

        // The wait dialog shown here is hidden by mQuickHandler on success or failure.
        showWaitDialog(R.string.progress_login);
        BaseApi.quickLogin( token, openid, plantFromId, unionid, mQuickHandler);
    }

    /**
     * Hands the stored third-party credentials to QuickRegisterActivity, with "expires" always
     * sent as an empty string; does nothing once the fragment is detached.
     */
    protected void goToQuickRegister() {
        if (getActivity() != null) {
            Intent intent = new Intent(getActivity(), QuickRegisterActivity.class);
            intent.putExtra("openid", openid);
            intent.putExtra("plantFromId", plantFromId);
            intent.putExtra("token", token);
            intent.putExtra("openname", openname);
            intent.putExtra("expires", "");
            intent.putExtra("unionid", unionid);
            startActivity(intent);
        }
    }

    /**
     * Applies skin drawables and colors looked up by resource name to the form views; it needs
     * initViews to have run, since it uses the view fields set there.
     */
    @Override
    public void onSkinChangedFragment() {
        mLyUsername.setBackgroundDrawable(SkinsUtil.getDrawable(getActivity(), "textfield_selector"));
        mLyPassword.setBackgroundDrawable(SkinsUtil.getDrawable(getActivity(), "textfield_selector"));

        line.setBackgroundColor(SkinsUtil.getColor(getActivity(), "letter_header_bg"));

        mEtUserName.setTextColor(SkinsUtil.getColor(getActivity(), "title_color"));
        mEtUserName.setHintTextColor(SkinsUtil.getColor(getActivity(), "desc_color"));

        mEtPassword.setTextColor(SkinsUtil.getColor(getActivity(), "title_color"));
        mEtPassword.setHintTextColor(SkinsUtil.getColor(getActivity(), "desc_color"));

        mThridContainer.setBackgroundDrawable(SkinsUtil.getDrawable(getActivity(), "textfield_normal"));
    }

    /**
     * Builds the dialog once with the current activity and shows it on every call.
     */
    private void showAuthDialog() {
        if (authDialog == null) {
            authDialog = DialogHelper.getCancelableWaitDialog(getActivity(), "正在获取授权...");
        }
        authDialog.show();
    }

    /**
     * Does nothing when the dialog was never created; otherwise dismisses it.
     */
    private void hideAuthDialog() {
        if (authDialog != null) {
            authDialog.dismiss();
        }
    }
}
