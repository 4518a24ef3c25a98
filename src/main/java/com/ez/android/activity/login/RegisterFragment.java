/*
 * Runs a sign-up screen with six input fields, each with a clear button, plus a button that
 * requests an SMS verification code and a register button that checks the fields and sends them to
 * the server. initViews wires every listener and registers an SMS broadcast receiver that fills
 * the code field from a matching message; onDestroyView unregisters it, so the two must stay
 * paired. A successful code request starts a 60-second countdown that locks the resend button. A
 * successful registration stores the returned user and token, posts a UserLoginEvent, syncs the
 * account to CyanSdk and then closes the host activity.
 */
package com.ez.android.activity.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.telephony.SmsMessage;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ez.android.R;
import com.ez.android.activity.BaseFragment;
import com.ez.android.activity.EventHelper;
import com.ez.android.api.ApiResponse;
import com.ez.android.api.ApiResponseHandler;
import com.ez.android.api.remote.BaseApi;
import com.ez.android.base.Application;
import com.ez.android.event.UserLoginEvent;
import com.ez.android.model.RegisterModel;
import com.ez.android.skin.SkinsUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.telvitia.common.kit.log.TLog;
import com.telvitia.common.kit.util.TDevice;
import com.sohu.cyan.android.sdk.api.CallBack;
import com.sohu.cyan.android.sdk.api.CyanSdk;
import com.sohu.cyan.android.sdk.entity.AccountInfo;
import com.sohu.cyan.android.sdk.exception.CyanException;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegisterFragment extends BaseFragment {

    protected static final String TAG = "RegisterFragment";

    private EditText mEtUserName;
    private EditText mEtPassword;
    private EditText mEtPwdConfirm;
    private EditText mEtEmail;
    private EditText mEtMobile;
    private EditText mEtCode;

    private View mLyUsername;
    private View mLyPassword;
    private View mLyPassword2;
    private View mLyEmail;
    private View mLyTel;
    private View mLyCode;
    private TextView mBtnGetCode;

    private View mIvClearUserName;
    private View mIvClearPassword;
    private View mIvClearPasswordComfirm;
    private View mIvClearEmail;
    private View mIvClearMobile;
    private View mIvClearCode;
    private TextView mTvAgreement;
    /**
     * Page name passed to MobclickAgent in onResume and onPause, so the start and end of the page
     * visit are recorded under the same key.
     */
    private static final String SCREEN_PAGE = "REGISTER_PAGE";
    /**
     * An incoming SMS body must begin with exactly this prefix, compared with startsWith, before
     * mSmsReceiver takes a code from it.
     */
    private static final String TEMPLATE = "【ENJOYZ足球装备网】您的验证码为";

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment returns the view and its container attaches
        // it.
        View view = inflater.inflate(R.layout.fragment_register, container, false);
        initViews(view);

        return view;
    }

    /**
     * Looks up every view, attaches watchers and click listeners, builds the agreement link and
     * starts listening for SMS. It must run before onSkinChangedFragment, which dereferences these
     * fields without null checks.
     */
    private void initViews(View view) {
        this.mLyUsername = view.findViewById(R.id.ly_username);
        this.mLyPassword = view.findViewById(R.id.ly_password);
        this.mLyPassword2 = view.findViewById(R.id.ly_password2);
        this.mLyEmail = view.findViewById(R.id.ly_email);
        this.mLyTel = view.findViewById(R.id.ly_tel);
        this.mLyCode = view.findViewById(R.id.ly_code);

        this.mBtnGetCode = (TextView) view.findViewById(R.id.btn_get_code);
        // The fragment itself is the click listener here and for the clear icons and register
        // button; onClick tells them apart by view id.
        this.mBtnGetCode.setOnClickListener(this);

        this.mEtUserName = (EditText) view.findViewById(R.id.et_username);
        this.mEtUserName.addTextChangedListener(mUserNameWatcher);
        this.mEtPassword = (EditText) view.findViewById(R.id.et_pwd);
        this.mEtPassword.addTextChangedListener(mPasswordWatcher);
        this.mEtPwdConfirm = (EditText) view.findViewById(R.id.et_pwd_confirm);
        this.mEtPwdConfirm.addTextChangedListener(mPwdConfirmWatcher);
        this.mEtEmail = (EditText) view.findViewById(R.id.et_email);
        this.mEtEmail.addTextChangedListener(mEmailWatcher);
        this.mEtMobile = (EditText) view.findViewById(R.id.et_tel);
        this.mEtMobile.addTextChangedListener(mMobileWatcher);
        this.mEtCode = (EditText) view.findViewById(R.id.et_code);
        this.mEtCode.addTextChangedListener(mCodeWatcher);

        // Each clear icon starts with whatever visibility the layout gives it and is then shown or
        // hidden by its field's watcher as text changes.
        this.mIvClearUserName = view.findViewById(R.id.iv_clear_username);
		this.mIvClearUserName.setOnClickListener(this);
        this.mIvClearPassword = view.findViewById(R.id.iv_clear_password);
		this.mIvClearPassword.setOnClickListener(this);
        this.mIvClearPasswordComfirm = view.findViewById(R.id.iv_clear_password_confirm);
		this.mIvClearPasswordComfirm.setOnClickListener(this);
        this.mIvClearEmail = view.findViewById(R.id.iv_clear_email);
        this.mIvClearEmail.setOnClickListener(this);
        this.mIvClearMobile = view.findViewById(R.id.iv_clear_mobile);
		this.mIvClearMobile.setOnClickListener(this);
        this.mIvClearCode = view.findViewById(R.id.iv_clear_code);
		this.mIvClearCode.setOnClickListener(this);

        this.mTvAgreement = (TextView) view.findViewById(R.id.tv_agreement);
        // The prompt text is 12 characters long, so a span from index 8 to ssb.length() covers its
        // last four characters, the agreement label.
        SpannableStringBuilder ssb = new SpannableStringBuilder("点击注册表示同意用户协议");
        ssb.setSpan(new LinkSpan(getString(R.string.user_agreement)), 8, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        this.mTvAgreement.setText(ssb);
        // Without LinkMovementMethod the TextView would not pass taps to the clickable span.
        this.mTvAgreement.setMovementMethod(LinkMovementMethod.getInstance());

        view.findViewById(R.id.btn_register).setOnClickListener(this);

        IntentFilter filter = new IntentFilter(SMS_RECEIVED_ACTION);
        // Gives this receiver the highest priority for the SMS broadcast.
        filter.setPriority(Integer.MAX_VALUE);
        getActivity().registerReceiver(mSmsReceiver, filter);
        
        // Applies the current skin once the fields are set, since the skin method reads them
        // directly.
        onSkinChangedFragment();
    }

    @Override
    public void onDestroyView() {
        // Matches the registerReceiver call in initViews; since that runs from onCreateView, each
        // created view registers once and unregisters once.
        getActivity().unregisterReceiver(mSmsReceiver);
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        // Ids not listed fall through and do nothing.
        switch (v.getId()) {
            case R.id.btn_register:
                handleRegister();
                break;
            case R.id.btn_get_code:
                tryToGetCode();
                break;
            case R.id.iv_clear_username:
				// Clearing the text fires the field's watcher, which hides this clear icon because
				// the text is now empty.
				this.mEtUserName.getText().clear();
				this.mEtUserName.requestFocus();
                break;
            case R.id.iv_clear_password:
				this.mEtPassword.getText().clear();
				this.mEtPassword.requestFocus();
                break;
            case R.id.iv_clear_password_confirm:
				this.mEtPwdConfirm.getText().clear();
				this.mEtPwdConfirm.requestFocus();
                break;
            case R.id.iv_clear_email:
				this.mEtEmail.getText().clear();
				this.mEtEmail.requestFocus();
                break;
            case R.id.iv_clear_mobile:
				this.mEtMobile.getText().clear();
				this.mEtMobile.requestFocus();
                break;
            case R.id.iv_clear_code:
				this.mEtCode.getText().clear();
				this.mEtCode.requestFocus();
                break;
        }
    }

    /**
     * Asks the server to send a code to the typed number. The number is not trimmed here, unlike
     * in prepareForSubmit, and only its length is checked: exactly 11 characters, with digits not
     * verified. The countdown starts only from mCodeHandler's success callback.
     */
    private void tryToGetCode() {
        final String tel = this.mEtMobile.getText().toString();
        if (TextUtils.isEmpty(tel)) {
            Application.showToastShort(R.string.tip_please_input_tel);
            this.mEtMobile.requestFocus();
            return;
        }
        if (tel.length() != 11) {
            Application.showToastShort(R.string.tip_please_phone_illegal);
            this.mEtMobile.requestFocus();
            return;
        }
        // The wait dialog shown here is hidden by mCodeHandler in both its success and failure
        // branches.
        this.showWaitDialog(R.string.progress_submitting);
        BaseApi.getCode(tel, this.mCodeHandler);
    }

    /**
     * Cancelling first makes a second successful request restart the countdown from 60 seconds
     * instead of running two timers.
     */
    private void startCountDownTimer() {
        this.mTimer.cancel();
        this.mTimer.start();
    }

    /**
     * Counts down 60 seconds in 1-second ticks. The button stays disabled while ticks arrive and
     * is re-enabled with its label restored in onFinish.
     */
    private CountDownTimer mTimer = new CountDownTimer(60 * 1000, 1 * 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            mBtnGetCode.setEnabled(false);
            // Whole seconds left, truncated; for example 45,300 ms remaining shows 45.
            mBtnGetCode.setText((millisUntilFinished / 1000) + "秒后可重发");
        }

        @Override
        public void onFinish() {
            mBtnGetCode.setEnabled(true);
            mBtnGetCode.setText("获取验证码");
        }
    };

    /**
     * prepareForSubmit returns null after already showing a toast, so returning quietly is enough.
     * The analytics event is logged only for submissions that passed validation.
     */
    private void handleRegister() {
        RegisterModel model = this.prepareForSubmit();
        if (model == null) return;
        this.showWaitDialog(R.string.progress_register);
        BaseApi.register(model, this.mHandler);
        EventHelper.onEvent(getActivity(), "LOGIN_CLICK_REGISTER");
    }

    /**
     * Checks connectivity, then each field in screen order. The first failure shows a toast,
     * focuses that field and returns null, so the user fixes one field at a time. On success every
     * model field except the confirmation is ready to send.
     */
    private RegisterModel prepareForSubmit() {
        if (!TDevice.hasInternet()) {
            Application.showToastShort(R.string.tip_no_internet);
            return null;
        }

        RegisterModel model = new RegisterModel();

        // Values are trimmed before the empty checks, so a field holding only spaces counts as
        // empty.
        String username = this.mEtUserName.getText().toString().trim();
        if (TextUtils.isEmpty(username)) {
            Application.showToastShort(R.string.tip_please_input_username);
            this.mEtUserName.requestFocus();
            return null;
        }
        model.name = username;

        String password = this.mEtPassword.getText().toString().trim();
        if (TextUtils.isEmpty(password)) {
            Application.showToastShort(R.string.tip_please_input_password);
            this.mEtPassword.requestFocus();
            return null;
        }
        model.password = password;

        String passwordConfirm = this.mEtPwdConfirm.getText().toString().trim();
        if (TextUtils.isEmpty(passwordConfirm)) {
            Application.showToastShort(R.string.tip_please_input_password_confirm);
            this.mEtPwdConfirm.requestFocus();
            return null;
        }
        model.pwdComfirm = passwordConfirm;

        // Compared after trimming, so passwords differing only by leading or trailing spaces are
        // treated as equal.
        if (!model.password.equals(model.pwdComfirm)) {
            Application.showToastShort(R.string.tip_please_input_password_not_equal);
            this.mEtPwdConfirm.requestFocus();
            return null;
        }

        String email = this.mEtEmail.getText().toString().trim();
        if (TextUtils.isEmpty(email)) {
            Application.showToastShort(R.string.tip_please_input_email);
            this.mEtEmail.requestFocus();
            return null;
        }
        Pattern pattern = Patterns.EMAIL_ADDRESS;
        Matcher matcher = pattern.matcher(email);
        // find() searches for an address anywhere in the text rather than matching the whole
        // string, so input that merely contains an address passes.
        if (!matcher.find()) {
            Application.showToastShort(R.string.tip_please_email_illegal);
            this.mEtEmail.requestFocus();
            return null;
        }
        model.email = email;

        String tel = this.mEtMobile.getText().toString().trim();
        if (TextUtils.isEmpty(tel)) {
            Application.showToastShort(R.string.tip_please_input_tel);
            this.mEtMobile.requestFocus();
            return null;
        }
        // Same 11-character rule as tryToGetCode, here applied to the trimmed number.
        if (tel.length() != 11) {
            Application.showToastShort(R.string.tip_please_phone_illegal);
            this.mEtMobile.requestFocus();
            return null;
        }
        model.tel = tel;

        // The code is only checked for being non-empty; its length and content are left to the
        // server.
        String code = this.mEtCode.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            Application.showToastShort(R.string.tip_please_input_code);
            this.mEtCode.requestFocus();
            return null;
        }
        model.code = code;

        return model;
    }

    /**
     * Each watcher below ties one field to its clear icon: shown when the field has text, gone
     * when it is empty.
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

    private TextWatcher mEmailWatcher = new SimpleTextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
            mIvClearEmail.setVisibility(TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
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
     * Handles the register request. The wait dialog is hidden in onFinish here, whereas
     * mCodeHandler hides it inside each branch.
     */
    private AsyncHttpResponseHandler mHandler = new ApiResponseHandler() {
        @Override
        public void onRealSuccess(ApiResponse response) throws Exception {
            TLog.log(TAG, response + "");
            // The response data must hold a user object and a token string; a missing key throws
            // from getJSONObject or getString before anything is stored.
            JSONObject dataJson = (JSONObject) response.getData();

            JSONObject userJson = dataJson.getJSONObject("user");
            // User info and token are saved before the account fields are read, so a missing
            // cmsuid, username or avatar key throws after both are already stored.
            Application.setUserInfo(userJson.toString());
            Application.setAccessToken(dataJson.getString("token"));

            AccountInfo accountInfo = new AccountInfo();
            accountInfo.isv_refer_id = userJson.getString("cmsuid");
            accountInfo.nickname = userJson.getString("username");
            accountInfo.img_url = userJson.getString("avatar");

            // The login event is posted before the CyanSdk sync, so subscribers see the login
            // whatever the sync result is.
            EventBus.getDefault().post(new UserLoginEvent());

            try {
                // Both sync callbacks close the activity, and both check getActivity() first
                // because the fragment may have been detached by the time the callback arrives.
                CyanSdk.getInstance(getActivity()).setAccountInfo(accountInfo, new CallBack() {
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
                // Only an exception thrown synchronously by getInstance or setAccountInfo reaches
                // this block; it clears the stored token and user info and leaves the activity
                // open.
                Application.setAccessToken("");
                Application.setUserInfo("");
                Application.showToastShort("同步失败");
            }
        }

        @Override
        public void onFailure(Throwable error, ApiResponse response) {
            TLog.log(TAG, response + "");
            // The server message is shown as is, without the request_error fallback that
            // mCodeHandler uses for an empty message.
            Application.showToastShort(response.getMessage());
        }

        @Override
        public void onFinish() {
            hideWaitDialog();
        }
    };

    /**
     * On success it shows a sent notice and starts the resend countdown; on failure it shows the
     * server message, or request_error when that message is empty.
     */
    private AsyncHttpResponseHandler mCodeHandler = new ApiResponseHandler() {
        @Override
        public void onRealSuccess(ApiResponse response) throws Exception {
            TLog.log(TAG, "onRealSuccess GETCODE:" + response);
            Application.showToastShort("验证码短信已发送，请注意查收");
            startCountDownTimer();
            hideWaitDialog();
        }

        @Override
        public void onFailure(Throwable error, ApiResponse response) {
            TLog.log(TAG, "onFailure GETCODE:" + response);
            if (TextUtils.isEmpty(response.getMessage())) {
                Application.showToastShort(R.string.request_error);
            } else {
                Application.showToastShort(response.getMessage());
            }
            hideWaitDialog();
        }
    };
    private static final String SMS_RECEIVED_ACTION = "android.provider.Telephony.SMS_RECEIVED";
    /**
     * Scans each PDU of an incoming SMS and fills the code field from the first message body that
     * starts with TEMPLATE.
     */
    private BroadcastReceiver mSmsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter already limits delivery to this action; the check also drops any other
            // intent that reaches onReceive.
            if (!SMS_RECEIVED_ACTION.equals(intent.getAction())) {
                return;
            }

            TLog.log("拦截到短信");
            Bundle bundle = intent.getExtras();
            // With no extras there are no PDUs to read.
            if (bundle == null) {
                return;
            }

            Object[] pdusArr = (Object[]) bundle.get("pdus");
            for (Object obj : pdusArr) {
                byte[] pdus = (byte[]) obj;
                SmsMessage sms = SmsMessage.createFromPdu(pdus);
                String sender = sms.getMessageBody();

                // the six characters right after the template are the verification code
                if (sender != null && sender.startsWith(TEMPLATE) && sender.length() > TEMPLATE.length() + 6) {
                    // The length check demands more than six characters after the prefix, so the
                    // substring end index stays inside the body; a body with exactly six
                    // characters after the prefix is skipped.
                    String code = sender.substring(TEMPLATE.length(), TEMPLATE.length() + 6);
                    // Placing the cursor at the end lets the user edit the filled code right away.
                    if (mEtCode != null) {
                        mEtCode.setText(code);
                        mEtCode.requestFocus();
                        mEtCode.setSelection(mEtCode.getText().toString().length());
                        // Returns after the first match, so later PDUs of the same broadcast are
                        // not examined.
                        return;
                    }
                }
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause so the time on this screen is counted.
        MobclickAgent.onPageStart(SCREEN_PAGE);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(SCREEN_PAGE);
    }

    @Override
    public void onSkinChangedFragment() {
        // Reapplies skin colors and field backgrounds: title_color for text, desc_color for hints
        // and textfield_selector for every field container.
        mTvAgreement.setTextColor(SkinsUtil.getColor(getActivity(), "title_color"));
        mLyUsername.setBackgroundDrawable(SkinsUtil.getDrawable(getActivity(), "textfield_selector"));
        mLyPassword.setBackgroundDrawable(SkinsUtil.getDrawable(getActivity(), "textfield_selector"));
        mLyPassword2.setBackgroundDrawable(SkinsUtil.getDrawable(getActivity(), "textfield_selector"));
        mLyEmail.setBackgroundDrawable(SkinsUtil.getDrawable(getActivity(), "textfield_selector"));
        mLyTel.setBackgroundDrawable(SkinsUtil.getDrawable(getActivity(), "textfield_selector"));
        mLyCode.setBackgroundDrawable(SkinsUtil.getDrawable(getActivity(), "textfield_selector"));
        mEtUserName.setTextColor(SkinsUtil.getColor(getActivity(), "title_color"));
        mEtUserName.setHintTextColor(SkinsUtil.getColor(getActivity(), "desc_color"));
        mEtPassword.setTextColor(SkinsUtil.getColor(getActivity(), "title_color"));
        mEtPassword.setHintTextColor(SkinsUtil.getColor(getActivity(), "desc_color"));
        mEtPwdConfirm.setTextColor(SkinsUtil.getColor(getActivity(), "title_color"));
        mEtPwdConfirm.setHintTextColor(SkinsUtil.getColor(getActivity(), "desc_color"));
        mEtEmail.setTextColor(SkinsUtil.getColor(getActivity(), "title_color"));
        mEtEmail.setHintTextColor(SkinsUtil.getColor(getActivity(), "desc_color"));
        mEtMobile.setTextColor(SkinsUtil.getColor(getActivity(), "title_color"));
        mEtMobile.setHintTextColor(SkinsUtil.getColor(getActivity(), "desc_color"));
        mEtCode.setTextColor(SkinsUtil.getColor(getActivity(), "title_color"));
        mEtCode.setHintTextColor(SkinsUtil.getColor(getActivity(), "desc_color"));
    }

}
