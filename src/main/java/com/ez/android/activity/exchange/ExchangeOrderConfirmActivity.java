/*
 * Confirms an exchange order for one item: the launching intent supplies the item, a quantity cap,
 * a spec id and the chosen colour and size, and the screen shows them with a quantity stepper
 * whose totals are recomputed as quantity times the integer price. When the screen starts it
 * fetches the shipping address asynchronously. The loadingAddress flag and mAddress together
 * decide whether submit may proceed, and tapping the address row opens an editor whose result
 * replaces the address. Submitting goes through a confirmation dialog and then the order request;
 * on success the returned coin balance is written into the cached user info and the activity
 * finishes with RESULT_OK. An action bar popup menu opens profile, history or favorites, but sends
 * logged-out users to login first.
 */
package com.ez.android.activity.exchange;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.ListPopupWindow;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ez.android.R;
import com.ez.android.activity.ActivityHelper;
import com.ez.android.activity.BaseSlidingBackActivity;
import com.ez.android.activity.EventHelper;
import com.ez.android.activity.exchange.adapter.MenuAdapter;
import com.ez.android.activity.login.LoginActivity;
import com.ez.android.api.ApiResponse;
import com.ez.android.api.ApiResponseHandler;
import com.ez.android.api.remote.ExchangeApi;
import com.ez.android.base.Application;
import com.ez.android.model.exchange.Address;
import com.ez.android.model.exchange.Exchange;
import com.ez.android.skin.SkinsUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.telvitia.common.base.DialogHelper;
import com.telvitia.common.kit.util.TDevice;
import com.telvitia.common.ui.notify.PinterestDialog;
import com.telvitia.common.ui.slideback.IntentUtils;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

public class ExchangeOrderConfirmActivity extends BaseSlidingBackActivity {

    /**
     * Request code for the address editor; onActivityResult acts only on this code combined with
     * RESULT_OK.
     */
    private static final int REQUEST_CODE_ADD_ADDRESS = 10;
    /**
     * Intent extra keys read in init. KEY_EXCHANGE must carry an Exchange, because init
     * dereferences it without a null check. When absent, KEY_MAX_NUM defaults to 0, KEY_NUM to 1
     * and KEY_SID to -1.
     */
    public static final String KEY_EXCHANGE = "key_exchange";
    public static final String KEY_MAX_NUM = "key_max_num";
    public static final String KEY_SID = "key_sid";
    public static final String KEY_COLOR = "key_color";
    public static final String KEY_SIZE = "key_size";
    public static final String KEY_NUM = "key_num";

    private Exchange mExchange;
    /**
     * Upper bound for the plus button. With the default of 0 and a quantity of 1, the plus branch
     * never increments.
     */
    private int mMaxNum;
    /**
     * Order quantity. The minus and plus buttons keep it within 1..mMaxNum, but the starting value
     * from KEY_NUM is used as given.
     */
    private int mNum = 1;
    /**
     * Spec id forwarded unchanged to submitOrder; it is -1 when the launcher supplied none.
     */
    private int mSid = -1;
    /**
     * Current shipping address. Null shows the empty-address label and makes submit refuse with a
     * toast instead of opening the confirmation dialog.
     */
    private Address mAddress;
    private boolean loadAddressFail;

    private View mRoot;
    private View mLyAddressContainer;
    private EditText mEtRemark;
    private TextView mTvNameTel;
    private TextView mTvAddress;
    private TextView mTvEmptyAddress;
    private ImageView mIvIcon;
    private TextView mTvExchangeName;
    private TextView mTvPrice;
    private TextView mTvOrgPrice;
    private TextView mTvSizeColor;
    /**
     * Colour and size strings from the intent, used only for the label text, joined with a single
     * space.
     */
    private String mSelctedColor;
    private String mSelectedSize;
    private TextView mTvNum;
    private TextView mTvTotalPrice;
    private TextView mTvTotalPrice2;
    private TextView mTvTotalCount;
    private TextView mTvTotalCount2;
    private View mLyTotalContainer;
    private View mLyCountContainer;
    private View mLyExchangeInfo;
    private View line1;

    private TextView mTvLbAddress;
    private TextView mTvLbExchangeCount;
    private TextView mTvLbGong;
    private TextView mTvLbGe;
    private TextView mTvLbEz;
    private TextView mTvLbJian;

    /**
     * True from sendGetAddress until either address callback runs; while it is true, a submit tap
     * only shows a toast.
     */
    private boolean loadingAddress;

    @Override
    public void onSkinChangedActivity() {
        mRoot.setBackgroundColor(SkinsUtil.getColor(this, "window_background"));
        mLyAddressContainer.setBackgroundColor(SkinsUtil.getColor(this, "list_item_background_normal"));
        mLyCountContainer.setBackgroundColor(SkinsUtil.getColor(this, "list_item_background_normal"));
        mLyTotalContainer.setBackgroundColor(SkinsUtil.getColor(this, "list_item_background_normal"));
        mLyExchangeInfo.setBackgroundColor(SkinsUtil.getColor(this, "list_item_background_normal"));
        line1.setBackgroundColor(SkinsUtil.getColor(this, "list_divider_color"));

        mTvNameTel.setTextColor(SkinsUtil.getColorStateList(this, "title_color"));
        mTvAddress.setTextColor(SkinsUtil.getColorStateList(this, "desc_color"));
        mTvExchangeName.setTextColor(SkinsUtil.getColorStateList(this, "title_color"));
        mTvOrgPrice.setTextColor(SkinsUtil.getColorStateList(this, "desc_color"));
        mTvSizeColor.setTextColor(SkinsUtil.getColorStateList(this, "desc_color"));

        mTvLbAddress.setTextColor(SkinsUtil.getColorStateList(this, "title_color"));
        mTvLbExchangeCount.setTextColor(SkinsUtil.getColorStateList(this, "title_color"));
        mTvLbGong.setTextColor(SkinsUtil.getColorStateList(this, "title_color"));
        mTvLbGe.setTextColor(SkinsUtil.getColorStateList(this, "title_color"));
        mTvLbJian.setTextColor(SkinsUtil.getColorStateList(this, "title_color"));
        mTvLbEz.setTextColor(SkinsUtil.getColorStateList(this, "title_color"));
        mTvNum.setTextColor(SkinsUtil.getColorStateList(this, "title_color"));
        mEtRemark.setBackgroundDrawable(SkinsUtil.getDrawable(this, "textfield_selector"));
        mEtRemark.setTextColor(SkinsUtil.getColor(this, "title_color"));
        mEtRemark.setHintTextColor(SkinsUtil.getColor(this, "desc_color"));

        View custom = getSupportActionBar().getCustomView();
        if (custom != null) {
            custom.setBackgroundColor(SkinsUtil.getColor(this, "main_navigation_background"));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == REQUEST_CODE_ADD_ADDRESS && resultCode == RESULT_OK) {
            mAddress = intent.getParcelableExtra("key_address");
            if (mAddress != null) {
                loadAddressFail = false;
            } else {
                loadAddressFail = true;
            }
            fillAddressUI();
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    protected void initActionBar(ActionBar actionBar) {
        super.initActionBar(actionBar);
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.custom_actionbar_back_title, null);
        view.findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        TextView tvTitle = ((TextView) view.findViewById(R.id.tv_title));
        tvTitle.setText(R.string.exchange_order_comfirm);
        final View right = view.findViewById(R.id.tv_right);
        right.setBackgroundResource(R.drawable.btn_actionbar_more_selector);
        right.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    // Shifts the popup up by the anchor height plus 8 dp so it overlaps the
                    // button; for example, a 48 px anchor on a device where 8 dp is 16 px gives an
                    // offset of -64. Any exception from showing is caught and printed, so the tap
                    // does not crash the screen.
                    mMenuDialog.setVerticalOffset((int) -(right.getHeight() + TDevice.dpToPixel(8)));
                    mMenuDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        mMenuDialog = new ListPopupWindow(this);
        mMenuAdapter = new MenuAdapter();
        mMenuDialog.setAdapter(mMenuAdapter);
        mMenuDialog.setAnchorView(right);
        mMenuDialog.setModal(true);
        mMenuDialog.setWidth((int) TDevice.dpToPixel(200));
        mMenuDialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Every menu item requires login. A logged-out tap opens login and returns before
                // dismiss, so the popup stays open. Positions 0, 1 and 2 open profile, history and
                // favorites; any other position only dismisses.
                if (!Application.hasLogin()) {
                    LoginActivity.goLogin(ExchangeOrderConfirmActivity.this, true);
                    return;
                }
                if (position == 0) {
                    ActivityHelper.goMyProfile(ExchangeOrderConfirmActivity.this, true);
                } else if (position == 1) {
                    ActivityHelper.goExchangeHistory(ExchangeOrderConfirmActivity.this, true);
                } else if (position == 2) {
                    ActivityHelper.goMyFavorites(3, ExchangeOrderConfirmActivity.this,
                            true);
                }
                mMenuDialog.dismiss();
            }
        });

        actionBar.setCustomView(view, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,
                ActionBar.LayoutParams.MATCH_PARENT));
        fixedActionBarLeftPadding();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        mMenuAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void init() {
        super.init();
        mExchange = getIntent().getParcelableExtra(KEY_EXCHANGE);
        mMaxNum = getIntent().getIntExtra(KEY_MAX_NUM, 0);
        mNum = getIntent().getIntExtra(KEY_NUM, 1);
        mSid = getIntent().getIntExtra(KEY_SID, -1);
        mSelctedColor = getIntent().getStringExtra(KEY_COLOR);
        mSelectedSize = getIntent().getStringExtra(KEY_SIZE);

        mRoot = findViewById(R.id.root);
        mLyAddressContainer = findViewById(R.id.ly_address_container);
        mLyCountContainer = findViewById(R.id.ly_count_container);
        mLyTotalContainer = findViewById(R.id.ly_total_container);
        mLyExchangeInfo = findViewById(R.id.ly_exchange_info);
        line1 = findViewById(R.id.line1);

        mTvLbAddress = ((TextView) findViewById(R.id.tv_lb_address));
        mTvLbExchangeCount = ((TextView) findViewById(R.id.tv_lb_exchange_count));
        mTvLbGong = ((TextView) findViewById(R.id.tv_lb_gong));
        mTvLbGe = ((TextView) findViewById(R.id.tv_lb_ge));
        mTvLbEz = ((TextView) findViewById(R.id.tv_lb_ez));
        mTvLbJian = ((TextView) findViewById(R.id.tv_lb_jian));

        mEtRemark = (EditText) findViewById(R.id.et_remark);

        findViewById(R.id.btn_submit).setOnClickListener(this);
        findViewById(R.id.rl_address).setOnClickListener(this);
        mTvNameTel = (TextView) findViewById(R.id.tv_name);
        mTvAddress = (TextView) findViewById(R.id.tv_address);
        mTvEmptyAddress = (TextView) findViewById(R.id.tv_empty_address);
        mIvIcon = (ImageView) findViewById(R.id.iv_icon);
        mTvExchangeName = (TextView) findViewById(R.id.tv_name_exchange);
        mTvPrice = (TextView) findViewById(R.id.tv_price);
        mTvOrgPrice = (TextView) findViewById(R.id.tv_org_price);
        mTvSizeColor = (TextView) findViewById(R.id.tv_size_color);

        mTvTotalPrice = (TextView) findViewById(R.id.tv_total_price);
        mTvTotalPrice2 = (TextView) findViewById(R.id.tv_total_price2);
        mTvTotalCount = (TextView) findViewById(R.id.tv_total_count);
        mTvTotalCount2 = (TextView) findViewById(R.id.tv_total_count2);

        findViewById(R.id.iv_minus).setOnClickListener(this);
        findViewById(R.id.iv_plus).setOnClickListener(this);
        mTvNum = (TextView) findViewById(R.id.tv_num);

        mIvIcon.setImageURI(Uri.parse(mExchange.getThumb()));
        mTvExchangeName.setText(mExchange.getName());
        mTvPrice.setText(mExchange.getPrice().toString());
        // ORs in the strike-through flag so the paint flags already set on the original price are
        // kept.
        mTvOrgPrice.setPaintFlags(mTvOrgPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        mTvOrgPrice.setText(getString(R.string.ori_price_format,
                mExchange.getOriPrice().toString()));
        mTvSizeColor.setText(mSelctedColor + " " + mSelectedSize);
        mTvNum.setText(mNum + "");

        onSkinChangedActivity();
        updateCountAndPrice();

        sendGetAddress();
    }

    /**
     * Both count labels show mNum, and both total labels show mNum times the integer part of the
     * price from intValue. For example, a price of 12.9 becomes 12, so a quantity of 3 gives 36.
     * The confirmation dialog uses the same formula, so the amount it asks about matches what is
     * shown.
     */
    private void updateCountAndPrice() {
        int n = mNum;
        mTvTotalCount.setText(n + "");
        mTvTotalCount2.setText(n + "");
        int totalPrice = n * mExchange.getPrice().intValue();
        mTvTotalPrice.setText(totalPrice + "");
        mTvTotalPrice2.setText(totalPrice + "");
    }

    private void sendGetAddress() {
        // The flag is set before the request so a submit tap during the fetch is rejected; both
        // handler callbacks clear it.
        loadingAddress = true;
        ExchangeApi.getAddress(mAddressHandler);
    }

    private void fillAddressUI() {
        // Joins province, city and community with no separators, skipping any that are empty, then
        // always appends the detail address. For example, province "A", an empty city, community
        // "C" and address "D" give "ACD". The visible views then switch between the name and
        // address pair and the empty label.
        if (mAddress != null) {
            mTvNameTel.setText(mAddress.getName() + " " + mAddress.getPhone());
            String addr = "";
            if (!TextUtils.isEmpty(mAddress.getProvince())) {
                addr += mAddress.getProvince();
            }
            if (!TextUtils.isEmpty(mAddress.getCity())) {
                addr += mAddress.getCity();
            }
            if (!TextUtils.isEmpty(mAddress.getCommunity())) {
                addr += mAddress.getCommunity();
            }
            addr += mAddress.getAddress();
            mTvAddress.setText(addr);
            mTvNameTel.setVisibility(View.VISIBLE);
            mTvAddress.setVisibility(View.VISIBLE);
            mTvEmptyAddress.setVisibility(View.GONE);
        } else {
            mTvNameTel.setVisibility(View.GONE);
            mTvAddress.setVisibility(View.GONE);
            mTvEmptyAddress.setVisibility(View.VISIBLE);
        }
    }

    /**
     * On success, builds an Address from the response data object. If Address.make yields null,
     * the empty state is shown and submit will refuse. On failure, mAddress keeps whatever value
     * it had before. In both cases the UI is refreshed before loadingAddress is cleared.
     */
    private AsyncHttpResponseHandler mAddressHandler = new ApiResponseHandler() {

        @Override
        public void onRealSuccess(ApiResponse reponse) throws Exception {
            mAddress = Address.make((JSONObject) reponse.getData());
            if (mAddress != null) {
                loadAddressFail = false;
            }
            fillAddressUI();
            loadingAddress = false;
        }

        @Override
        public void onFailure(Throwable throwable, ApiResponse response) {
            loadAddressFail = true;
            fillAddressUI();
            loadingAddress = false;

        }

    };

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.rl_address) {
            Intent intent = new Intent(this, ExchangeUpdateAddressActivity.class);
            intent.putExtra("key_address", mAddress);
            IntentUtils.startPreviewActivityResult(this, intent, true, REQUEST_CODE_ADD_ADDRESS);
        } else if (id == R.id.iv_minus) {
            // Minus never goes below 1 and plus never goes above mMaxNum. The label and totals are
            // refreshed even when a bound stops the change.
            if (mNum > 1) {
                mNum--;
            }
            mTvNum.setText(mNum + "");
            updateCountAndPrice();
        } else if (id == R.id.iv_plus) {
            if (mNum < mMaxNum) {
                mNum++;
            }
            mTvNum.setText(mNum + "");
            updateCountAndPrice();
        } else if (id == R.id.btn_submit) {
            // The checks run in order: address still loading, then address missing, and only then
            // the confirmation dialog. This keeps an order from being sent without a shipping
            // address.
            if (loadingAddress) {
                Application.showToastShort("\u6b63\u5728\u83b7\u53d6\u4f60\u7684\u6536\u8d27\u5730\u5740\uff0c\u8bf7\u7a0d\u540e");
            } else if (mAddress == null) {
                Application.showToastShort("\u4f60\u8fd8\u6ca1\u6709\u8bbe\u7f6e\u6536\u8d27\u5730\u5740");
            } else {
                // The remark is read when submit is tapped, so text typed while the dialog is open
                // is not sent. mNum, by contrast, is read inside the positive-button listener.
                final String remark = mEtRemark.getText().toString();
                PinterestDialog dialog = DialogHelper
                        .getPinterestDialogCancelable(ExchangeOrderConfirmActivity.this);
                dialog.setMessage("\u786e\u5b9a\u8981\u82b1\u8d39" + mNum * mExchange.getPrice().intValue()
                        + "\u4e2aEZ\u5e01\u5151\u6362\u8be5\u5546\u54c1\u5417\uff1f");
                dialog.setNegativeButton(R.string.cancel, null);
                dialog.setPositiveButton(R.string.exchange, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Closes the confirmation before showing the wait dialog; mSubmitHandler
                        // hides the wait dialog on success or failure.
                        dialog.dismiss();
                        showWaitDialog();
                        ExchangeApi.submitOrder(mExchange.getId(), mNum, mSid, remark,
                                mSubmitHandler);
                        EventHelper.onEvent(ExchangeOrderConfirmActivity.this,
                                "EXCHANGE_DETAIL_SUBMIT_ORDER");
                    }
                });
                dialog.show();
            }
        }
    }

    /**
     * Handles the order response. On success the server returns the new coin balance as "ezcoin",
     * which is stored under "ezb" in the cached user JSON. On failure it shows the server message,
     * hides the wait dialog and stays on this screen, so the user can submit again. On token
     * expiry it opens login.
     */
    private AsyncHttpResponseHandler mSubmitHandler = new ApiResponseHandler() {

        @Override
        public void onRealSuccess(ApiResponse reponse) throws Exception {
            int ez = ((JSONObject) reponse.getData()).getInt("ezcoin");
            // Update user info
            String userString = Application.getUserInfo();
            // The cached user info is patched rather than refetched, so only the "ezb" field
            // changes; every other field keeps whatever value was stored before the order.
            JSONObject jsonObject = new JSONObject(userString);
            jsonObject.put("ezb", ez);
            Application.setUserInfo(jsonObject.toString());

            Application.showToastShort("\u5151\u6362\u6210\u529f");
            hideWaitDialog();

            // RESULT_OK tells the launching activity that the exchange went through before this
            // screen finishes.
            setResult(RESULT_OK);
            finish();
        }

        @Override
        public void onFailure(Throwable throwable, ApiResponse response) {
            Application.showToastShort(response.getMessage());
            hideWaitDialog();
        }

        @Override
        public void onTokenExpire(ApiResponse reponse) {
            LoginActivity.goLogin(ExchangeOrderConfirmActivity.this, true);

        }
    };
    /**
     * Both are created in initActionBar rather than at field initialization, so they are null
     * until that runs.
     */
    private MenuAdapter mMenuAdapter;
    private ListPopupWindow mMenuDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_exchange_order_comfirm;
    }
}
