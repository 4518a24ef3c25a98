/*
 * Shows the newest articles with an auto-scrolling ad carousel placed as a header above the list.
 * When views are set up, a background task reads the cached ad response, shows it, and then
 * requests fresh ads. Every list request also requests ads again. Each ad response fills the pager
 * adapter and the flow indicator's count and is written back to the cache under one fixed key.
 * Auto-scroll starts in onViewCreated and onResume and stops in onPause.
 */
package com.ez.android.activity.article.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.ez.android.R;
import com.ez.android.activity.ActivityHelper;
import com.ez.android.activity.EventHelper;
import com.ez.android.activity.article.adapter.ADImageAdapter;
import com.ez.android.activity.article.adapter.ArticleAdapter;
import com.ez.android.activity.widget.CircleFlowIndicator;
import com.ez.android.activity.widget.autioscrollpager.AutoScrollViewPager;
import com.ez.android.api.ApiResponse;
import com.ez.android.api.ApiResponseHandler;
import com.ez.android.api.remote.ArticleApi;
import com.ez.android.base.Application;
import com.ez.android.cache.CacheManager;
import com.ez.android.model.Article;
import com.ez.android.util.WeakAsyncTask;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.telvitia.common.kit.adapter.ListBaseAdapter;
import com.umeng.analytics.MobclickAgent;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 最新文章列表Fragment，包含AD
 * 
 * 
 */
public class NewestArticleFragment extends BaseListArticleFragment {
	private static final String CACHE_KEY_ARTICLE_NEWEST = "article_newest";
	private static final String SCREEN_PAGE = "NEWEST_ARTICLE";
	private static final String ITEMS = "items";
	protected static final String CACHE_KEY_AD = "cache_ad_key_";
	private View header;
	private ADImageAdapter mADAdapter;
	private CircleFlowIndicator mIndicator2;
	private AutoScrollViewPager mViewPager;
	private CirclePageIndicator mIndicator;
	/**
	 * Parses the ad items, shows them, then caches the raw response with the list's expiry; a
	 * response whose items fail to parse throws before the cache write, so it is never cached.
	 */
	private AsyncHttpResponseHandler mADHandler = new ApiResponseHandler() {
		@Override
		public void onRealSuccess(ApiResponse resp) throws Exception {
			JSONObject data = (JSONObject) resp.getData();
			JSONArray items = data.getJSONArray(ITEMS);
			ArrayList<Article> adList = Article.makeAll(items);
			executeOnLoadAD(adList);
			CacheManager.setCache(getADCacheKey(), resp.toJSONStirng().toString().getBytes(),
					getCacheExpire(), 1);
		}
	};
	
	@Override
	@SuppressLint("InflateParams")
	protected void initViews(View view) {
		mListView = (PullToRefreshListView) view.findViewById(R.id.listview);
		// The header is added before super.initViews runs; ListView on older Android versions
		// accepts header views only before its adapter is set.
		header = LayoutInflater.from(getActivity()).inflate(R.layout.list_header_newest_ad, null);
		mListView.getRefreshableView().addHeaderView(header);
		super.initViews(view);
		//设置虚拟像素点单位 宽640，高330
		int screenWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();  
		// Multiplying before dividing keeps integer precision: a width of 1080 gives 1080*330/640
		// = 556.
		int height = screenWidth*330/640;
		
		mIndicator = (CirclePageIndicator)header.findViewById(R.id.indicator);
		mIndicator2 = (CircleFlowIndicator) header.findViewById(R.id.indicator2);
		
		mViewPager = (AutoScrollViewPager)header.findViewById(R.id.view_pager);
		mViewPager.setOffscreenPageLimit(5);    
		RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height);
		mViewPager.setLayoutParams(rl);
		mADAdapter = new ADImageAdapter();
		mViewPager.setAdapter(mADAdapter);
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int arg0) {
				// Maps the pager position onto the indicator with a modulo, and the count check
				// avoids dividing by zero. For example, with 3 ads, page 7 selects index 1.
				if(mIndicator2!=null&&mIndicator2.count!=0){
					mIndicator2.setCurrentIndex(arg0%mIndicator2.count);
				}
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});
		 
		mViewPager.setSlideBorderMode(2);
		mViewPager.setInterval(5000);

		// 先读取缓存的广告，再请求最新广告
		new ReadADCacheTask(this).execute();
	}
	
	
	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Auto-scroll is started here and again in onResume; onPause stops it, so it runs only
		// while the fragment is visible.
		mViewPager.startAutoScroll();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		mViewPager.stopAutoScroll();
		MobclickAgent.onPageEnd(SCREEN_PAGE);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		mViewPager.startAutoScroll();
		MobclickAgent.onPageStart(SCREEN_PAGE);
	}
	
	@Override
	protected void sendRequestData() {
		// 请求文章列表，同时请求广告数据
		ArticleApi.getNewsestArticles(mCurrentPage, mHandler);
		// Ads are requested on every list request, including later pages, not just on the first
		// load.
		sendGetAD();
	}

	@Override
	protected ArrayList<?> parseListData(ApiResponse response) throws Exception {
		JSONObject data = (JSONObject) response.getData();
		JSONArray items = data.getJSONArray(ITEMS);
		return Article.makeAll(items);
	}

	@Override
	protected ListBaseAdapter getListAdapter() {
		int screenWidth = getActivity().getWindowManager().getDefaultDisplay()
				.getWidth();
		ArticleAdapter adapter = new ArticleAdapter();
		adapter.setScreenWidth(screenWidth);
		adapter.setReadedIds(Application.getArticleReadIdSet());
		return adapter;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Shifts the click position down by two, one row more than the other list fragments,
		// because of the ad header added in initViews; position 2 maps to adapter item 0.
		Article a = (Article) mAdapter.getItem(position - 2);
		if (a != null) {
			ActivityHelper.goSmartArticle(getActivity(), a);
			Application.addReadedArticle(a.getId());
			notifyDataChanged();
			// 统计事件
			EventHelper.onEvent(getActivity(), "ARTICLE_ITEM_NEWEST");
		}
	}

	/**
	 * 请求广告数据
	 */
	private void sendGetAD() {
		ArticleApi.getIndexAD(mADHandler);
	}
	
	/**
	 * 显示广告列表
	 * @param adList 广告列表
	 */
	protected void executeOnLoadAD(ArrayList<Article> adList) {
		mADAdapter.setList(adList);
		// The count must be updated here because the page-change listener uses it for its modulo;
		// setting the adapter again makes the pager rebuild its pages from the new list.
		mIndicator2.count = adList.size();
		mViewPager.setAdapter(mADAdapter);
	}
	
	/**
	 * Returns the same key regardless of state, so each ad response overwrites the previous cached
	 * one.
	 */
	public String getADCacheKey() {
		return CACHE_KEY_AD;
	}
	/**
	 * Loads the cached ad response off the main thread and then, on the main thread, shows it and
	 * requests fresh ads.
	 */
	static class ReadADCacheTask extends
	WeakAsyncTask<Void, Void, String, NewestArticleFragment> {

		public ReadADCacheTask(NewestArticleFragment fragment) {
			super(fragment);
		}

		@Override
		protected String doInBackground(NewestArticleFragment f, Void... params) {
			// Returns null when the fragment is gone, when the list cache key is empty, or when no
			// ad data is cached; the emptiness check uses the list key, while the read uses the ad
			// key.
			if (f == null)
				return null;
			String key = f.getCacheKey();
			if (TextUtils.isEmpty(key)) {
				return null;
			}
			String data = CacheManager.getCacheData(f.getADCacheKey());
			if (TextUtils.isEmpty(data)) {
				return null;
			}
			return data;
		}

		@Override
		protected void onPostExecute(NewestArticleFragment f, String result) {
			super.onPostExecute(f, result);
			if (f == null)
				return;
			// A cached string that fails to parse is only logged and the carousel stays unchanged.
			if (!TextUtils.isEmpty(result)) {
				try {
					ApiResponse response = new ApiResponse(new JSONObject(
							result));
					response.setOk(true); // 这个也是从缓存中取出的，所以不需要判断是否OK
					JSONObject json = (JSONObject) response.getData();
					JSONArray items = json.getJSONArray(ITEMS);
					ArrayList<Article> adList = Article.makeAll(items);
					f.executeOnLoadAD(adList);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// The fresh ad request is sent whether or not cached ads were found or parsed, as long
			// as the fragment is still present.
			f.sendGetAD();
		}
	}
	@Override
	protected String getCacheKey() {
		return CACHE_KEY_ARTICLE_NEWEST;
	}
}
