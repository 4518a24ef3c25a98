/*
 * Shows exchange categories as tabs over a view pager, with one page per category plus a leading
 * "all" page whose id is -1. While the error layout shows a loading state, ReadCtgCacheTask reads
 * cached category JSON off the main thread. A usable cache entry goes straight to
 * executeLoadCtgOnSuccess; otherwise requestCategory fetches from the network through mCtgHandler,
 * which ends in the same method. Each successful load rebinds the adapter and tab strip and
 * rewrites the cache. The custom action bar holds the tab strip and two arrows that show whether
 * more tabs lie off-screen.
 */
package com.ez.android.activity.exchange;

import android.annotation.SuppressLint;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.ez.android.R;
import com.ez.android.activity.BaseSlidingBackActivity;
import com.ez.android.activity.exchange.adapter.ExchangeFragmentPagerAdapter;
import com.ez.android.activity.widget.AHErrorLayout;
import com.ez.android.activity.widget.AHPagerSlidingTabStrip;
import com.ez.android.api.ApiResponse;
import com.ez.android.api.ApiResponseHandler;
import com.ez.android.api.remote.ExchangeApi;
import com.ez.android.cache.CacheManager;
import com.ez.android.model.exchange.Category;
import com.ez.android.skin.SkinsUtil;
import com.ez.android.util.WeakAsyncTask;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExchangeActivity extends BaseSlidingBackActivity {
	private View mRoot;
	private ImageView mNavLeftarrow;
	private ImageView mNavRightarrow;
	private AHPagerSlidingTabStrip mTab;
	private ExchangeFragmentPagerAdapter adapter;
	private ViewPager mViewPager;
	private AHErrorLayout mErrorLayout;
	private int mCurrentTab;
	private static final String KEY_EXCHANGE_CTG = "KEY_EXCHANGE_CTG";

	public void onSkinChangedActivity() {
		mRoot.setBackgroundColor(SkinsUtil.getColor(this, "window_background"));
		View customView = getSupportActionBar().getCustomView();
		if (customView != null) {
			customView.setBackgroundColor(SkinsUtil.getColor(this,
					"main_navigation_background"));
		}
	}

	@Override
	protected void onResume() {
		MobclickAgent.onResume(this);
		super.onResume();
	};

	@Override
	protected void onPause() {
		MobclickAgent.onPause(this);
		super.onPause();
	}

	@SuppressLint("InflateParams")
	@Override
	protected void initActionBar(ActionBar actionBar) {
		super.initActionBar(actionBar);
		View titleView = LayoutInflater.from(this).inflate(
				R.layout.custom_actionbar_equipment_detail, null);
		// mRoot is assigned here, not in initViews, and onSkinChangedActivity dereferences it, so
		// this must run before the first skin call.
		mRoot = findViewById(R.id.root);
		mNavLeftarrow = (ImageView) titleView.findViewById(R.id.nav_leftarrow);
		mNavRightarrow = (ImageView) titleView
				.findViewById(R.id.nav_rightarrow);
		mTab = (AHPagerSlidingTabStrip) titleView.findViewById(R.id.tabs);
		titleView.findViewById(R.id.tv_back).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
		mTab.setSinglecenter(false);
		// When the strip stops scrolling, both arrows are shown and then hidden at the ends. The
		// left arrow hides at scrollX 0. The right arrow hides when the tab row's right edge meets
		// the visible edge: a row 800 px wide in a 480 px strip scrolled to 320 gives 800 == 320 +
		// 480, so it hides.
		mTab.setOnScrollStopListner(new AHPagerSlidingTabStrip.OnScrollStopListner() {

			@Override
			public void onScrollStoped() {
				mNavLeftarrow.setVisibility(View.VISIBLE);
				mNavRightarrow.setVisibility(View.VISIBLE);
				if (mTab.getScrollX() == 0) {
					mNavLeftarrow.setVisibility(View.GONE);
				}
				if (mTab.getChildAt(0).getRight() == (mTab.getScrollX() + mTab
						.getWidth())) {
					mNavRightarrow.setVisibility(View.GONE);
				}
			}
		});
		mTab.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				mCurrentTab = position;
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
		actionBar.setCustomView(titleView);
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		fixedActionBarLeftPadding();
	}

	@Override
	protected void init() {
		super.init();
		initViews();
	}

	private void initViews() {
		mErrorLayout = (AHErrorLayout) findViewById(R.id.loading);
		mErrorLayout.setOnLayoutClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				requestCategory();
			}
		});
		mViewPager = (ViewPager) findViewById(R.id.view_pager);
		mViewPager.setOffscreenPageLimit(2);
		// The adapter is created only once, so repeated calls keep the categories it already
		// holds.
		if (adapter == null) {
			adapter = new ExchangeFragmentPagerAdapter(
					getSupportFragmentManager());
		}
		mViewPager.setAdapter(adapter);
		mViewPager.setCurrentItem(0);
		// The loading state stays until a cache hit, a network success or a network failure sets
		// HIDE_LAYOUT.
		mErrorLayout.setErrorType(AHErrorLayout.NETWORK_LOADING);
		new ReadCtgCacheTask(this).execute();
		onSkinChangedActivity();
	}

	/**
	 * The activity is handed to both callbacks, which return early when it is null so a finished
	 * screen is never touched.
	 */
	static class ReadCtgCacheTask extends
			WeakAsyncTask<Void, Void, String, ExchangeActivity> {

		public ReadCtgCacheTask(ExchangeActivity activity) {
			super(activity);
		}

		@Override
		protected String doInBackground(ExchangeActivity activity,
				Void... params) {
			if (activity == null) {
				return null;
			}
			String key = activity.getCtgCacheKey();
			if (TextUtils.isEmpty(key)) {
				return null;
			}
			String data = CacheManager.getCacheData(key);
			if (TextUtils.isEmpty(data)) {
				return null;
			}
			return data;
		}

		@Override
		protected void onPostExecute(ExchangeActivity activity, String result) {
			super.onPostExecute(activity, result);
			if (activity == null) {
				return;
			}
			if (!TextUtils.isEmpty(result)) {
				try {
					// The cached string is the whole serialized response, so it is rebuilt as an
					// ApiResponse. It is marked ok because only successful responses are ever
					// written to the cache. A parse failure falls back to the network.
					ApiResponse response = new ApiResponse(new JSONObject(
							result));
					response.setOk(true);
					activity.executeLoadCtgOnSuccess(response);
				} catch (Exception e) {
					e.printStackTrace();
					activity.requestCategory();
				}
			} else {
				// A cache hit never reaches this request, so the network is asked only when the
				// cache is empty or unreadable.
				activity.requestCategory();
			}
		}
	}

	/**
	 * The "all" category is inserted at index 0, so a response with three categories yields four
	 * tabs, with "all" first. The adapter is set on the pager again so it sees the new page count.
	 * This also runs for cache hits, which write the same JSON back with a fresh expiry.
	 */
	private void executeLoadCtgOnSuccess(ApiResponse response) {
		JSONArray jsonArray = (JSONArray) response.getData();
		try {
			ArrayList<Category> categories = Category.makeAll(jsonArray);
			Category category = new Category();
			category.setId(-1);
			category.setName(getString(R.string.all));
			categories.add(0, category);
			adapter.setCategory(categories);
			mViewPager.setAdapter(adapter);
			mTab.setViewPager(mViewPager);
			mErrorLayout.setErrorType(AHErrorLayout.HIDE_LAYOUT);
			CacheManager.setCache(getCtgCacheKey(), response.toJSONStirng()
					.getBytes(), getCtgCacheExpire(), 1);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private AsyncHttpResponseHandler mCtgHandler = new ApiResponseHandler() {

		@Override
		public void onRealSuccess(ApiResponse response) throws Exception {
			executeLoadCtgOnSuccess(response);
		}

		@Override
		public void onFailure(Throwable error, ApiResponse response) {
			// If no categories have ever loaded, a failure still shows a single "all" tab.
			// Otherwise the tabs already shown from the cache are kept and only the loading state
			// is hidden.
			if (adapter != null && adapter.getCount() == 0) {
				ArrayList<Category> categories = new ArrayList<Category>();
				Category category = new Category();
				category.setId(-1);
				category.setName(getString(R.string.all));
				categories.add(0, category);
				adapter.setCategory(categories);
				mViewPager.setAdapter(adapter);
				mTab.setViewPager(mViewPager);
				mErrorLayout.setErrorType(AHErrorLayout.HIDE_LAYOUT);
			} else {
				mErrorLayout.setErrorType(AHErrorLayout.HIDE_LAYOUT);
			}
		}
	};

	private void requestCategory() {
		ExchangeApi.getExchangeCategory(mCtgHandler);
	}

	private String getCtgCacheKey() {
		return KEY_EXCHANGE_CTG;
	}

	protected long getCtgCacheExpire() {
		return 25200000L;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_equipment_detail;
	}
}
