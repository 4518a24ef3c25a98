/*
 * Edits a shipping address and posts it to the server. init takes the address passed in, or an
 * empty one, fills the form from it and copies its region fields into a second Address,
 * mPostAddress, which collects what will be sent. The region picker dialog updates mPostAddress
 * and the location text together. handleSaveAddress validates the inputs in order, copies them
 * into mPostAddress and calls ExchangeApi.saveAddress with mHandler; on success the saved address
 * is returned to the caller as the activity result and the screen closes.
 */
package com.ez.android.activity.exchange;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ez.android.R;
import com.ez.android.activity.BaseSlidingBackActivity;
import com.ez.android.activity.exchange.view.wheel.AddressDialog;
import com.ez.android.activity.login.LoginActivity;
import com.ez.android.api.ApiResponse;
import com.ez.android.api.ApiResponseHandler;
import com.ez.android.api.remote.ExchangeApi;
import com.ez.android.base.Application;
import com.ez.android.model.exchange.Address;
import com.ez.android.skin.SkinsUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.telvitia.common.kit.util.TDevice;
import com.umeng.analytics.MobclickAgent;

public class ExchangeUpdateAddressActivity extends BaseSlidingBackActivity{

    /**
     * Used both as the input extra read in init and as the result extra written on success, so
     * callers read the updated Address with the same key.
     */
    public static final String KEY_ADDRESS = "key_address";
    private View mRoot,line,mContainer;
    private TextView mTvLbName,mTvLbTel,mTvLbCode,mTvLbLocation,mTvLbStreet;
    private TextView mTvLocation;
    private EditText mEtName,mEtTel,mEtCode,mEtStreet;
    /**
     * mAddress is the address as received and is only read; mPostAddress is the one edited and
     * posted, keeping picker choices apart from the starting values.
     */
    private Address mAddress,mPostAddress;

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onSkinChangedActivity() {
        // Dereferences every view field, so it must run after init has found them all.
        mRoot.setBackgroundColor(SkinsUtil.getColor(this, "window_background"));
        mContainer.setBackgroundColor(SkinsUtil.getColor(this, "list_item_background_normal"));
        line.setBackgroundColor(SkinsUtil.getColor(this,"list_divider_color"));

        mTvLbName.setTextColor(SkinsUtil.getColorStateList(this,"desc_color"));
        mTvLbTel.setTextColor(SkinsUtil.getColorStateList(this,"desc_color"));
        mTvLbCode.setTextColor(SkinsUtil.getColorStateList(this,"desc_color"));
        mTvLbLocation.setTextColor(SkinsUtil.getColorStateList(this,"desc_color"));
        mTvLbStreet.setTextColor(SkinsUtil.getColorStateList(this,"desc_color"));

        mTvLocation.setTextColor(SkinsUtil.getColorStateList(this,"title_color"));
        // The hint gets the same colour as the text, so the hint shown while no region is chosen
        // is styled like a value.
        mTvLocation.setHintTextColor(SkinsUtil.getColorStateList(this,"title_color"));
        mEtName.setTextColor(SkinsUtil.getColorStateList(this,"title_color"));
        mEtTel.setTextColor(SkinsUtil.getColorStateList(this,"title_color"));
        mEtCode.setTextColor(SkinsUtil.getColorStateList(this,"title_color"));
        mEtStreet.setTextColor(SkinsUtil.getColorStateList(this,"title_color"));

        View aView = getSupportActionBar().getCustomView();
        if (aView != null) {
            aView.setBackgroundColor(SkinsUtil
                    .getColor(this, "main_navigation_background"));
        }
    }

    @Override
    protected void initActionBar(ActionBar actionBar) {
        super.initActionBar(actionBar);
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        View view = getLayoutInflater().inflate(
                R.layout.custom_actionbar_back_title, null);
        view.findViewById(R.id.tv_back).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBackPressed();
                    }
                });
        ((TextView) view.findViewById(R.id.tv_title))
                .setText(R.string.exchange_update_address);
        actionBar.setCustomView(view, new ActionBar.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        fixedActionBarLeftPadding();
    }

    @Override
    protected void init() {
        super.init();
        mAddress = getIntent().getParcelableExtra(KEY_ADDRESS);
        // Without an extra the form starts from a blank Address rather than failing on null.
        if(mAddress == null){
            mAddress = new Address();
        }
        mPostAddress = new Address();
        mRoot = findViewById(R.id.root);
        line = findViewById(R.id.line);
        mContainer = findViewById(R.id.ly_container);

        mTvLbName = (TextView) findViewById(R.id.tv_lb_name);
        mTvLbTel = (TextView) findViewById(R.id.tv_lb_tel);
        mTvLbCode = (TextView) findViewById(R.id.tv_lb_code);
        mTvLbLocation = (TextView) findViewById(R.id.tv_lb_location);
        mTvLbStreet = (TextView) findViewById(R.id.tv_lb_street);

        findViewById(R.id.btn_clear).setOnClickListener(this);
        findViewById(R.id.btn_save).setOnClickListener(this);
        findViewById(R.id.ly_address).setOnClickListener(this);

        mEtName = (EditText) findViewById(R.id.et_name);
        mEtTel = (EditText) findViewById(R.id.et_tel);
        mEtCode = (EditText) findViewById(R.id.et_code);
        mEtStreet = (EditText) findViewById(R.id.et_street);
        mTvLocation = (TextView) findViewById(R.id.tv_location);

        mEtName.setText(mAddress.getName());
        mEtTel.setText(mAddress.getPhone());
        mEtCode.setText(mAddress.getPostCode());
        // The region text is the non-empty parts joined with no separator, e.g. province "P", no
        // city and community "C" give "PC"; the raw values, empty or not, are still copied to
        // mPostAddress.
        String aLocation = "";
        if(!TextUtils.isEmpty(mAddress.getProvince())){
            aLocation += mAddress.getProvince();
        }
        mPostAddress.setProvince(mAddress.getProvince());
        if(!TextUtils.isEmpty(mAddress.getCity())){
            aLocation += mAddress.getCity();
        }
        mPostAddress.setCity(mAddress.getCity());
        if(!TextUtils.isEmpty(mAddress.getCommunity())){
            aLocation += mAddress.getCommunity();
        }
        mPostAddress.setCommunity(mAddress.getCommunity());
        // District is copied from the received address as is, not derived from the other parts.
        mPostAddress.setDistrict(mAddress.getDistrict());
        mTvLocation.setText(aLocation);
        mEtStreet.setText(mAddress.getAddress());
        onSkinChangedActivity();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.ly_address:
                // A new dialog is created on each tap; its listener writes straight into
                // mPostAddress and the location text.
                AddressDialog addressDialog = new AddressDialog(this);
                addressDialog.setOnLocationListener(new AddressDialog.OnLocationClickListener() {
                    @Override
                    public void onLocationClick(String province, String city, String community) {
                        // Same concatenation as in init, so the shown text and the stored region
                        // stay consistent after each pick.
                        String aLocation = "";
                        if(!TextUtils.isEmpty(province)){
                            aLocation +=  province;
                        }
                        mPostAddress.setProvince(province);
                        if(!TextUtils.isEmpty(city)){
                            aLocation +=  city;
                        }
                        mPostAddress.setCity(city);
                        if(!TextUtils.isEmpty(community)){
                            aLocation +=  community;
                        }
                        mPostAddress.setCommunity(community);
                        // The callback has no separate district parameter, so district receives
                        // the community value.
                        mPostAddress.setDistrict(community);
                        mTvLocation.setText(aLocation);
                    }
                });
                addressDialog.setCancelable(true);
                addressDialog.setCanceledOnTouchOutside(true);
                // The dialog is seeded from mAddress, the address as received, not from
                // mPostAddress.
                addressDialog.initAddress(mAddress);
                addressDialog.show();
                break;
            case R.id.btn_clear:
                // Clearing empties only the visible fields; mPostAddress keeps its region, but the
                // empty location text makes save stop at the region check until a new pick is
                // made.
                mEtCode.getText().clear();
                mEtName.getText().clear();
                mEtTel.getText().clear();
                mEtStreet.getText().clear();
                mTvLocation.setText("");
                break;
            case R.id.btn_save:
                handleSaveAddress();
                break;
        }
    }

    /**
     * Checks run in order name, phone, post code, region, street; the first empty one stops the
     * save with a toast and, for editable fields, focus. Only emptiness is checked, not format.
     */
    private void handleSaveAddress() {
        String aName = mEtName.getText().toString();
        if(TextUtils.isEmpty(aName)){
            mEtName.requestFocus();
            Application.showToastShort("请输入收货人地址");
            return;
        }
        String aPhone = mEtTel.getText().toString();
        if(TextUtils.isEmpty(aPhone)){
            mEtTel.requestFocus();
            Application.showToastShort("请输入手机号码");
            return;
        }
        String aCode = mEtCode.getText().toString();
        if(TextUtils.isEmpty(aCode)){
            mEtCode.requestFocus();
            Application.showToastShort("请输入邮政编码");
            return;
        }
        // The region is checked through its displayed text, which only init or the picker sets; it
        // gets no focus because it is not editable.
        String aLocation = mTvLocation.getText().toString();
        if(TextUtils.isEmpty(aLocation)){
            Application.showToastShort("请选择地区");
            return;
        }
        String aStreet = mEtStreet.getText().toString();
        if(TextUtils.isEmpty(aStreet)){
            mEtStreet.requestFocus();
            Application.showToastShort("请输入所在街道");
            return;
        }
        // Form values are written into mPostAddress only after every check passes, so a rejected
        // attempt leaves it changed by picker choices alone.
        TDevice.hideSoftKeyboard(getCurrentFocus());
        mPostAddress.setName(aName);
        mPostAddress.setPhone(aPhone);
        mPostAddress.setPostCode(aCode);
        mPostAddress.setAddress(aStreet);
        // The wait dialog shown here is hidden again by the handler's success and failure
        // callbacks.
        showWaitDialog();
        ExchangeApi.saveAddress(mPostAddress,mHandler);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_exchange_update_address;
    }

    /**
     * Created once per activity as a field initialiser; its callbacks use the activity's methods
     * and mPostAddress directly.
     */
    private AsyncHttpResponseHandler mHandler = new ApiResponseHandler() {
        @Override
        public void onRealSuccess(ApiResponse aResponse) throws Exception {
            // The result carries mPostAddress itself, holding the posted values, under KEY_ADDRESS
            // with RESULT_OK.
            Application.showToastShort("收货地址已更新");
            hideWaitDialog();
            Intent aData = new Intent();
            aData.putExtra(KEY_ADDRESS,mPostAddress);
            setResult(Activity.RESULT_OK,aData);
            finish();
        }

        @Override
        public void onFailure(Throwable throwable, ApiResponse aApiResponse) {
            // The activity stays open on failure so the user can correct the form and save again.
            Application.showToastShort(aApiResponse.getMessage());
            hideWaitDialog();
        }

        @Override
        public void onTokenExpire(ApiResponse response) {
            // An expired token sends the user to the login screen instead of showing an error
            // toast.
            LoginActivity.goLogin(ExchangeUpdateAddressActivity.this, true);
        }
    };
}
