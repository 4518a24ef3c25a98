/*
 * Lets a user who arrived through a third-party sign-in register a new account by entering a
 * username, email, 11-character mobile number and SMS verification code, then sends these with the
 * third-party identity taken from the launching Intent's extras. Requesting a code calls
 * BaseApi.getCode, and a successful reply starts a 60-second countdown that keeps the resend
 * button disabled. In init, two receivers are registered and onDestroy unregisters them: one fills
 * the code field from an incoming SMS that starts with TEMPLATE, the other closes the screen on
 * the login action. A successful registration stores the returned token and user JSON, posts a
 * UserLoginEvent and pushes the account to the Cyan SDK, whose callback broadcasts the login and
 * finishes the activity. The bind link instead forwards the same extras to BindAccountActivity.
 */
package com.ez.android.activity.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.telephony.SmsMessage;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ez.android.R;
import com.ez.android.api.ApiResponse;
import com.ez.android.api.ApiResponseHandler;
import com.ez.android.api.remote.BaseApi;
import com.ez.android.base.Application;
import com.ez.android.base.MBaseActivity;
import com.ez.android.event.UserLoginEvent;
import com.ez.android.model.RegisterModel;
import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;
import com.hannesdorfmann.mosby.mvp.MvpPresenter;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.telvitia.common.kit.log.TLog;
import com.telvitia.common.kit.util.TDevice;
import com.sohu.cyan.android.sdk.api.CallBack;
import com.sohu.cyan.android.sdk.api.CyanSdk;
import com.sohu.cyan.android.sdk.entity.AccountInfo;
import com.sohu.cyan.android.sdk.exception.CyanException;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 如果第三方帐号没有绑定账号,方便快速注册。
 */
public class QuickRegisterActivity extends MBaseActivity implements View.OnClickListener {
    /**
     * Log tag for the TLog calls in the code request and registration response handlers.
     */
    private static final String TAG = "QuickRegister";

    private EditText mEtUserName, mEtEmail, mEtMobile, mEtCode;
    private TextView mTvAgreement;
    private Button mBtnGetCode;
    private View mIvClearUserName, mIvClearEmail, mIvClearMobile, mIvClearCode;

    /**
     * Action that mSmsReceiver is registered for in init, and that it checks again on each
     * broadcast.
     */
    private static final String SMS_RECEIVED_ACTION = "android.provider.Telephony.SMS_RECEIVED";
    /**
     * An incoming SMS must start with this prefix, and the six characters right after it are taken
     * as the verification code.
     */
    private static final String TEMPLATE = "【示例商城】您的验证码为";

    /**
     * Each of the four watchers shows its field's clear button only while that field has text, so
     * clearing a field also hides its button.
     */
    private TextWatcher mUserNameWatcher = new SimpleTextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            mIvClearUserName.setVisibility(TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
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
     * Handles the verification code request, and both outcomes dismiss the wait dialog shown in
     * tryToGetCode.
     */
    private AsyncHttpResponseHandler mCodeHandler = new ApiResponseHandler() {
        @Override
        public void onRealSuccess(ApiResponse response) throws Exception {
            TLog.log(TAG,"onRealSuccess GETCODE:"+response);
            Application.showToastShort("验证码短信已发送，请注意查收");
            startCountDownTimer();
            hideWaitDialog();
        }

        @Override
        public void onFailure(Throwable error, ApiResponse response) {
            TLog.log(TAG,"onFailure GETCODE:"+response);
            // Falls back to the generic request error string when the server sends no message.
            if(TextUtils.isEmpty(response.getMessage())){
                Application.showToastShort(R.string.request_error);
            }else{
                Application.showToastShort(response.getMessage());
            }
            hideWaitDialog();
        }
    };

    /**
     * Runs 60000 ms with a tick every 1000 ms; integer division labels the button with whole
     * seconds, so 45999 ms left shows 45.
     */
    private CountDownTimer mTimer = new CountDownTimer(60 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Disabled on every tick, so a restart through startCountDownTimer keeps the button
            // locked until onFinish re-enables it.
            mBtnGetCode.setEnabled(false);
            mBtnGetCode.setText((millisUntilFinished/1000)+"秒后可重发");
        }

        @Override
        public void onFinish() {
            mBtnGetCode.setEnabled(true);
            mBtnGetCode.setText("获取验证码");
        }
    };

    @Override
    @NonNull
    public MvpPresenter createPresenter() {
        return new MvpBasePresenter();
    }


    @Override
    protected int getActionBarCustomView() {
        return R.layout.toolbar_simple_back_with_right_text;
    }
    @Override
    protected int getLayoutRes() {
        return R.layout.activity_login_2;
    }
    @Override
    protected boolean hasBackButton() {
        return true;
    }

    /**
     * Both receivers must have been registered by init, since Context.unregisterReceiver throws
     * IllegalArgumentException for a receiver that is not registered.
     */
    @Override
    public void onDestroy() {
        unregisterReceiver(mSmsReceiver);
        unregisterReceiver(mReceiver);
        super.onDestroy();
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setActionBarTitle(R.string.quick_register);
        mBtnGetCode = (Button) findViewById(R.id.btn_get_code);
        mBtnGetCode.setOnClickListener(this);

        mEtUserName = (EditText) findViewById(R.id.et_username);
        mEtUserName.addTextChangedListener(mUserNameWatcher);

        mEtEmail = (EditText) findViewById(R.id.et_email);
        mEtEmail.addTextChangedListener(mEmailWatcher);

        mEtMobile = (EditText) findViewById(R.id.et_tel);
        mEtMobile.addTextChangedListener(mMobileWatcher);

        mEtCode = (EditText) findViewById(R.id.et_code);
        mEtCode.addTextChangedListener(mCodeWatcher);

        mIvClearUserName = findViewById(R.id.iv_clear_username);
        mIvClearUserName.setOnClickListener(this);

        mIvClearEmail = findViewById(R.id.iv_clear_email);
        mIvClearEmail.setOnClickListener(this);

        mIvClearMobile = findViewById(R.id.iv_clear_mobile);
        mIvClearMobile.setOnClickListener(this);

        mIvClearCode = findViewById(R.id.iv_clear_code);
        mIvClearCode.setOnClickListener(this);

        mTvAgreement = (TextView) findViewById(R.id.tv_agreement);
        // The 12-character sentence ends with four characters at indices 8 to 12, which become the
        // link; changing the text means moving the start index 8.
        SpannableStringBuilder ssb = new SpannableStringBuilder("点击注册表示同意用户协议");
        ssb.setSpan(new LinkSpan(getString(R.string.user_agreement)), 8, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTvAgreement.setText(ssb);
        // Without LinkMovementMethod, taps on the TextView would not reach the span.
        mTvAgreement.setMovementMethod(LinkMovementMethod.getInstance());

        View mBtnRegister = findViewById(R.id.btn_register);
        mBtnRegister.setOnClickListener(this);

        IntentFilter receiverFilter = new IntentFilter(SMS_RECEIVED_ACTION);
        // Integer.MAX_VALUE places this receiver ahead of lower-priority receivers of the same SMS
        // broadcast.
        int sysPriority = Integer.MAX_VALUE;
        receiverFilter.setPriority(sysPriority);
        registerReceiver(mSmsReceiver, receiverFilter);
        // Prefills the username with the third-party name and puts the cursor after it.
        String name = getIntent().getExtras().getString("openname");
        if(!TextUtils.isEmpty(name)){
            mEtUserName.setText(name);
            mEtUserName.setSelection(name.length());
        }
        findViewById(R.id.tv_bind).setOnClickListener(this);
        // Lets any broadcast of this action close this screen.
        registerReceiver(mReceiver,new IntentFilter("com.ez.android.intent_action_login"));
    }


    /**
     * Dispatches by view id, and each clear button empties its field and moves focus back to it.
     */
    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.btn_get_code){
            tryToGetCode();
        }else if(v.getId()==R.id.btn_register){
            handleRegister();
        }else if(v.getId()==R.id.iv_clear_username){
            mEtUserName.getText().clear();
            mEtUserName.requestFocus();
        }else if(v.getId()==R.id.iv_clear_email){
            mEtEmail.getText().clear();
            mEtEmail.requestFocus();
        }else if(v.getId()==R.id.iv_clear_mobile){
            mEtMobile.getText().clear();
            mEtMobile.requestFocus();
        }else if(v.getId()==R.id.iv_clear_code){
            mEtCode.getText().clear();
            mEtCode.requestFocus();
        }else if(v.getId()==R.id.tv_bind){
            // Hands the third-party identity to the bind screen, with expires always sent as an
            // empty string, and this activity stays open underneath.
            Intent intent=new Intent(this,BindAccountActivity.class);
            Bundle bundle=getIntent().getExtras();
            String openid=bundle.getString("openid");
            String plantFromId=bundle.getString("plantFromId");
            String name=bundle.getString("openname");
            String token=bundle.getString("token");
            String unionid=bundle.getString("unionid");
            intent.putExtra("openid",openid);
            intent.putExtra("plantFromId",plantFromId);
            intent.putExtra("token",token);
            intent.putExtra("openname",name);
            intent.putExtra("expires","");
            intent.putExtra("unionid",unionid);
            startActivity(intent);
        }
    }

    /**
     * 尝试获取验证码
     */
    private void tryToGetCode(){
        // The length check runs on the untrimmed text and accepts exactly 11 characters of any
        // kind, so a 10-digit number is rejected before any request.
        String mobile = mEtMobile.getText().toString();
        if(TextUtils.isEmpty(mobile)){
            Application.showToastShort(R.string.tip_please_input_tel);
            mEtMobile.requestFocus();
            return;
        }

        if(mobile.length()!=11){
            Application.showToastShort(R.string.tip_please_phone_illegal);
            mEtMobile.requestFocus();
            return;
        }

        // The dialog is dismissed by mCodeHandler on success or failure.
        showWaitDialog(R.string.progress_submitting);
        BaseApi.getCode(mobile,mCodeHandler);
    }

    /**
     * Cancelling first makes a second successful request restart the countdown at 60 s, so two
     * countdowns never run at once.
     */
    private void startCountDownTimer(){
        mTimer.cancel();
        mTimer.start();
    }
    /**
     * 广播接收器
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if("com.ez.android.intent_action_login".equals(action)){
                finish();
            }
        }
    };
    /**
     * 监听收取的短信
     */
    private BroadcastReceiver mSmsReceiver = new BroadcastReceiver() {
        // Walks the PDUs in order and fills the code from the first message body that starts with
        // TEMPLATE and is longer than TEMPLATE plus 6 characters, then stops.
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (!SMS_RECEIVED_ACTION.equals(action)) {
                return;
            }
            TLog.log("拦截到短信");
            Bundle bundle = intent.getExtras();
            if (bundle == null) {
                return;
            }
            Object[] pdusObj = (Object[]) bundle.get("pdus");
            for (Object p : pdusObj) {
                android.telephony.SmsMessage sms = SmsMessage.createFromPdu((byte[]) p);
                String content = sms.getMessageBody();
                TLog.log("短信内容:" + content);
                if (content == null) {
                    continue;
                }
                // The comparison is strict, so a body of exactly TEMPLATE plus six characters is
                // skipped; with TEMPLATE followed by "123456，" the code becomes "123456".
                if (content.startsWith(TEMPLATE) && content.length() > TEMPLATE.length() + 6) {
                    String bodyCode = content.substring(TEMPLATE.length(), TEMPLATE.length() + 6);
                    if (mEtCode != null) {
                        mEtCode.setText(bodyCode);
                        mEtCode.requestFocus();
                        // Places the cursor after the filled code.
                        mEtCode.setSelection(mEtCode.getText().toString().length());
                        return;
                    }
                }
            }
        }
    };

    /**
     * A null model means prepareForSubmit has already shown a toast and focused the bad field, so
     * no request or dialog follows.
     */
    private void handleRegister(){
        RegisterModel model = prepareForSubmit();
        if(model == null){
            return;
        }
        showWaitDialog(R.string.progress_register);
        Bundle bundle=getIntent().getExtras();
        String openid=bundle.getString("openid");
        String plantFromId=bundle.getString("plantFromId");
        String name=bundle.getString("openname");
        String token=bundle.getString("token");
        bundle.getString("expires");
        String unionid=bundle.getString("unionid");
        // model.type is passed along although prepareForSubmit never sets it, so it carries
        // RegisterModel's default.
        BaseApi.quickRegister(token, openid, plantFromId, name, model.name, model.email, model.tel, model.code, model.type, unionid,mHandler);
    }

    /**
     * Success delegates to executeLoginSuccess, and any JSON or SDK exception from it propagates
     * out of onRealSuccess.
     */
    private AsyncHttpResponseHandler mHandler=new ApiResponseHandler() {
        @Override
        public void onRealSuccess(ApiResponse response) throws Exception{
            TLog.log(TAG,"快速注册:"+response);
            hideWaitDialog();
            executeLoginSuccess(response);

        }

        @Override
        public void onFailure(Throwable error, ApiResponse response) {
            error.printStackTrace();
            // Shows the server's message directly, with no fallback string unlike mCodeHandler.
            Application.showToastShort(response.getMessage());
            hideWaitDialog();
        }

    };

    /**
     * Checks run in a fixed order: network, username, email presence and pattern, mobile presence
     * and length 11, then code presence. The first failure shows a toast, focuses that field and
     * returns null. Text fields are trimmed before checking, and only name, email, tel and code
     * are filled in.
     */
    private RegisterModel prepareForSubmit() {
        if(!TDevice.hasInternet()){
            Application.showToastShort(R.string.tip_no_internet);
            return null;
        }

        RegisterModel model = new RegisterModel();

        String name = mEtUserName.getText().toString().trim();
        if(TextUtils.isEmpty(name)){
            Application.showToastShort(R.string.tip_please_input_username);
            mEtUserName.requestFocus();
            return null;
        }
        model.name = name;

        String email = mEtEmail.getText().toString().trim();
        if(TextUtils.isEmpty(email)){
            Application.showToastShort(R.string.tip_please_input_email);
            mEtEmail.requestFocus();
            return null;
        }
        if(!Patterns.EMAIL_ADDRESS.matcher(email).find()){
            Application.showToastShort(R.string.tip_please_email_illegal);
            mEtEmail.requestFocus();
            return null;
        }

        model.email = email;

        String tel = mEtMobile.getText().toString().trim();
        if(TextUtils.isEmpty(tel)){
            Application.showToastShort(R.string.tip_please_input_tel);
            mEtMobile.requestFocus();
            return null;
        }

        // Unlike tryToGetCode, this length check is on the trimmed text.
        if(tel.length()!=11){
            Application.showToastShort(R.string.tip_please_phone_illegal);
            mEtMobile.requestFocus();
            return null;
        }

        model.tel = tel;

        String code = mEtCode.getText().toString().trim();
        if(TextUtils.isEmpty(code)){
            Application.showToastShort(R.string.tip_please_input_code);
            mEtCode.requestFocus();
            return null;
        }
        model.code = code;

        return model;
    }

    /**
     * 登录或快速注册成功后的处理
     */
    private void executeLoginSuccess(ApiResponse resp) throws Exception{
        // Expects data to be a JSONObject holding token and user; getString and getJSONObject
        // throw JSONException when a key is missing.
        JSONObject dataJson = (JSONObject)resp.getData();

        String token = dataJson.getString("token");
        // Token and user info are stored before the sync, and the catch below resets both to empty
        // if setAccountInfo throws.
        Application.setAccessToken(token);

        JSONObject userJson = dataJson.getJSONObject("user");

        Application.setUserInfo(userJson.toString());

        final AccountInfo info = new AccountInfo();
        // Maps the server user's cmsuid, username and avatar onto the Cyan account fields.
        info.isv_refer_id = userJson.getString("cmsuid");
        info.nickname = userJson.getString("username");
        info.img_url = userJson.getString("avatar");
        // Posted before the sync, so subscribers see a login whatever the sync result is.
        EventBus.getDefault().post(new UserLoginEvent());
        try{
            // Both callbacks send the login broadcast and finish this screen; only the toast text
            // differs.
            CyanSdk.getInstance(this).setAccountInfo(info, new CallBack() {
                @Override
                public void success() {
                    Application.showToastShort("同步成功");
                    Application.sendLoginBroadcast();
                    finish();
                }

                @Override
                public void error(CyanException e) {
                    e.printStackTrace();
                    Application.showToastShort("同步失败:"+(e.getMessage()==null?"":e.getMessage()));
                    Application.sendLoginBroadcast();
                    finish();
                }
            });
        }catch(Exception e){
            e.printStackTrace();
            Application.setAccessToken("");
            Application.setUserInfo("");
            Application.showToastShort("同步失败");
        }
    }


}
