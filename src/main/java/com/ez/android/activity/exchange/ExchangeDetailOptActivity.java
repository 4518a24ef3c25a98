/*
 * Lets the user choose a colour, a size and a quantity for the Exchange passed in the intent, then
 * hands that choice to the order confirmation screen. init binds the views, and fillUI builds one
 * chip per colour in a FlowLayout. Choosing a colour rebuilds the size chips through
 * shouldGenerateSizeUI and generateSize. Each size change resets mNum and the stock label from
 * that size's stock. mSelectedColor, mSelectedSize and mNum are shared by the chip listeners and
 * onClick, whose plus and minus keep the quantity within stock. The action bar's right button
 * opens a popup menu that routes logged-in users to their profile, history or favourites.
 */
package com.ez.android.activity.exchange;

import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.ListPopupWindow;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ez.android.R;
import com.ez.android.activity.ActivityHelper;
import com.ez.android.activity.BaseSlidingBackActivity;
import com.ez.android.activity.EventHelper;
import com.ez.android.activity.exchange.adapter.MenuAdapter;
import com.ez.android.activity.login.LoginActivity;
import com.ez.android.base.Application;
import com.ez.android.model.exchange.ColorAttr;
import com.ez.android.model.exchange.Exchange;
import com.ez.android.model.exchange.SizeAttr;
import com.ez.android.skin.SkinsUtil;
import com.telvitia.common.kit.util.TDevice;
import com.telvitia.common.ui.slideback.IntentUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.apmem.tools.layouts.FlowLayout;

public class ExchangeDetailOptActivity extends BaseSlidingBackActivity {
    /**
     * Intent extra holding the Exchange parcelable; it must be present, because fillUI
     * dereferences mExchange without a null check.
     */
    public static final String KEY_EXCHANGE = "key_exchange";
    private ImageView mIvIcon;
    private TextView mTvName, mTvPrice, mTvOrgPrice;
    /**
     * mTvKuCun shows the stock of the selected size, or the product's own count when there are no
     * colours.
     */
    private TextView mTvLbColor, mTvLbSize, mTvLbCount, mTvKuCun;
    private TextView mTvCount;
    /**
     * 容器
     **/
    private FlowLayout mFlColorContainer, mFlSizeContainer;
    /**
     * 商品信息
     **/
    private Exchange mExchange;
    /**
     * 选中的颜色
     **/
    private ColorAttr mSelectedColor;
    /**
     * 选中的尺寸
     **/
    private SizeAttr mSelectedSize;
    /**
     * 数量
     **/
    private int mNum = 1;
    /**
     * Popup menu anchored to the action bar's right button; it and mMenuAdapter are created in
     * initActionBar, and onResume calls the adapter.
     */
    private ListPopupWindow mMenuDialog;
    private MenuAdapter mMenuAdapter;
    /**
     * Root view repainted with the skin's window background.
     */
    private View mRoot;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_exchange_detail_opt;
    }

    @Override
    protected void init() {
        super.init();
        // Reads the product before any view is filled; the views below must all be bound before
        // fillUI and onSkinChangedActivity touch them.
        mExchange = getIntent().getParcelableExtra(KEY_EXCHANGE);
        mRoot = findViewById(R.id.root);
        mIvIcon = (ImageView) findViewById(R.id.iv_icon);
        mTvName = (TextView) findViewById(R.id.tv_name);
        mTvPrice = (TextView) findViewById(R.id.tv_price);
        mTvOrgPrice = (TextView) findViewById(R.id.tv_org_price);
        mTvLbColor = (TextView) findViewById(R.id.tv_lb_color);
        mTvLbSize = (TextView) findViewById(R.id.tv_lb_size);
        mTvLbCount = (TextView) findViewById(R.id.tv_lb_count);
        mTvCount = (TextView) findViewById(R.id.tv_count);
        mTvKuCun = (TextView) findViewById(R.id.tv_kucun);
        mFlColorContainer = (FlowLayout) findViewById(R.id.fl_color_container);
        mFlSizeContainer = (FlowLayout) findViewById(R.id.fl_size_container);
        fillUI();
        // Minus, plus and submit are all handled by this activity's onClick, switched on view id.
        findViewById(R.id.iv_minus).setOnClickListener(this);
        findViewById(R.id.iv_plus).setOnClickListener(this);
        findViewById(R.id.btn_submit).setOnClickListener(this);
        onSkinChangedActivity();
    }

    @Override
    public void onSkinChangedActivity() {
        mRoot.setBackgroundColor(SkinsUtil.getColor(this, "window_background"));
        // The custom action bar view may be absent, so it is only recoloured when present.
        View customView = getSupportActionBar().getCustomView();
        if (customView != null) {
            customView.setBackgroundColor(SkinsUtil.getColor(this, "main_navigation_background"));
        }
        mTvName.setTextColor(SkinsUtil.getColorStateList(this, "title_color"));
        mTvOrgPrice.setTextColor(SkinsUtil.getColorStateList(this, "desc_color"));
        mTvCount.setTextColor(SkinsUtil.getColorStateList(this, "title_color"));
        mTvKuCun.setTextColor(SkinsUtil.getColorStateList(this, "desc_color"));
        mTvLbColor.setTextColor(SkinsUtil.getColorStateList(this, "desc_color"));
        mTvLbCount.setTextColor(SkinsUtil.getColorStateList(this, "desc_color"));
        mTvLbSize.setTextColor(SkinsUtil.getColorStateList(this, "desc_color"));
    }

    @Override
    protected void initActionBar(ActionBar bar) {
        super.initActionBar(bar);
        bar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        View view = getLayoutInflater().inflate(R.layout.custom_actionbar_back_title, null);
        view.findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        ((TextView) view.findViewById(R.id.tv_title)).setText(R.string.exchange_detail_opt);
        // Right-hand action bar button that opens the menu popup.
        final View right = view.findViewById(R.id.tv_right);
        right.setBackgroundResource(R.drawable.btn_actionbar_more_selector);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // A negative offset of the anchor height plus 8dp lifts the popup over its
                    // anchor, e.g. a 96px button at density 2 gives -(96 + 16) = -112. Exceptions
                    // from show are printed and ignored.
                    mMenuDialog.setVerticalOffset(-(int) (right.getHeight() + TDevice.dpToPixel(8)));
                    mMenuDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // The click listener above reads mMenuDialog at click time, so creating it here, after the
        // listener is set, still works.
        mMenuDialog = new ListPopupWindow(this);
        mMenuAdapter = new MenuAdapter();
        mMenuDialog.setAdapter(mMenuAdapter);
        mMenuDialog.setAnchorView(right);
        mMenuDialog.setModal(true);
        mMenuDialog.setWidth((int) TDevice.dpToPixel(200));
        mMenuDialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Logged-out users are sent to login; the popup is not dismissed on this path.
                if (!Application.hasLogin()) {
                    LoginActivity.goLogin(ExchangeDetailOptActivity.this, true);
                    return;
                }
                // Rows 0, 1 and 2 open profile, exchange history and favourites (passing 3 as
                // given); any other row only dismisses.
                if (position == 0) {//user
                    ActivityHelper.goMyProfile(ExchangeDetailOptActivity.this, true);
                } else if (position == 1) {//exchange history
                    ActivityHelper.goExchangeHistory(ExchangeDetailOptActivity.this, true);
                } else if (position == 2) {// my favorite
                    ActivityHelper.goMyFavorites(3, ExchangeDetailOptActivity.this, true);
                }
                mMenuDialog.dismiss();
            }
        });
        bar.setCustomView(view, new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        fixedActionBarLeftPadding();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws the menu rows each time the screen returns to the foreground; the analytics
        // resume here pairs with the pause in onPause.
        mMenuAdapter.notifyDataSetChanged();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Fills the name, prices and image, then handles three cases: a non-empty colour list builds
     * chips and preselects the first colour; an empty or null list hides the colour and size rows
     * and uses the product's own count as stock.
     */
    private void fillUI() {
        mIvIcon.setImageURI(Uri.parse(mExchange.getThumb()));
        mTvName.setText(mExchange.getName());
        mTvPrice.setText(mExchange.getPrice().toString());
        mTvOrgPrice.setText(Application.string(R.string.ori_price_format, mExchange.getOriPrice().toString()));
        // OR-ing keeps the existing paint flags and adds strike-through to the original price.
        mTvOrgPrice.setPaintFlags(mTvOrgPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        if (mExchange.getColors() != null) {
            final int N = mExchange.getColors().size();
            if (N > 0) {// 显示
                mTvLbColor.setVisibility(View.VISIBLE);
                mFlColorContainer.setVisibility(View.VISIBLE);
                // Chips are 40dp tall with 10dp right and bottom margins, e.g. 80px and 20px at
                // density 2.
                int dpHeight = (int) TDevice.dpToPixel(40);
                int dpMargin = (int) TDevice.dpToPixel(10);
                for (int i = 0; i < N; ++i) {
                    ColorAttr color = mExchange.getColors().get(i);
                    TextView tv = (TextView) inflateView(R.layout.item_attr);
                    tv.setText(color.getValue());
                    // The tag stores the chip's index so the click listener can look up the colour
                    // without capturing the loop variable.
                    tv.setTag(i);
                    FlowLayout.LayoutParams params = new FlowLayout.LayoutParams(FlowLayout.LayoutParams.WRAP_CONTENT, dpHeight);
                    params.rightMargin = dpMargin;
                    params.bottomMargin = dpMargin;
                    mFlColorContainer.addView(tv, params);
                    tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int index = (int) v.getTag();
                            ColorAttr color = mExchange.getColors().get(index);
                            mSelectedColor = color;
                            // Children are added in colour-list order, so child i is colour i;
                            // only the tapped chip ends up selected.
                            final int N = mExchange.getColors().size();
                            for (int i = 0; i < N; ++i) {
                                mFlColorContainer.getChildAt(i).setSelected(i == index);
                            }
                            // Picking a colour rebuilds the size list and selects its first size,
                            // which resets the quantity to 1 or 0 from that size's stock. With no
                            // sizes the old size views are removed and mSelectedSize is cleared.
                            shouldGenerateSizeUI(color);
                        }
                    });
                    // The first colour is preselected and its first size chosen through
                    // generateSize, which also sets the quantity and stock label.
                    if (i == 0) {
                        mSelectedColor = color;
                        tv.setSelected(true);
                        if (color.getSizeList().size() > 0) {
                            mTvLbSize.setVisibility(View.VISIBLE);
                            mFlSizeContainer.setVisibility(View.VISIBLE);
                            generateSize(color.getSizeList(), 0);
                        } else {
                            mTvLbSize.setVisibility(View.GONE);
                            mFlSizeContainer.setVisibility(View.GONE);
                            mFlSizeContainer.removeAllViews();
                        }
                    } else {
                        tv.setSelected(false);
                    }
                }
            } else {
                mTvLbColor.setVisibility(View.GONE);
                mFlColorContainer.setVisibility(View.GONE);
                mTvLbSize.setVisibility(View.GONE);
                mFlSizeContainer.setVisibility(View.GONE);
                mTvKuCun.setText(getString(R.string.format_kucun, mExchange.getCount()));
                // With no stock the quantity starts at 0 instead of 1; otherwise it keeps its
                // initial 1.
                if (mExchange.getCount() <= 0) {
                    mNum = 0;
                    mTvCount.setText("0");
                }
            }
        } else {
            mTvLbColor.setVisibility(View.GONE);
            mFlColorContainer.setVisibility(View.GONE);
            mTvLbSize.setVisibility(View.GONE);
            mFlSizeContainer.setVisibility(View.GONE);
            mTvKuCun.setText(getString(R.string.format_kucun, mExchange.getCount()));
            if (mExchange.getCount() <= 0) {
                mNum = 0;
                mTvCount.setText("0");
            }
        }
    }

    /**
     * Rebuilds the size row for a newly chosen colour, selecting its first size, or hides the row
     * when the colour has no sizes.
     */
    private void shouldGenerateSizeUI(ColorAttr color) {
        if (color.getSizeList().size() > 0) {
            mTvLbSize.setVisibility(View.VISIBLE);
            mFlSizeContainer.setVisibility(View.VISIBLE);
            generateSize(color.getSizeList(), 0);
        } else {
            mTvLbSize.setVisibility(View.GONE);
            mFlSizeContainer.setVisibility(View.GONE);
            mFlSizeContainer.removeAllViews();
            // With no size selected, plus, minus and submit fall back to the product's count as
            // stock.
            mSelectedSize = null;
        }
    }

    /**
     * Replaces the size chips with one per entry, marks selectedIndex as selected, and resets mNum
     * and the stock label from that size's stock.
     */
    private void generateSize(List<SizeAttr> colorList, int selectedIndex) {
        final int N = colorList.size();
        int dpHeight = (int) TDevice.dpToPixel(40);
        int dpMargin = (int) TDevice.dpToPixel(10);
        // Clearing first stops chips from a previously chosen colour staying in the row.
        mFlSizeContainer.removeAllViews();
        for (int i = 0; i < N; ++i) {
            final SizeAttr size = colorList.get(i);
            TextView tv = (TextView) inflateView(R.layout.item_attr);
            tv.setTag(i);
            tv.setText(size.getValue());
            FlowLayout.LayoutParams params = new FlowLayout.LayoutParams(FlowLayout.LayoutParams.WRAP_CONTENT, dpHeight);
            params.rightMargin = dpMargin;
            params.bottomMargin = dpMargin;
            mFlSizeContainer.addView(tv, params);
            tv.setSelected(selectedIndex == i);
            // Quantity resets to 1 when the size has stock, else 0; e.g. stock 0 shows "0".
            if (selectedIndex == i) {
                mSelectedSize = size;
                if (mSelectedSize.getStock() > 0) {
                    mNum = 1;
                    mTvCount.setText("1");
                } else {
                    mNum = 0;
                    mTvCount.setText("0");
                }
                mTvKuCun.setText(getString(R.string.format_kucun, size.getStock()));
            }
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sizes are read from mSelectedColor at click time; this matches the chips
                    // because the row is rebuilt whenever the colour changes.
                    int position = (int) v.getTag();
                    int N = mSelectedColor.getSizeList().size();
                    mSelectedSize = mSelectedColor.getSizeList().get(position);
                    if (mSelectedSize.getStock() > 0) {
                        mNum = 1;
                        mTvCount.setText("1");
                    } else {
                        mNum = 0;
                        mTvCount.setText("0");
                    }
                    mTvKuCun.setText(getString(R.string.format_kucun, mSelectedSize.getStock()));
                    // The child count equals the size count, since the row holds only these chips.
                    for (int i = 0; i < N; ++i) {
                        mFlSizeContainer.getChildAt(i).setSelected(i == position);
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // Sends the product, the quantity and a maximum quantity to the order screen. The maximum
        // is the size's stock if a size is chosen, else the product count. Without a size, sid is
        // -1 and the size text is empty; without a colour, the colour text is empty.
        if (id == R.id.btn_submit) {//立即兑换
            EventHelper.onEvent(this, "EXCHANGE_DETAIL_CONFIRM_ORDER");
            Intent intent = new Intent(this, ExchangeOrderConfirmActivity.class);
            intent.putExtra("key_exchange", mExchange);
            intent.putExtra("key_num", mNum);
            intent.putExtra("key_max_num", (mSelectedSize != null ? mSelectedSize.getStock() : mExchange.getCount()));
            intent.putExtra("key_sid", mSelectedSize != null ? mSelectedSize.getSid() : -1);
            intent.putExtra("key_color", mSelectedColor != null ? mSelectedColor.getValue() : "");
            intent.putExtra("key_size", mSelectedSize != null ? mSelectedSize.getValue() : "");
            // The order screen's result goes on to the detail screen that started this one.
            intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
            IntentUtils.startPreviewActivity(this, intent, true);
            // Closing here means going back from the order screen skips this one.
            finish();
        } else if (id == R.id.iv_minus) {
            // Minus stops at 1; when stock is 0 the quantity stays 0. E.g. quantity 3 becomes 2,
            // and quantity 1 is left unchanged.
            if (mSelectedSize != null) {
                if (mSelectedSize.getStock() > 0 && mNum > 1) {
                    mNum--;
                    mTvCount.setText(mNum + "");
                }
            } else {
                if (mExchange.getCount() > 0 && mNum > 1) {
                    mNum--;
                    mTvCount.setText(mNum + "");
                }
            }
        } else if (id == R.id.iv_plus) {
            // Plus stops at the current stock; e.g. with stock 5, quantity 4 becomes 5 and then
            // stays 5.
            if (mSelectedSize != null) {
                if (mSelectedSize.getStock() > 0 && mNum < mSelectedSize.getStock()) {
                    mNum++;
                    mTvCount.setText(mNum + "");
                }
            } else {
                if (mExchange.getCount() > 0 && mNum < mExchange.getCount()) {
                    mNum++;
                    mTvCount.setText(mNum + "");
                }
            }
        }
    }
}
