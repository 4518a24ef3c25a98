/*
 * Shows a paged list of threads, filtered by a category picked from a horizontal radio-button
 * strip or from a drawer. initViews first reads the categories from the local cache on a
 * background task. If that data parses, the strip is built from it; otherwise the categories are
 * fetched through ForumApi and cached on success. Building the strip checks the all-categories
 * button, whose id is 0, and each change of category sets mCid and refreshes the list for it.
 * Tapping a row opens the thread detail screen and records the thread as read.
 */
package com.ez.android.activity.forum.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.ez.android.R;
import com.ez.android.activity.article.fragment.BaseListArticleFragment;
import com.ez.android.activity.forum.ThreadDetailActivity;
import com.ez.android.activity.forum.adapter.DailyAdapter;
import com.ez.android.activity.forum.view.ChoicenessDrawer;
import com.ez.android.activity.widget.AHFilterView;
import com.ez.android.api.ApiResponse;
import com.ez.android.api.ApiResponseHandler;
import com.ez.android.api.remote.ForumApi;
import com.ez.android.base.Application;
import com.ez.android.cache.CacheManager;
import com.ez.android.model.ChooseEntity;
import com.ez.android.model.Thread;
import com.ez.android.skin.SkinsUtil;
import com.ez.android.util.WeakAsyncTask;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.telvitia.common.kit.adapter.ListBaseAdapter;
import com.telvitia.common.kit.log.TLog;
import com.telvitia.common.kit.util.TDevice;
import com.telvitia.common.ui.slideback.IntentUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DailyThreadFragment extends BaseListArticleFragment {
	private static final String CACHE_KEY = "cache_key_daily_thread";
	private static final String SCREEN_PAGE = "DAILY_THREAD";

	/**
	 * Reads the cached category JSON off the main thread, then on the main thread either builds
	 * the categories from it or falls back to the network request. The fragment can arrive as
	 * null, and both steps check for that.
	 */
	static class ReadCtgCacheTask extends WeakAsyncTask<Void, Void, String, DailyThreadFragment> {
		public ReadCtgCacheTask(DailyThreadFragment fragment) {
			super(fragment);
		}

		/**
		 * Returns null, meaning no cache, when the fragment is gone, when the category cache key
		 * is empty or when nothing is stored under that key.
		 */
		protected String doInBackground(DailyThreadFragment fragment, Void[] params) {
			if (fragment == null) {
				TLog.log("BaseListArticleFragment", "weak task target is null.");
				return null;
			}
			if (TextUtils.isEmpty(fragment.getCtgCacheKey())) {
				TLog.log("BaseListArticleFragment", "unset cache key.no cache.");
				return null;
			}
			String cacheData = CacheManager.getCacheData(fragment.getCtgCacheKey());
			if (TextUtils.isEmpty(cacheData)) {
				TLog.log("BaseListArticleFragment",
						(new StringBuilder()).append("cache data is empty.:").append(fragment.getCtgCacheKey()).toString());
				return null;
			}
			return cacheData;
		}

		protected void onPostExecute(DailyThreadFragment fragment, String s) {
			super.onPostExecute(fragment, s);
			if (fragment == null) {
				return;
			}
			// A non-empty string is parsed and wrapped as a successful ApiResponse, so
			// executeLoadCtgOnSuccess treats cached data like a network reply. Returning here
			// skips the network request.
			if (!TextUtils.isEmpty(s)) {
				try {
					ApiResponse response = new ApiResponse(new JSONObject(s));
					response.setOk(true);
					fragment.executeLoadCtgOnSuccess(response);
					return;
				} catch (Exception exception) {
					exception.printStackTrace();
					TLog.log("BaseListArticleFragment",
							(new StringBuilder()).append("parser cache error :").append(exception.getMessage()).toString());
				}
			}
			// Reached when there was no cache or when parsing threw; the categories are then
			// requested from the server.
			TLog.log("BaseListArticleFragment",
					(new StringBuilder()).append("key:").append(fragment.getCacheKey()).append(",set cache data finish ,begin to load network data.").toString());
			fragment.requestCategory();
		}
	}

	private static final String CACHE_KEY_CTG = "cache_daily_ctg";
	private AHFilterView callDrawBtn;
	private RadioGroup mContainer;
	protected int mCid = -1;

	/**
	 * After a load, entry 0 is the added all-categories item with sid "0", followed by the server
	 * categories in their order.
	 */
	private ArrayList mCategories = new ArrayList();

	private ChoicenessDrawer mCtgDrawer;

	private HorizontalScrollView mHsContainer;
	/**
	 * On success the categories are built first, and then the response JSON is written under the
	 * category cache key for the next ReadCtgCacheTask. Failures are ignored, so the strip gets no
	 * buttons.
	 */
	private AsyncHttpResponseHandler mCategoryHandler = new ApiResponseHandler() {
		public void onFailure(Throwable t, ApiResponse response) {
		}

		public void onRealSuccess(ApiResponse response) throws Exception {
			executeLoadCtgOnSuccess(response);
			CacheManager.setCache(getCtgCacheKey(), response.toJSONStirng().getBytes(), getCtgCacheExpire(), 1);
		}
	};
	/**
	 * When a drawer entry is chosen, a different sid updates mCid and forces a refresh. The
	 * matching radio button is then checked, because each button's view id is its sid.
	 */
	protected ChoicenessDrawer.onItemSelectListener listener = new ChoicenessDrawer.onItemSelectListener() {
		public void choose(ChooseEntity entity) {
			int sid = Integer.parseInt(entity.getSid());
			if (mCid != sid) {
				mCid = sid;
				refreshAnyway();
			}
			mContainer.check(sid);
			// The scroll target is the child's left edge, minus (2 × index + 1) margins of 8dp,
			// minus the child's width. For example, index 2 with a 16px margin, left 500 and width
			// 100 gives 500 − 80 − 100 = 320. getChildAt(index) depends on the children being in
			// mCategories order, the order in which generateCategoryUI adds them.
			int margin = (int) TDevice.dpToPixel(8F);
			int index = entity.getIndex();
			int width = mContainer.getChildAt(index).getLeft();
			width -= (index * 2 + 1) * margin;
			width -= mContainer.getChildAt(index).getWidth();
			mHsContainer.scrollTo(width, 0);
		}
	};

	public DailyThreadFragment() {
	}

	protected ListBaseAdapter getListAdapter() {
		DailyAdapter adapter = new DailyAdapter();
		adapter.setReadedIds(Application.getThreadReadIdSet());
		return adapter;
	}

	/**
	 * Recolours every RadioButton in the strip from the current skin's colour state list before
	 * the base class applies its own skin change. Children of other types are skipped.
	 */
	public void onSkinChangedFragment() {
		if (mContainer != null) {
			RadioButton button;
			for (int i = 0; i < mContainer.getChildCount(); i++)
				if (mContainer.getChildAt(i) instanceof RadioButton) {
					button = (RadioButton) mContainer.getChildAt(i);
					button.setTextColor(SkinsUtil.getColorStateList(getActivity(), "dir_primarybar_txt"));
				}
		}
		super.onSkinChangedFragment();
	}

	protected void initViews(View view) {
		super.initViews(view);
		mHsContainer = (HorizontalScrollView) view.findViewById(R.id.hs);
		mContainer = (RadioGroup) view.findViewById(R.id.category_container);
		// The drawer is created on the first tap and then reused. Categories are passed to it on
		// every open, so it shows the latest list even if they loaded after the drawer was
		// created.
		view.findViewById(R.id.iv_show_more).setOnClickListener(new View.OnClickListener() {

			public void onClick(View view) {
				if (mCtgDrawer == null) {
					mCtgDrawer = new ChoicenessDrawer(getActivity());
					mCtgDrawer.setOnItemClickListener(listener);
				}
				mCtgDrawer.openDrawer();
				mCtgDrawer.setCategories(mCategories);
			}
		});
		(new ReadCtgCacheTask(this)).execute(new Void[0]);
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The list position is shifted down by one before the adapter lookup, so list position 1
		// maps to item 0.
		Thread thread = (Thread) mAdapter.getItem(position - 1);
		if (thread != null) {
			Intent intent = new Intent(getActivity(), ThreadDetailActivity.class);
			intent.putExtra("BUNDLE_KEY_THREAD_ID", thread.getId());
			intent.putExtra("BUNDLE_KEY_THREAD_TITLE", thread.getTitle());
			intent.putExtra("BUNDLE_KEY_FORUM_ID", thread.getForum().getId());
			IntentUtils.startPreviewActivity(getActivity(), intent);
			Application.addReadedThread(thread.getId());
			notifyDataChanged();
		}
	}

	/**
	 * Expects the response data to be a JSON object whose items array becomes Thread objects; a
	 * missing items key throws JSONException to the caller.
	 */
	protected ArrayList parseListData(ApiResponse response) throws Exception {
		JSONObject data = (JSONObject) response.getData();
		return Thread.makeAll(data.getJSONArray("items"));
	}

	protected void sendRequestData() {
		// Until the categories load, mCid is still -1.
		ForumApi.getJingXuan(mCurrentPage, mCid, mHandler);
	}

	public void onResume() {
		super.onResume();
		// Page start and end are reported under the same name so that the analytics can pair them.
		MobclickAgent.onPageStart("DAILY_THREAD");
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("DAILY_THREAD");
	}

	@SuppressLint({ "InflateParams" })
	protected void generateCategoryUI() {
		// Each category becomes a RadioButton whose view id is the parsed sid, so a non-numeric
		// sid throws NumberFormatException. Each button wraps its content in width, fills the
		// strip in height and has 8dp margins on both sides.
		for (Object item : mCategories) {
			ChooseEntity entity = (ChooseEntity) item;
			RadioButton button = (RadioButton) LayoutInflater.from(getActivity()).inflate(R.layout.item_video_cateogry, null);
			button.setText(entity.getName());
			button.setId(Integer.parseInt(entity.getSid()));
			button.setTextColor(SkinsUtil.getColorStateList(getActivity(), "dir_primarybar_txt"));
			android.widget.RadioGroup.LayoutParams layoutParams = new android.widget.RadioGroup.LayoutParams(-2, -1);
			layoutParams.leftMargin = (int) TDevice.dpToPixel(8F);
			layoutParams.rightMargin = (int) TDevice.dpToPixel(8F);
			mContainer.addView(button, layoutParams);
		}
		mContainer.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			// Updates mCid, marks as checked only the entity whose sid equals mCid, and then
			// refreshes the list for the new category.
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (mCid != checkedId)
					mCid = checkedId;
				if (mCategories != null) {
					int size = mCategories.size();
					for (int k = 0; k < size; k++) {
						ChooseEntity entity = (ChooseEntity) mCategories.get(k);
						if (entity.getSid().equals((new StringBuilder()).append("").append(mCid).toString()))
							entity.setChecked(true);
						else
							entity.setChecked(false);
					}

				}
				onRefresh(null);
			}
		});
		// Checks the all-categories button (id 0). This fires the listener above when the
		// selection changes, which sets mCid to 0 and loads the list.
		mContainer.check(0);
	}

	private void requestCategory() {
		ForumApi.getJingXuanCategory(mCategoryHandler);
	}

	private void executeLoadCtgOnSuccess(ApiResponse response) throws JSONException {
		JSONArray data = (JSONArray) response.getData();
		// Null or empty data leaves the existing categories and buttons as they are.
		if (data == null || data.length() <= 0) {
			return;
		}
		mCategories.clear();
		// An entry with sid "0" and index 0 is put first, so server categories get indices
		// starting at 1, which matches their position among the strip's children.
		ChooseEntity allEntity = new ChooseEntity();
		allEntity.setSid("0");
		allEntity.setIndex(0);
		allEntity.setChecked(true);
		allEntity.setName("全部");
		mCategories.add(allEntity);
		int index = 1;
		int length = data.length();
		for (int k = 0; k < length; ++k) {
			JSONObject jsonObject = data.getJSONObject(k);
			ChooseEntity entity = new ChooseEntity();
			entity.setSid(jsonObject.getString("categoryid"));
			entity.setName(jsonObject.getString("categoryname"));
			entity.setIndex(index);
			mCategories.add(entity);
			index++;
		}
		generateCategoryUI();
		if (mCtgDrawer != null) {
			mCtgDrawer.setCategories(mCategories);
		}

	}

	protected String getCacheKey() {
		return "cache_key_daily_thread";
	}

	protected long getCtgCacheExpire() {
		return 25200000L;
	}

	/**
	 * Kept apart from getCacheKey, which keys the thread list; this key stores the category
	 * response.
	 */
	public String getCtgCacheKey() {
		return CACHE_KEY_CTG;

	}

	@Override
	protected int getLayoutRes() {
		return R.layout.fragment_forum_daily_listview;
	}
}
