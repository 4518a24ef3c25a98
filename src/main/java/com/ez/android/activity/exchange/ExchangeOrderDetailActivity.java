/*
 * Shows one exchange order, passed in as a parcelable extra, on a read-only detail screen. init
 * looks up every view, applies the current skin colours, then calls fillUI, which writes the
 * order's status, total, receiver, shipping, item and remark into those views.
 * onSkinChangedActivity recolours the same views from named skin keys, so it depends on init
 * having found them first. Tapping the item block opens the item's own detail screen, built from
 * the order's id, title and thumbnail. onResume and onPause report the page session to Umeng
 * analytics.
 */
package com.ez.android.activity.exchange;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ez.android.R;
import com.ez.android.activity.BaseSlidingBackActivity;
import com.ez.android.model.exchange.Exchange;
import com.ez.android.model.exchange.Order;
import com.ez.android.skin.SkinsUtil;
import com.telvitia.common.kit.util.DateUtil;
import com.telvitia.common.ui.slideback.IntentUtils;
import com.umeng.analytics.MobclickAgent;

public class ExchangeOrderDetailActivity extends BaseSlidingBackActivity{

    /**
     * Extra key under which callers put the Order parcelable; init reads it back with
     * getParcelableExtra.
     */
    public static final String KEY_ORDER = "key_order";
    private View mRoot;
    private TextView mTvStatus,mTvTotalPrice;
    private View mLyTop,mLyWuLiuContainer;
    private View line1,line2,line3,line4;
    private TextView mTvReceiveName,mTvTel,mTvAddress;
    private TextView mTvWuLiuName,mTvWuLiuCode,mTvWuLiuTime;
    private View mLyExchangeInfo,mLyRemark;
    private ImageView mIvIcon;
    private TextView mTvExchangeName,mTvSizeColor,mTvPrice,mTvOrgPrice;
    private TextView mTvOrderNo,mTvOrderTime,mTvRemark,mTvLbRemark;
    private Order mOrder;

    @Override
    public void onSkinChangedActivity() {
        // The custom view comes from initActionBar; the null check skips recolouring when the
        // action bar has no custom view.
        View aView = getSupportActionBar().getCustomView();
        if (aView != null) {
            aView.setBackgroundColor(SkinsUtil
                    .getColor(this, "main_navigation_background"));
        }

        mRoot.setBackgroundColor(
                SkinsUtil.getColor(this, "window_background"));
        // The four dividers share one colour key and the three block containers below share
        // another, so a skin change keeps each group uniform.
        line1.setBackgroundColor(SkinsUtil.getColor(this,"list_divider_color"));
        line2.setBackgroundColor(SkinsUtil.getColor(this,"list_divider_color"));
        line3.setBackgroundColor(SkinsUtil.getColor(this,"list_divider_color"));
        line4.setBackgroundColor(SkinsUtil.getColor(this,"list_divider_color"));
        mLyTop.setBackgroundColor(SkinsUtil.getColor(this,"list_item_background_normal"));
        mLyExchangeInfo.setBackgroundColor(SkinsUtil.getColor(this,"list_item_background_normal"));
        mLyRemark.setBackgroundColor(SkinsUtil.getColor(this,"list_item_background_normal"));

        // Text colours are applied as colour state lists, which setTextColor accepts, so
        // state-dependent colours from the skin carry over.
        mTvExchangeName.setTextColor(SkinsUtil.getColorStateList(this,"title_color"));
        mTvOrgPrice.setTextColor(SkinsUtil.getColorStateList(this,"desc_color"));
        mTvSizeColor.setTextColor(SkinsUtil.getColorStateList(this,"desc_color"));
        mTvLbRemark.setTextColor(SkinsUtil.getColorStateList(this,"desc_color"));
        mTvRemark.setTextColor(SkinsUtil.getColorStateList(this,"title_color"));
        mTvOrderNo.setTextColor(SkinsUtil.getColorStateList(this,"desc_color"));
        mTvOrderTime.setTextColor(SkinsUtil.getColorStateList(this,"desc_color"));
        mTvReceiveName.setTextColor(SkinsUtil.getColorStateList(this,"title_color"));
        mTvTel.setTextColor(SkinsUtil.getColorStateList(this,"title_color"));
        mTvAddress.setTextColor(SkinsUtil.getColorStateList(this,"desc_color"));
        mTvWuLiuName.setTextColor(SkinsUtil.getColorStateList(this,"desc_color"));
        mTvWuLiuCode.setTextColor(SkinsUtil.getColorStateList(this,"desc_color"));
        mTvWuLiuTime.setTextColor(SkinsUtil.getColorStateList(this,"desc_color"));
    }

    @Override
    protected void initActionBar(ActionBar actionBar) {
        super.initActionBar(actionBar);
        // Only DISPLAY_SHOW_CUSTOM is set, so the default title and home icon are hidden and the
        // inflated back-and-title bar takes the whole action bar.
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        View view = getLayoutInflater().inflate(
                R.layout.custom_actionbar_back_title, null);
        view.findViewById(R.id.tv_back).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The custom back label stands in for the hidden home button and routes
                        // taps to the normal back handling.
                        onBackPressed();
                    }
                });
        ((TextView) view.findViewById(R.id.tv_title))
                .setText(R.string.exchange_order_detail);
        actionBar.setCustomView(view, new ActionBar.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        fixedActionBarLeftPadding();
    }

    @Override
    protected void init() {
        super.init();
        // The order must be supplied under KEY_ORDER; fillUI reads its fields without a null
        // check.
        mOrder = getIntent().getParcelableExtra(KEY_ORDER);
        mRoot = findViewById(R.id.root);
        mTvStatus = (TextView) findViewById(R.id.tv_status);
        mTvTotalPrice = (TextView) findViewById(R.id.tv_total_price);
        line1 = findViewById(R.id.line1);
        mLyTop = findViewById(R.id.ly_top);
        mTvReceiveName = (TextView) findViewById(R.id.tv_receive_name);
        mTvTel = (TextView) findViewById(R.id.tv_tel);
        mTvAddress = (TextView) findViewById(R.id.tv_address);
        line2 = findViewById(R.id.line2);
        mLyWuLiuContainer = findViewById(R.id.ly_wuliu_container);
        mTvWuLiuName = (TextView) findViewById(R.id.tv_wuliu_name);
        mTvWuLiuCode = (TextView) findViewById(R.id.tv_wuliu_code);
        mTvWuLiuTime = (TextView) findViewById(R.id.tv_wuliu_time);
        line3 = findViewById(R.id.line3);
        line4 = findViewById(R.id.line4);
        mLyExchangeInfo = findViewById(R.id.ly_exchange_info);
        // The activity itself is the click listener; onClick tells this block apart by its view
        // id.
        mLyExchangeInfo.setOnClickListener(this);
        mIvIcon = (ImageView) findViewById(R.id.iv_icon);
        mTvExchangeName = (TextView) findViewById(R.id.tv_name_exchange);
        mTvSizeColor = (TextView) findViewById(R.id.tv_size_color);
        mTvPrice = (TextView) findViewById(R.id.tv_price);
        mTvOrgPrice = (TextView) findViewById(R.id.tv_org_price);
        mTvOrderNo = (TextView) findViewById(R.id.tv_order_no);
        mTvOrderTime = (TextView) findViewById(R.id.tv_order_time);
        mTvLbRemark = (TextView) findViewById(R.id.tv_remark_lb);
        mTvRemark = (TextView) findViewById(R.id.tv_remark);
        mLyRemark = findViewById(R.id.ly_remark_container);
        // Skinning runs only after every view field above is assigned, because
        // onSkinChangedActivity dereferences each of them.
        onSkinChangedActivity();
        fillUI();
    }

    private void fillUI() {
        // 2: not yet shipped, 3: shipped
        switch (mOrder.getStatus()){
            // Statuses 2 and 3 each set a label and a matching background on both the status and
            // total-price views; any other status keeps whatever the layout defines.
            case 2:
                mTvStatus.setText(R.string.status_wfh);
                mTvStatus.setBackgroundResource(R.color.exchange_status_wfh);
                mTvTotalPrice.setBackgroundResource(R.color.exchange_status_wfh);
                break;
            case 3:
                mTvStatus.setText(R.string.status_yfh);
                mTvStatus.setBackgroundResource(R.color.exchange_status_yfh);
                mTvTotalPrice.setBackgroundResource(R.color.exchange_status_yfh);
                break;
            default:
                break;
        }
        // The total is derived, not stored: unit price times quantity, so a price of 50 with a
        // quantity of 3 shows 150 through the format string.
        mTvTotalPrice.setText(getString(R.string.format_order_total_price,mOrder.getPrice() * mOrder.getNum()));
        mTvReceiveName.setText(getString(R.string.format_receive_name,mOrder.getName()));
        mTvTel.setText(mOrder.getMobile());
        mTvAddress.setText(mOrder.getAddress());
        // Shipping details are shown only when a logistics record exists; without one the whole
        // block is removed from layout with GONE instead of showing empty rows.
        if(mOrder.getWuliu() != null){
            mTvWuLiuName.setText(getString(R.string.format_wuliu_name,mOrder.getWuliu().getWuliuName()));
            mTvWuLiuCode.setText(getString(R.string.format_wuliu_code,mOrder.getWuliu().getWuliuCode()));
            mTvWuLiuTime.setText(getString(R.string.format_wuliu_time,
                    DateUtil.getDateStr(mOrder.getWuliu().getSendTime(),"yyyy/MM/dd HH:mm")));
        }else{
            mLyWuLiuContainer.setVisibility(View.GONE);
        }
        // The thumbnail string is parsed as a URI and handed directly to the ImageView.
        mIvIcon.setImageURI(Uri.parse(mOrder.getThumb()));
        mTvExchangeName.setText(mOrder.getTitle());
        // Concatenating with an empty string turns the numeric price into text; passing an int to
        // setText would be taken as a string resource id.
        mTvPrice.setText(""+mOrder.getPrice());

        // One format string receives both the original price and the quantity.
        mTvOrgPrice.setText(getString(R.string.format_orgprice_num,mOrder.getOriPrice(),mOrder.getNum()));
        mTvOrderNo.setText(getString(R.string.format_order_no,mOrder.getOrderId()));
        mTvOrderTime.setText(getString(R.string.format_order_time,DateUtil.getDateStr(mOrder.getOrderTime(),"yyyy/MM/dd HH:mm")));
        // Colour and size are joined with a single space, so an empty colour leaves a leading
        // space.
        mTvSizeColor.setText(mOrder.getColor() + " " + mOrder.getSize());
        // An empty or null remark falls back to a fixed "no remark" string so the field never
        // looks blank.
        if(!TextUtils.isEmpty(mOrder.getRemark())){
            mTvRemark.setText(mOrder.getRemark());
        }else{
            mTvRemark.setText(R.string.no_remark);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng session tracking needs onResume and onPause paired in each activity for page time
        // to be measured.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.ly_exchange_info:
                // Ignores the tap when no order was delivered in the intent.
                if(mOrder == null){
                    return;
                }
                // Only id, name and thumbnail are copied into a new Exchange, so the next screen
                // receives a partial object keyed by the order's id.
                Exchange exchange = new Exchange();
                exchange.setId(mOrder.getId());
                exchange.setName(mOrder.getTitle());
                exchange.setThumb(mOrder.getThumb());
                Intent intent = new Intent(this, ExchangeDetailActivity.class);
                intent.putExtra("bundle_key_exchange",
                        exchange);
                IntentUtils.startPreviewActivity(this, intent, false);
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_exchange_order_detail;
    }
}
