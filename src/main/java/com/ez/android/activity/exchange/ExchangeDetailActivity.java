/*
 * Shows one exchange item across two vertically paged views: a summary page with image, prices,
 * counts and a drag tip, and a web page holding the item's detail URL. The item first arrives as a
 * Parcelable in the intent and is drawn at once by fillBaseUI. refresh then fetches the full
 * record, replaces mExchange and redraws. The web page loads lazily on the first page change that
 * finds a detail URL. The activity is the click listener for the exchange button, the favorite
 * toggle and the coin link. Exchanging, favoriting and the overflow menu all require login first;
 * a successful order result triggers another refresh.
 */
package com.ez.android.activity.exchange;

import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.ListPopupWindow;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ez.android.R;
import com.ez.android.activity.ActivityHelper;
import com.ez.android.activity.BaseSlidingBackActivity;
import com.ez.android.activity.EventHelper;
import com.ez.android.activity.exchange.adapter.MenuAdapter;
import com.ez.android.activity.exchange.view.VerticalViewPager;
import com.ez.android.activity.forum.ThreadDetailActivity;
import com.ez.android.activity.login.LoginActivity;
import com.ez.android.activity.widget.AHErrorLayout;
import com.ez.android.api.ApiResponse;
import com.ez.android.api.ApiResponseHandler;
import com.ez.android.api.remote.ExchangeApi;
import com.ez.android.base.Application;
import com.ez.android.model.exchange.Exchange;
import com.ez.android.skin.SkinsUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.telvitia.common.kit.util.TDevice;
import com.telvitia.common.ui.slideback.IntentUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ExchangeDetailActivity extends BaseSlidingBackActivity {

	private static final int REQUEST_CODE_ORDER = 1;

	private ListPopupWindow mMenuDialog;
	private View mRoot;
	private View mLyInfo;
	private View line;

	private VerticalViewPager mViewPager;
	/**
	 * Holds exactly the two pages built in init, summary at index 0 and web at index 1; the pager
	 * adapter serves these same view instances.
	 */
	private List<View> viewList = new ArrayList<View>();
	private MyViewPagerAdapter mViewPagerAdapter;

	private AHErrorLayout mErrorLayout;

	private Exchange mExchange;
	private TextView mTvFavorite;
	private TextView mTvName;
	private TextView mTvPrice;
	private Button mBtnExhcnage;
	private TextView mTvOriPrice;
	private TextView mTvSaleCount;
	private TextView mTvTotalCount;
	private TextView mTvLbEz;

	private ImageView mIvPreview;
	private TextView mTvClickGetCoint;

	private TextView mTvDragTip;

	private WebView mWebView;

	private TextView mActionBarTitle;
	public static final String KEY_EXCHANGE = "bundle_key_exchange";

	private MenuAdapter mMenuAdapter;
	/**
	 * Set once the web view has started loading, so later page changes do not reload it.
	 */
	private boolean mHasLoadDetailWebView;

	public void onSkinChangedActivity() {
		mRoot.setBackgroundColor(SkinsUtil.getColor(this, "window_background"));
		mLyInfo.setBackgroundColor(SkinsUtil.getColor(this,
				"list_item_background_normal"));
		line.setBackgroundColor(SkinsUtil.getColor(this,
				"list_divider_color"));
		mTvName.setTextColor(SkinsUtil.getColorStateList(this, "title_color"));
		mTvOriPrice.setTextColor(SkinsUtil.getColorStateList(this,
				"desc_color"));
		mTvTotalCount.setTextColor(SkinsUtil.getColorStateList(this,
				"desc_color"));
		mTvSaleCount.setTextColor(SkinsUtil.getColorStateList(this,
				"desc_color"));
		mTvLbEz.setTextColor(SkinsUtil.getColorStateList(this,
				"desc_color"));
		View customView = getSupportActionBar().getCustomView();
		if (customView != null) {
			customView.setBackgroundColor(SkinsUtil.getColor(this,
					"main_navigation_background"));
		}
	}

	@Override
	protected void initActionBar(ActionBar actionBar) {
		super.initActionBar(actionBar);
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		View titleView = getLayoutInflater().inflate(
				R.layout.custom_actionbar_back_title, null);
		titleView.findViewById(R.id.tv_back).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						onBackPressed();
					}
				});
		mActionBarTitle = (TextView) titleView.findViewById(R.id.tv_title);
		mActionBarTitle.setText(R.string.exchange_detail);
		final View right = titleView.findViewById(R.id.tv_right);
		right.setBackgroundResource(R.drawable.btn_actionbar_more_selector);
		right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					// Shifts the popup up by the anchor's height plus 8 dp. For example, a 96 px
					// anchor at density 3 gives -96 - 24 = -120 px.
					mMenuDialog.setVerticalOffset(-right.getHeight()
							- (int) TDevice.dpToPixel(4 * 2));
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

		mMenuDialog
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						mMenuDialog.dismiss();
						// Any menu choice first sends a logged-out user to login. Positions 0, 1
						// and 2 open profile, exchange history and favorites, in the adapter's row
						// order.
						if (Application.hasLogin() == false) {
							LoginActivity.goLogin(ExchangeDetailActivity.this,
									true);
							return;
						}
						if (position == 0) {
							ActivityHelper.goMyProfile(
									ExchangeDetailActivity.this, true);

						} else if (position == 1) {
							ActivityHelper.goExchangeHistory(
									ExchangeDetailActivity.this, true);
						} else if (position == 2) {
							ActivityHelper.goMyFavorites(3,
									ExchangeDetailActivity.this, true);
						}

						mMenuDialog.dismiss();

					}
				});
		actionBar.setCustomView(titleView, new ActionBar.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		fixedActionBarLeftPadding();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The menu rows are rebound each time the screen returns to the foreground.
		mMenuAdapter.notifyDataSetChanged();
		MobclickAgent.onResume(this);
	};

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The web view is stopped, detached from its children and destroyed so it releases its
		// resources with the activity.
		if (mWebView != null) {
			mWebView.stopLoading();
			mWebView.removeAllViews();
			mWebView.destroy();
		}
	}

	@Override
	protected void init() {
		super.init();
		mExchange = getIntent().getParcelableExtra(KEY_EXCHANGE);
		mRoot = findViewById(R.id.root);
		mViewPager = (VerticalViewPager) findViewById(R.id.view_pager);
		mViewPager
				.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

					@Override
					public void onPageScrollStateChanged(int state) {
					}

					@Override
					public void onPageScrolled(int position,
							float positionOffset, int positionOffsetPixels) {

					}

					@Override
					public void onPageSelected(int position) {

						// The URL is checked on every page change, not once, because refresh may
						// replace mExchange with a record whose detail URL was empty in the intent
						// copy.
						if (!mHasLoadDetailWebView
								&& !TextUtils.isEmpty(mExchange.getDetailUrl())) {
							mHasLoadDetailWebView = true;
							mWebView.loadUrl(mExchange.getDetailUrl());
						}
						updateMoveDragTip(position);
					}

				});
		mErrorLayout = (AHErrorLayout) findViewById(R.id.error_layout);
		mErrorLayout.setOnLayoutClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				refresh();
			}
		});

		View view1 = inflateView(R.layout.pager_exchange_detail_summary);
		line = view1.findViewById(R.id.line);
		mLyInfo = view1.findViewById(R.id.ly_info);
		mIvPreview = (ImageView) view1.findViewById(R.id.iv_preview);
		// The preview keeps a 4:3 box across the full screen width, so a 1080 px wide screen gives
		// an 810 px high image.
		int windowWidth = getWindowManager().getDefaultDisplay().getWidth();
		int h = windowWidth * 3 / 4;
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				windowWidth, h);
		mIvPreview.setLayoutParams(params);
		mTvName = (TextView) view1.findViewById(R.id.tv_name);
		mTvPrice = (TextView) view1.findViewById(R.id.tv_price);
		mTvOriPrice = (TextView) view1.findViewById(R.id.tv_org_price);
		mTvOriPrice.setPaintFlags(mTvOriPrice.getPaintFlags()
				| Paint.STRIKE_THRU_TEXT_FLAG);
		mTvSaleCount = (TextView) view1.findViewById(R.id.tv_sale_count);
		mTvTotalCount = (TextView) view1.findViewById(R.id.tv_total_count);
		mTvDragTip = (TextView) view1.findViewById(R.id.tv_detail_move_tip);
		mTvLbEz = (TextView) view1.findViewById(R.id.tv_lb_ez);
		mTvClickGetCoint = (TextView) view1.findViewById(R.id.tv_get_ez_coint);
		mTvClickGetCoint.setPaintFlags(mTvClickGetCoint.getPaintFlags()
				| Paint.UNDERLINE_TEXT_FLAG);
		mTvClickGetCoint.setOnClickListener(this);
		viewList.add(view1);
		View view2 = inflateView(R.layout.pager_exchange_detail_web);
		mWebView = (WebView) view2.findViewById(R.id.webView);
		mWebView.getSettings().setJavaScriptEnabled(true);
		viewList.add(view2);
		mViewPagerAdapter = new MyViewPagerAdapter();
		mViewPager.setAdapter(mViewPagerAdapter);

		mBtnExhcnage = (Button) findViewById(R.id.btn_exchange);
		mBtnExhcnage.setOnClickListener(this);
		mTvFavorite = (TextView) findViewById(R.id.tv_favorite);
		mTvFavorite.setOnClickListener(this);
		onSkinChangedActivity();
		// fillBaseUI draws the intent copy before refresh, so the page has content while the full
		// record loads.
		fillBaseUI();
		updateMoveDragTip(0);
		refresh();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful return from the order screen refetches, so sale and remaining counts
		// reflect the new order.
		if (requestCode == REQUEST_CODE_ORDER) {
			if (resultCode == RESULT_OK) {
				refresh();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void refresh() {
		ExchangeApi.getExchangeDetail(mExchange.getId(), mDetailHandler);
	}

	private AsyncHttpResponseHandler mDetailHandler = new ApiResponseHandler() {

		@Override
		public void onRealSuccess(ApiResponse response) throws Exception {
			// The intent copy is replaced wholesale, so any field missing from this JSON is no
			// longer shown.
			JSONObject jsonObject = (JSONObject) response.getData();
			mExchange = Exchange.make(jsonObject);
			fillBaseUI();
			mErrorLayout.setVisibility(View.GONE);
		}

		@Override
		public void onFailure(Throwable error, ApiResponse response) {
			// The error layout shows a generic network error and only swaps in the server message
			// and code when a message is present.
			mErrorLayout.setErrorType(AHErrorLayout.NETWORK_ERROR);
			if (!TextUtils.isEmpty(response.getMessage())) {
				mErrorLayout.setErrorMessage(response.getMessage(),
						response.getErrorCode());
			}
		}

	};

	private void fillBaseUI() {
		mIvPreview.setImageURI(Uri.parse(mExchange.getThumb()));
		mTvName.setText(mExchange.getName());
		mTvPrice.setText(mExchange.getPrice().toString());
		mTvOriPrice.setText(getString(R.string.ori_price_format, mExchange
				.getOriPrice().toString()));
		mTvSaleCount.setText(getString(R.string.sale_count_format,
				mExchange.getSaleCount()));

		// The total shown is sold plus remaining: 30 sold with 20 left displays 50.
		mTvTotalCount.setText(getString(R.string.limit_exchange_count_format,
				mExchange.getSaleCount() + mExchange.getCount()));

		if (mExchange.isFavorite() == false) {
			mTvFavorite.setCompoundDrawablesWithIntrinsicBounds(getResources()
					.getDrawable(R.drawable.ic_exchange_favorite), null, null,
					null);
		} else {
			mTvFavorite.setCompoundDrawablesWithIntrinsicBounds(getResources()
					.getDrawable(R.drawable.ic_exchange_favorited), null, null,
					null);
		}
		// The button is disabled when nothing is left or the end time, compared in milliseconds
		// with the current time, has passed.
		if (mExchange.getCount() == 0
				|| mExchange.getEndTime() < System.currentTimeMillis()) {
			mBtnExhcnage.setEnabled(false);
			mBtnExhcnage.setText(R.string.exchange_off);
		} else {
			mBtnExhcnage.setEnabled(true);
			mBtnExhcnage.setText(R.string.exchange_now);

		}
	}

	private void updateMoveDragTip(int pos) {
		if (pos == 0) {
			mTvDragTip.setText(R.string.move_up_detail_tip);
		} else {
			mTvDragTip.setText(R.string.move_down_detail_tip);
		}
	}

	/**
	 * Views are created once and reused. instantiateItem returns the view itself, so
	 * isViewFromObject is an identity check.
	 */
	class MyViewPagerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return viewList.size();
		}

		// 销毁position位置的界面
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(viewList.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(viewList.get(position));
			return viewList.get(position);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int id = v.getId();
		if (id == R.id.btn_exchange) {
			EventHelper.onEvent(this, "EXCHANGE_DETAIL_GO_EXCHANGE");
			if (Application.hasLogin() == false) {
				LoginActivity.goLogin(this, true);
				return;
			}
			Intent intent = new Intent(this, ExchangeDetailOptActivity.class);
			intent.putExtra("key_exchange", mExchange);
			IntentUtils.startPreviewActivityResult(this, intent, true,
					REQUEST_CODE_ORDER);
		} else if (id == R.id.tv_get_ez_coint) {
			ThreadDetailActivity.goThreadDetail(this, 825012, true);
		} else if (id == R.id.tv_favorite) {
			handleFavorite();
		}
	}

	private void handleFavorite() {
		if (Application.hasLogin() == false) {
			LoginActivity.goLogin(this, true);
			return;
		}

		showWaitDialog(R.string.progress_submitting);
		// The request sends the negated flag, so the server receives the state the user wants, not
		// the current one.
		ExchangeApi.favoriteExchange(mExchange.getId(),
				!mExchange.isFavorite(), mHandler);

	}

	private AsyncHttpResponseHandler mHandler = new ApiResponseHandler() {

		@Override
		public void onRealSuccess(ApiResponse response) throws Exception {
			// The icon and toast are chosen from the flag before it flips, so a true flag means
			// the item was just unfavorited. Flipping it afterwards keeps mExchange in step with
			// the server for the next toggle.
			if (mExchange.isFavorite()) {
				mTvFavorite.setCompoundDrawablesWithIntrinsicBounds(
						getResources().getDrawable(
								R.drawable.ic_exchange_favorite), null, null,
						null);
				Application.showToastShort("已取消收藏");
			} else {
				mTvFavorite.setCompoundDrawablesWithIntrinsicBounds(
						getResources().getDrawable(
								R.drawable.ic_exchange_favorited), null, null,
						null);
				Application.showToastShort("收藏成功");
			}
			mExchange.setFavorite(!mExchange.isFavorite());
			hideWaitDialog();
		}

		@Override
		public void onFailure(Throwable error, ApiResponse response) {
			Application.showToastShort(response.getMessage());
			hideWaitDialog();
		}

		@Override
		public void onTokenExpire(ApiResponse response) {
			// On token expiry the user is sent to login; this path does not hide the wait dialog
			// shown by handleFavorite.
			LoginActivity.goLogin(ExchangeDetailActivity.this, true);

		}
	};

	@Override
	protected int getLayoutId() {
		return R.layout.activity_exchange_detail;
	}
}
