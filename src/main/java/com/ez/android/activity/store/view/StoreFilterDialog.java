/*
 * Shows a full-screen dialog where the user picks a store brand or category from two swipeable
 * tabs, or switches to a search box with a stored query history, and each pick opens another
 * activity. Construction runs init, which builds all views, starts the history load and two cache
 * reads. Each cache read first shows whatever was stored for brands or categories, then always
 * asks the store API, whose success handler redraws the list and rewrites the cache. Filter and
 * search modes share one content frame: updateToSearch and updateToFilter cross-fade the two
 * layouts and slide the left padding, and back press or an empty cancel tap return to filter mode.
 */
package com.ez.android.activity.store.view;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ez.android.R;
import com.ez.android.activity.store.StoreBrandCategoryActivity;
import com.ez.android.activity.store.StoreSearchActivity;
import com.ez.android.activity.store.adapter.SearchHistoryAdapter;
import com.ez.android.activity.widget.AnimatedExpandableListView;
import com.ez.android.activity.widget.tab.SlidingTabLayout;
import com.ez.android.api.ApiResponse;
import com.ez.android.api.ApiResponseHandler;
import com.ez.android.api.remote.StoreApi;
import com.ez.android.base.Application;
import com.ez.android.cache.CacheManager;
import com.ez.android.content.StoreSearchHelper;
import com.ez.android.model.store.Brand;
import com.ez.android.model.store.Category;
import com.ez.android.util.WeakAsyncTask;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nineoldandroids.view.ViewHelper;
import com.telvitia.common.kit.adapter.ListBaseAdapter;
import com.telvitia.common.kit.log.TLog;
import com.telvitia.common.kit.util.TDevice;
import com.telvitia.common.ui.slideback.IntentUtils;
import com.telvitia.common.ui.slideback.SlidingLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles clicks for the clear icon, the cancel/search label and the input bar itself, and
 * receives the history adapter's clear-all callback.
 */
public class StoreFilterDialog extends Dialog implements View.OnClickListener,
        SearchHistoryAdapter.OnHistoryOperationListener {
    private static final String TAG = "StoreFilterDialog";
    private View mLyFilter;
    private View mLySearch;
    private EditText mEtSearch;
    private ImageView mIvClear;
    private TextView mTvCancel;
    private SearchHistoryAdapter mHistoryAdapter;
    private ListView mLvHistory;
    private BrandAdapter mBrandAdapter;
    private CategoryAdapter mCategoryAdapter;
    private AnimatedExpandableListView mLvCtg;
    private FrameLayout mContent;
    /**
     * Pager pages in tab order, brand list first and category list second; filled once in init and
     * read by MyViewPagerAdapter for both the page count and the page views.
     */
    private List<View> viewList = new ArrayList<>();
    /**
     * Index of the category group last expanded by a click; it starts at 0, so the first click on
     * any other group also asks group 0 to collapse, whether or not it is open.
     */
    private int mLastExpandIdx = 0;
    private View mLeftShadow;


    public StoreFilterDialog(Context context) {
        this(context, R.style.Dialog_FullScreen_Transparent);
    }

    /**
     * Gets the same full-screen transparent theme as the public constructors, then sets
     * cancelability and the cancel listener after init has already run.
     */
    private StoreFilterDialog(Context context, boolean cancalable,
                              DialogInterface.OnCancelListener cancelListener) {
        this(context, R.style.Dialog_FullScreen_Transparent);
        setCancelable(cancalable);
        setOnCancelListener(cancelListener);
    }

    /**
     * Both other constructors end here, so init runs once per dialog before any caller can reach
     * it.
     */
    public StoreFilterDialog(Context context, int theme) {
        super(context, theme);
        init(context);
    }

    /**
     * 搜索历史
     */
    private AdapterView.OnItemClickListener mItemHistoryListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Row 0 and the last row are ignored, and a row maps to the adapter item one place
            // earlier: with getCount() of 5, rows 1 to 3 open searches for items 0 to 2.
            if (position > 0 && position < mHistoryAdapter.getCount() - 1) {
                goSearchPage((String) mHistoryAdapter.getItem(position - 1));
            }
        }
    };

    /**
     * 品牌点击监听器
     */
    private AdapterView.OnItemClickListener mBrandItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Nothing opens when the adapter returns null; brand clicks pass the brand id second
            // and -1 third, while category clicks pass -1 second and the category id third.
            Brand brand = (Brand) mBrandAdapter.getItem(position);
            if (brand != null) {
                StoreBrandCategoryActivity.goStoreBCActivity(StoreFilterDialog.this.getContext(), brand.getId(), -1, brand.getName());
            }
        }
    };

    /**
     * 分类点击监听器
     */
    private ExpandableListView.OnChildClickListener mOnCtgClickListener = new ExpandableListView.OnChildClickListener() {
        @Override
        public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
            // Consumes every child click so the list itself does nothing; a child's navigation
            // instead runs from the listener that getRealChildView puts on its name text.
            return true;
        }
    };

    private void init(Context context) {
        // Keeps the keyboard closed when the dialog opens; it is shown only once updateToSearch
        // finishes its animation.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        View root = LayoutInflater.from(context).inflate(R.layout.dialog_store_filter, null);
        mContent = (FrameLayout) root.findViewById(R.id.content_view);
        mLeftShadow = root.findViewById(R.id.left_shadow);
        mLyFilter = root.findViewById(R.id.ly_filter);
        mLySearch = root.findViewById(R.id.ly_search);
        mEtSearch = (EditText) root.findViewById(R.id.et_search);
        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action key is handled; an empty box gives a toast instead of a
                // search, and returning false lets the editor carry on with its default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (TextUtils.isEmpty(mEtSearch.getText().toString())) {
                        Application.showToastShort("请输入搜索内容");
                    } else {
                        goSearchPage(mEtSearch.getText().toString());
                    }
                }
                return false;
            }
        });
        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Label and clear icon follow the text: empty text shows cancel and hides the
                // icon, any text shows search and the icon. onClick uses the same emptiness test,
                // so the label names what a tap on it will do.
                if (TextUtils.isEmpty(s)) {
                    mTvCancel.setText("取消");
                    mIvClear.setVisibility(View.GONE);
                } else {
                    mTvCancel.setText("搜索");
                    mIvClear.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Tapping the input bar while in filter mode starts the switch to search mode.
        root.findViewById(R.id.ly_input).setOnClickListener(this);
        mTvCancel = (TextView) root.findViewById(R.id.tv_cancel);
        mTvCancel.setOnClickListener(this);
        mIvClear = (ImageView) root.findViewById(R.id.iv_clear_content);
        mIvClear.setOnClickListener(this);
        // 初始化历史
        mLvHistory = (ListView) root.findViewById(R.id.lv_history);
        mHistoryAdapter = new SearchHistoryAdapter();
        mHistoryAdapter.setListener(StoreFilterDialog.this);
        mLvHistory.setAdapter(mHistoryAdapter);
        mLvHistory.setOnItemClickListener(mItemHistoryListener);
        // Loads stored history on a background task; the results reach mHistoryAdapter when that
        // task finishes.
        queryLocalHistory();

        // init page
        SlidingTabLayout tabLayout = (SlidingTabLayout) root.findViewById(R.id.sliding_tabs);
        tabLayout.setCustomTabView(R.layout.store_filter_tab, R.id.tv_name);
        ViewPager viewPager = (ViewPager) root.findViewById(R.id.view_pager);
        // 品牌
        View brand = View.inflate(context, R.layout.dialog_pager_filter_brand, null);
        ListView lv = (ListView) brand.findViewById(R.id.listView);
        mBrandAdapter = new BrandAdapter();
        lv.setAdapter(mBrandAdapter);
        lv.setOnItemClickListener(mBrandItemClickListener);
        viewList.add(brand);
        // 分类
        View category = View.inflate(context, R.layout.dialog_pager_filter_category, null);
        mLvCtg = (AnimatedExpandableListView) category.findViewById(R.id.listView);
        mLvCtg.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Accordion behaviour: a click on an open group closes it, otherwise the
                // previously expanded group is closed and the clicked one opened. Clicking group 2
                // then group 3 collapses 2 and expands 3. Returning true stops the list's own
                // expand toggle from running on top of the animation.
                if (mLvCtg.isGroupExpanded(groupPosition)) {
                    mLvCtg.collapseGroupWithAnimation(groupPosition);
                } else {
                    if (groupPosition != mLastExpandIdx) {
                        mLvCtg.collapseGroupWithAnimation(mLastExpandIdx);
                    }
                    mLvCtg.expandGroupWithAnimation(groupPosition);
                    mLastExpandIdx = groupPosition;
                }
                return true;
            }
        });
        mCategoryAdapter = new CategoryAdapter();
        mLvCtg.setAdapter(mCategoryAdapter);
        mLvCtg.setOnChildClickListener(mOnCtgClickListener);
        viewList.add(category);

        viewPager.setAdapter(new MyViewPagerAdapter(context));
        int color = getContext().getResources().getColor(R.color.store_red);
        tabLayout.setSelectedIndicatorColors(color);
        tabLayout.setDistributeEvenly(true);
        tabLayout.setViewPager(viewPager);

        SlidingLayout slidingLayout = (SlidingLayout) root.findViewById(R.id.slide_layout);
        slidingLayout.setPanelSlideListener(new SlidingLayout.SimpleSlideListener() {
            @Override
            @TargetApi(Build.VERSION_CODES.HONEYCOMB)
            public void onPanelSlide(View panel, float slideOffset) {
                // Returns for any offset below 1, so the dialog closes only once the panel has
                // slid fully away; window animations are cleared first so dismissal plays no exit
                // animation after the slide.
                if (slideOffset <= 0 || slideOffset < 1) {
                    return;
                }
                getWindow().setWindowAnimations(0);
                dismiss();
            }
        });

        setContentView(root);

        // 查询缓存数据
        new ReadCacheTask(StoreFilterDialog.this).execute();
        // Brands and categories load independently: each task reads its own cache key and then
        // fires its own API request, so either list can appear first.
        new ReadCacheTask2(StoreFilterDialog.this).execute();
    }

    private static final String CACHE_KEY_BRAND = "brand_store_cache";
    private static final String CACHE_KEY_CATEGORY = "category_store_cache";
    /**
     * Expiry passed to CacheManager.setCache for both the brand and the category entries.
     */
    private static final long CACHE_EXPIRE = 86400000;// 24小时

    /**
     * Brand request handler: parses the data array into Brand objects and replaces the list, then
     * stores the whole response JSON under the brand key so ReadCacheTask can rebuild it next
     * time. Failures are ignored, leaving any cached list on screen.
     */
    private AsyncHttpResponseHandler mBrandsHandler = new ApiResponseHandler() {

        @Override
        public void onRealSuccess(ApiResponse response) throws Exception {
            ArrayList<?> result = parseListData(response);
            executeOnLoadDataSuccess(result);
            executeOnLoadFinish();

            String cacheString = response.toJSONStirng();
            CacheManager.setCache(CACHE_KEY_BRAND, cacheString.getBytes(), CACHE_EXPIRE, 1);

        }

        @Override
        public void onFailure(Throwable e, ApiResponse response) {
        }
    };

    /**
     * Same flow as the brand handler, for categories, writing to the category key that
     * ReadCacheTask2 reads.
     */
    private AsyncHttpResponseHandler mCategoryHandler = new ApiResponseHandler() {

        @Override
        public void onRealSuccess(ApiResponse response) throws Exception {
            ArrayList<Category> result = parseListData2(response);
            executeOnLoadDataSuccess2(result);
            executeOnLoadFinish2();

            String cacheString = response.toJSONStirng();
            CacheManager.setCache(CACHE_KEY_CATEGORY, cacheString.getBytes(), CACHE_EXPIRE, 1);

        }

        @Override
        public void onFailure(Throwable e, ApiResponse response) {
        }
    };

    /**
     * Reads the cached brand response off the main thread. On the main thread it rebuilds an
     * ApiResponse, marks it successful so it passes as a normal reply, and fills the brand list
     * before requesting fresh data.
     */
    static class ReadCacheTask extends WeakAsyncTask<Void, Void, String, StoreFilterDialog> {

        public ReadCacheTask(StoreFilterDialog target) {
            super(target);
        }

        @Override
        protected String doInBackground(StoreFilterDialog target, Void... params) {
            // The target may already be null when the task runs; returning null then skips the
            // cache parse.
            if (target == null) {
                TLog.log(TAG, "weak task target is null.");
                return null;
            }

            if (TextUtils.isEmpty(CACHE_KEY_BRAND))
                return null;

            String cacheString = CacheManager.getCacheData(CACHE_KEY_BRAND);
            if (TextUtils.isEmpty(cacheString))
                return null;

            return cacheString;
        }

        @Override
        protected void onPostExecute(final StoreFilterDialog target, String result) {
            super.onPostExecute(target, result);
            if (target == null)
                return;
            // A failure to parse the cached text is logged and swallowed, so a corrupt entry does
            // not block the network refresh below.
            if (!TextUtils.isEmpty(result)) {
                try {
                    ApiResponse response = new ApiResponse(new JSONObject(result));
                    response.setOk(true);
                    target.executeOnLoadDataSuccess(target.parseListData(response));
                    target.executeOnLoadFinish();
                } catch (Exception e) {
                    e.printStackTrace();
                    TLog.log(TAG, "parser cache error :" + e.getMessage());
                }
            }
            // Runs whether or not a cache hit was shown, so a successful network reply replaces
            // the cached list when it arrives.
            target.queryBrands();
        }

    }

    /**
     * Category counterpart of ReadCacheTask, using the category key, parser and adapter, then
     * requesting fresh categories.
     */
    static class ReadCacheTask2 extends WeakAsyncTask<Void, Void, String, StoreFilterDialog> {

        public ReadCacheTask2(StoreFilterDialog target) {
            super(target);
        }

        @Override
        protected String doInBackground(StoreFilterDialog target, Void... params) {
            if (target == null) {
                TLog.log(TAG, "weak task target is null.");
                return null;
            }

            if (TextUtils.isEmpty(CACHE_KEY_CATEGORY))
                return null;

            String cacheString = CacheManager.getCacheData(CACHE_KEY_CATEGORY);
            if (TextUtils.isEmpty(cacheString))
                return null;

            return cacheString;
        }

        @Override
        protected void onPostExecute(final StoreFilterDialog target, String result) {
            super.onPostExecute(target, result);
            if (target == null)
                return;

            if (!TextUtils.isEmpty(result)) {
                try {
                    ApiResponse response = new ApiResponse(new JSONObject(result));
                    response.setOk(true);
                    target.executeOnLoadDataSuccess2(target.parseListData2(response));
                    target.executeOnLoadFinish2();
                } catch (Exception e) {
                    e.printStackTrace();
                    TLog.log(TAG, "parser cache error :" + e.getMessage());
                }
            }
            target.queryCategories();
        }

    }

    private void executeOnLoadDataSuccess(ArrayList<?> objects) {
        mBrandAdapter.setData(objects);
    }

    private void executeOnLoadFinish() {
    }

    private void executeOnLoadFinish2() {
    }

    /**
     * The response data must be a JSON array; any other type raises ClassCastException, which the
     * cache path catches and logs.
     */
    private ArrayList<?> parseListData(ApiResponse res) throws JSONException {
        JSONArray data = (JSONArray) res.getData();
        ArrayList<Brand> list = Brand.makeAll(data);
        return list;
    }

    private void executeOnLoadDataSuccess2(ArrayList<Category> list) {
        mCategoryAdapter.setList(list);
    }

    /**
     * Same contract as parseListData, building the Category objects that CategoryAdapter shows as
     * groups with their children.
     */
    private ArrayList<Category> parseListData2(ApiResponse res) throws JSONException {
        JSONArray data = (JSONArray) res.getData();
        ArrayList<Category> list = Category.makeAll(data);
        return list;
    }

    private void queryBrands() {
        StoreApi.getBrands(mBrandsHandler);
    }

    private void queryCategories() {
        StoreApi.getCategorys(mCategoryHandler);
    }

    private void queryLocalHistory() {
        new LoadLocalHistoryTask(StoreFilterDialog.this).execute();
    }

    @Override
    public void onBackPressed() {
        // While search mode is showing, back animates to filter mode instead of closing the
        // dialog.
        if (mLySearch.getVisibility() == View.VISIBLE) {
            updateToFilter();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Records the query in search history inside a transaction, then opens StoreSearchActivity
     * with the query in the key_search extra; the visible history list is not reloaded here.
     */
    private void goSearchPage(String query) {
        StoreSearchHelper helper = new StoreSearchHelper(getContext());
        helper.initialize();
        helper.beginTransaction();
        helper.addHistory(query);
        helper.setTransactionSuccessful();
        helper.endTransaction();

        Intent intent = new Intent(getContext(), StoreSearchActivity.class);
        intent.putExtra("key_search", query);
        IntentUtils.startPreviewActivity(getContext(), intent, false);
    }

    private void updateToSearch() {
        // Left padding of the frame runs from 70dp down to 0 while the filter layout fades out and
        // the search layout fades in; if 70dp converts to 140 pixels, an interpolated time of 0.5
        // gives 140 * 0.5 = 70 pixels of padding.
        final int padding = (int) TDevice.dpToPixel(70);
        Animation anim = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                mContent.setPadding((int) (padding * (1 - interpolatedTime)), 0, 0, 0);
                ViewHelper.setAlpha(mLyFilter, 1 - interpolatedTime);
                ViewHelper.setAlpha(mLySearch, interpolatedTime);
            }
        };
        anim.setDuration(450);
        anim.setInterpolator(new DecelerateInterpolator(2));
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The search layout stays hidden while the fade runs and the left shadow goes at
                // once; only at the end is the filter hidden, search shown, focus moved into the
                // box and the keyboard opened.
                mLySearch.setVisibility(View.GONE);
                mLeftShadow.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mLyFilter.setVisibility(View.GONE);
                mLySearch.setVisibility(View.VISIBLE);
                mEtSearch.requestFocus();
                TDevice.showSoftKeyboard(mEtSearch);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        mContent.startAnimation(anim);
    }

    private void updateToFilter() {
        // Mirror of updateToSearch: padding grows from 0 back to 70dp, the filter fades in and the
        // search layout fades out.
        final int padding = (int) TDevice.dpToPixel(70);
        Animation anim = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                mContent.setPadding((int) (padding * (interpolatedTime)), 0, 0, 0);
                ViewHelper.setAlpha(mLyFilter, interpolatedTime);
                ViewHelper.setAlpha(mLySearch, 1 - interpolatedTime);
            }
        };
        anim.setDuration(450);
        anim.setInterpolator(new DecelerateInterpolator(2));
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The filter is made visible at the start so its fade-in can be seen; the shadow
                // returns and search hides only when the animation ends, after which focus and the
                // keyboard are dropped.
                mLyFilter.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mLeftShadow.setVisibility(View.VISIBLE);
                mLyFilter.setVisibility(View.VISIBLE);
                mLySearch.setVisibility(View.GONE);
                mEtSearch.clearFocus();
                TDevice.hideSoftKeyboard(mEtSearch);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        mContent.startAnimation(anim);
    }

    /**
     * Dispatches by view id for the three views registered in init.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_clear_content:
                mEtSearch.setText("");
                break;
            // The label reads cancel when the box is empty, so tapping it then returns to filter
            // mode; with text present the same tap runs the search.
            case R.id.tv_cancel:
                if (TextUtils.isEmpty(mEtSearch.getText().toString())) {
                    updateToFilter();
                } else {
                    goSearchPage(mEtSearch.getText().toString());
                }
                break;
            case R.id.ly_input:
                updateToSearch();
                break;
        }
    }

    /**
     * 清空历史监听器
     */
    @Override
    public void onClearAllHistory() {
        /** 清空搜索历史 **/
        StoreSearchHelper helper = new StoreSearchHelper(getContext());
        // Clears every stored query inside a transaction, then reloads from storage so the list
        // shows the emptied history.
        helper.initialize();
        helper.beginTransaction();
        helper.clearAllHistory();
        helper.setTransactionSuccessful();
        helper.endTransaction();
        // 更新UI
        queryLocalHistory();
    }

    /**
     * Serves the pages held in viewList; titles come from the store_filter_tabs string array,
     * which needs at least as many entries as viewList holds (two) or getPageTitle indexes past
     * its end.
     */
    class MyViewPagerAdapter extends PagerAdapter {
        private String[] titles;

        MyViewPagerAdapter(Context context) {
            titles = context.getResources().getStringArray(R.array.store_filter_tabs);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public int getCount() {
            return viewList.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same view instance that instantiateItem added; it stays in viewList so
            // the page can be added back later.
            container.removeView(viewList.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(viewList.get(position));
            return viewList.get(position);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Each page key is the page view itself, so an identity comparison matches a view to
            // its page.
            return arg0 == arg1;
        }

    }

    /**
     * Reads all stored queries on a background thread and hands them to the history adapter,
     * switching it to show local history; a null result leaves the adapter as it was.
     */
    class LoadLocalHistoryTask extends WeakAsyncTask<Void, Void, ArrayList<String>, StoreFilterDialog> {

        public LoadLocalHistoryTask(StoreFilterDialog target) {
            super(target);
        }

        @Override
        protected ArrayList<String> doInBackground(StoreFilterDialog target, Void... params) {
            ArrayList<String> result = null;
            StoreSearchHelper helper = new StoreSearchHelper(target.getContext());
            helper.initialize();
            result = helper.queryAllHistory();
            return result;
        }

        @Override
        protected void onPostExecute(StoreFilterDialog target, ArrayList<String> result) {
            super.onPostExecute(target, result);
            if (result != null) {
                mHistoryAdapter.setIsShowLocal(true);
                mHistoryAdapter.setData(result);
            }
        }

    }

    /**
     * Brand rows: the list_cell_store_brand root is cast straight to TextView, so that layout must
     * be a single TextView, and the adapter's data must hold Brand objects.
     */
    class BrandAdapter extends ListBaseAdapter {

        @Override
        protected View getRealView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_cell_store_brand, null);
            }
            TextView tv = (TextView) convertView;
            tv.setText(((Brand) _data.get(position)).getName());
            return convertView;
        }

    }

    /**
     * Two-level category list: each group is a Category and its children come from that Category's
     * getChilds(); list must stay non-null since the counts read its size directly.
     */
    class CategoryAdapter extends AnimatedExpandableListView.AnimatedExpandableListAdapter {
        private List<Category> list = new ArrayList<>();

        /**
         * Replaces the reference rather than copying it, then asks the list to redraw with the new
         * groups.
         */
        public void setList(List<Category> list) {
            this.list = list;
            notifyDataSetChanged();
        }

        @Override
        public int getGroupCount() {
            return list.size();
        }

        @Override
        public int getRealChildrenCount(int groupPosition) {
            return list.get(groupPosition).getChilds().size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return list.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return list.get(groupPosition).getChilds().get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            // Every group and child id is 0 and hasStableIds reports false, so the list cannot
            // tell rows apart by id.
            return 0;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return 0;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        /**
         * The arrow drawable points up when the group is expanded and down otherwise; icon and
         * name are set on every call because convertView may be a recycled row.
         */
        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_cell_store_ctg_group, null);
            }
            ImageView iv = (ImageView) convertView.findViewById(R.id.iv_tip);
            int res = isExpanded ? R.drawable.ic_store_ctg_up : R.drawable.ic_store_ctg_down;
            iv.setImageResource(res);
            TextView tv = (TextView) convertView.findViewById(R.id.tv_name);
            tv.setText(((Category) getGroup(groupPosition)).getName());

            return convertView;
        }

        @Override
        public View getRealChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_cell_store_ctg_child, null);
            }
            TextView tv = (TextView) convertView.findViewById(R.id.tv_name);
            tv.setText(((Category) getChild(groupPosition, childPosition)).getName());
            // A new listener is set on each bind, capturing this row's positions, so a recycled
            // view does not keep an older row's category when tapped.
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Category category = (Category) mCategoryAdapter.getChild(groupPosition, childPosition);
                    if (category != null) {
                        StoreBrandCategoryActivity.goStoreBCActivity(StoreFilterDialog.this.getContext(), -1, category.getId(), category.getName());
                    }
                }
            });
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Children report as not selectable, leaving the name text listener as the part of a
            // child row that reacts to a tap.
            return false;
        }

        @Override
        public void onGroupExpanded(int groupPosition) {
            super.onGroupExpanded(groupPosition);
        }
    }
}
