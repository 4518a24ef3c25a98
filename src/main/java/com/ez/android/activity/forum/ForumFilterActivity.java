/*
 * Lets the user pick forum filter options and returns them to the caller as an activity result.
 * For the trade forum (id 15), init builds an equipment-category filter unless the caller passed
 * one back. It takes a post-category filter from the intent or loads it through mCategoryHandler,
 * and it restores previously chosen filters. Choosing an equipment category in onTypeClick shows
 * that category's cached filter lists, or fetches them through sendFilterRequest. mHandler then
 * parses the reply into Filter objects stored under mLoadingTypeId, and finishFilterRequest sends
 * any category queued while a request was pending. The confirm button and back both deliver the
 * adapter's current filters with RESULT_OK.
 */
package com.ez.android.activity.forum;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ListView;

import com.ez.android.R;
import com.ez.android.activity.forum.adapter.FourmFilterAdapter;
import com.ez.android.activity.widget.AHErrorLayout;
import com.ez.android.api.ApiResponse;
import com.ez.android.api.ApiResponseHandler;
import com.ez.android.api.remote.ForumApi;
import com.ez.android.base.Application;
import com.ez.android.base.MBaseActivity;
import com.ez.android.modeV2.Filter;
import com.ez.android.modeV2.Type;
import com.ez.android.model.Forum;
import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;
import com.hannesdorfmann.mosby.mvp.MvpPresenter;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ForumFilterActivity extends MBaseActivity implements FourmFilterAdapter.OnOperationListener {
    /**
     * Only this forum gets the local equipment-category filter and the per-category trade
     * parameter requests.
     */
    private static final int TRADE_FORUM_ID = 15;
    private Forum mForum;
    private View mRoot;
    private AHErrorLayout mEmptyLayout;
    private ListView mListView;
    private FourmFilterAdapter mAdapter;
    /**
     * These extra keys are used both to read the incoming state in init and to write the result,
     * so a caller can hand back what it received and reopen the screen with the same selections.
     */
    protected static final String INTENT_EQU_CTG_FILTER = "equ_ctg_filter";// 装备分类的筛选
    protected static final String INTENT_FORUM_CTG_FILTER = "forum_ctg_filter";// 帖子分类的筛选
    protected static final String INTENT_FILTERS = "filters";
    protected static final String ITNENT_PARAMS = "params";
    protected static final String ITNETN_FORUM = "key_forum";

    // 缓存球鞋、球衣、足球的筛选条件
    private ArrayList<Filter> mQiuYiFilters;
    /**
     * Each list stays null until a reply for its category adds a section, and onTypeClick treats
     * null as "not fetched yet"; a category whose reply had no sections keeps a null list, so
     * selecting it again requests again.
     */
    private ArrayList<Filter> mQiuXieFilters;
    private ArrayList<Filter> mZuQiuFilters;
    private ArrayList<Filter> mQiTaFilters;
    /**
     * Shown whenever the selected equipment category is "全部" (id -1) or nothing is selected.
     */
    private ArrayList<Filter> mAllFilters = new ArrayList<>();

    @Override
    protected int getActionBarCustomView() {
        return R.layout.toolbar_simple_back_with_right_text;
    }

    /**
     * Confirm returns the selected types under ITNENT_PARAMS plus the three filter states, so the
     * caller can pass the states back next time and init reuses them instead of refetching.
     */
    @Override
    protected void onActionRightClick(View rightView) {
        ArrayList<Type> filters = mAdapter.getSelectedTypes();
        Intent intent = new Intent();
        intent.putExtra(ITNENT_PARAMS, filters);
        intent.putExtra(INTENT_EQU_CTG_FILTER, mAdapter.getEquCtgFilter());
        intent.putExtra(INTENT_FORUM_CTG_FILTER, mAdapter.getForumFilter());
        intent.putExtra(INTENT_FILTERS, mAdapter.getFilters());
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Back also returns RESULT_OK with the filter states but without the ITNENT_PARAMS extra;
     * setResult must come before super.onBackPressed, which finishes the activity and sends the
     * result.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra(INTENT_EQU_CTG_FILTER, mAdapter.getEquCtgFilter());
        intent.putExtra(INTENT_FORUM_CTG_FILTER, mAdapter.getForumFilter());
        intent.putExtra(INTENT_FILTERS, mAdapter.getFilters());
        setResult(RESULT_OK, intent);
        super.onBackPressed();
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setActionBarTitle("筛选");
        setActionBarRight("确定");

        // mForum is dereferenced below without a null check, so the launching intent must carry
        // key_forum.
        mForum = getIntent().getParcelableExtra(ITNETN_FORUM);
        mRoot = findViewById(R.id.root);

        mEmptyLayout = (AHErrorLayout) findViewById(R.id.error_layout);
        // Tapping the error layout retries only the post-category request.
        mEmptyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendForumCtgRequest();
            }
        });
        mListView = (ListView) findViewById(R.id.listview);

        mAdapter = new FourmFilterAdapter();
        mAdapter.setOnOperationListener(this);
        mListView.setAdapter(mAdapter);

        // A filter passed back by the caller keeps its earlier selections; for non-trade forums
        // this may stay null and is handed to the adapter as is.
        mFilterEquCtg = getIntent().getParcelableExtra(INTENT_EQU_CTG_FILTER);
        // Built only when none was passed in, with "全部" preselected and ids 1–4 matching the
        // branches in changeFilters, addFilter and onTypeClick.
        if (mForum.getId() == TRADE_FORUM_ID && mFilterEquCtg == null) {
            mFilterEquCtg = new Filter();
            mFilterEquCtg.setName("装备分类");
            mFilterEquCtg.addType(new Type("-1", "全部", "cid", true));
            mFilterEquCtg.addType(new Type("1", "球鞋", "cid"));
            mFilterEquCtg.addType(new Type("2", "球衣", "cid"));
            mFilterEquCtg.addType(new Type("3", "足球", "cid"));
            mFilterEquCtg.addType(new Type("4", "其它", "cid"));
        }
        mAdapter.setEquFilter(mFilterEquCtg);

        // The post-category filter is reused if the caller sent one, otherwise it is fetched and
        // mCategoryHandler installs it.
        Filter fourmFilter = getIntent().getParcelableExtra(INTENT_FORUM_CTG_FILTER);
        if (fourmFilter != null) {
            mAdapter.setForumFilter(fourmFilter);
        } else {
            sendForumCtgRequest();
        }

        // The trade forum hides the error layout at once because its equipment filter is already
        // local, and it restores the per-category lists the caller sent back; other forums show
        // no-data for an empty filter, or loading while the request is out.
        if (mForum.getId() == TRADE_FORUM_ID) {

            ArrayList<Filter> filters = getIntent().getParcelableArrayListExtra(INTENT_FILTERS);
            if (filters != null) {
                mAdapter.changeFilters(filters);
            }
            mEmptyLayout.setErrorType(AHErrorLayout.HIDE_LAYOUT);
        } else {
            if (fourmFilter != null) {
                if (fourmFilter.getTypes().size() == 0) {
                    mEmptyLayout.setErrorType(AHErrorLayout.NODATA);
                    mEmptyLayout.setErrorMessage("该板块下没有可用的筛选条件", -1);
                } else {
                    mEmptyLayout.setErrorType(AHErrorLayout.HIDE_LAYOUT);
                }
            } else {
                mEmptyLayout.setErrorType(AHErrorLayout.NETWORK_LOADING);
            }
        }
    }

    /**
     * The reply is handled by mCategoryHandler.
     */
    private void sendForumCtgRequest() {
        ForumApi.getThreadCategory(mForum.getId(), mCategoryHandler);
    }

    private void sendFilterRequest() {
        // Nothing is fetched for "全部" or for no selection, since those show mAllFilters.
        if (mCurrentType == null || "-1".equals(mCurrentType.getId())) {
            return;
        }
        // One request at a time, so each reply is stored under the category it was sent for.
        if (mLoadingTypeId != null) {
            mQueuedTypeId = mCurrentType.getId();
            return;
        }
        // The id is recorded before sending so that addFilter files the reply under this category.
        // Example: tapping 球鞋 (1) and then 球衣 (2) before the reply leaves "1" loading and "2"
        // queued, and "2" is sent once the reply for "1" has been read.
        mLoadingTypeId = mCurrentType.getId();
        ForumApi.getTradeParams(mLoadingTypeId, mHandler);
    }

    // Ends the pending request and sends the queued one if any.
    private void finishFilterRequest() {
        String queued = mQueuedTypeId;
        mQueuedTypeId = null;
        // The queue holds one id, so while "1" loads, tapping 2 and then 3 sends only 3. A queued
        // id equal to the loading one is dropped because its reply is the one just read, and that
        // clears the in-flight state.
        if (queued != null && !queued.equals(mLoadingTypeId)) {
            mLoadingTypeId = queued;
            ForumApi.getTradeParams(queued, mHandler);
        } else {
            mLoadingTypeId = null;
        }
    }

    /**
     * Maps the current equipment category id to its cached list; an id outside "-1" and "1"–"4"
     * leaves the adapter unchanged.
     */
    private void changeFilters() {
        if (mCurrentType == null || "-1".equals(mCurrentType.getId())) {
            mAdapter.changeFilters(mAllFilters);
            return;
        }
        if ("1".equals(mCurrentType.getId())) { // 球鞋
            mAdapter.changeFilters(mQiuXieFilters);
        } else if ("2".equals(mCurrentType.getId())) { // 球衣
            mAdapter.changeFilters(mQiuYiFilters);
        } else if ("3".equals(mCurrentType.getId())) { // 足球
            mAdapter.changeFilters(mZuQiuFilters);
        } else if ("4".equals(mCurrentType.getId())) { // 其他
            mAdapter.changeFilters(mQiTaFilters);
        }
    }

    private Type mCurrentType;
    private Filter mFilterEquCtg;
    /**
     * Post-category filter built from the category reply; the adapter gets it through
     * setForumFilter.
     */
    private Filter mFilterFourmCtg;
    /**
     * Id of the category whose trade parameters are in flight; null when no request is pending.
     */
    private String mLoadingTypeId;
    /**
     * One-slot queue for a category chosen while another request was pending; later choices
     * overwrite it.
     */
    private String mQueuedTypeId;
    /**
     * Turns the category reply into a filter with a selected "全部" first and then one "typeid"
     * option per array element. An empty or missing array shows the no-filter message only for
     * non-trade forums, because the trade forum still has its equipment filter.
     */
    private AsyncHttpResponseHandler mCategoryHandler = new ApiResponseHandler() {

        @Override
        public void onRealSuccess(ApiResponse response) throws Exception {
            JSONArray jsonData = (JSONArray) response.getData();
            if (jsonData != null && jsonData.length() > 0) {
                mFilterFourmCtg = new Filter();
                mFilterFourmCtg.setName("帖子分类");

                int categoryLength = jsonData.length();

                mFilterFourmCtg.addType(new Type("-1", "全部", "typeid", true));
                for (int i = 0; i < categoryLength; i++) {
                    JSONObject object = jsonData.getJSONObject(i);
                    Type type = Type.make("typeid", null, object);
                    mFilterFourmCtg.addType(type);
                }
                mAdapter.setForumFilter(mFilterFourmCtg);
                mEmptyLayout.setErrorType(AHErrorLayout.HIDE_LAYOUT);
            } else {
                if (mForum.getId() != TRADE_FORUM_ID) {
                    mEmptyLayout.setErrorType(AHErrorLayout.NODATA);
                    mEmptyLayout.setErrorMessage("该板块下没有可用的筛选条件", -1);
                } else {
                    mEmptyLayout.setErrorType(AHErrorLayout.HIDE_LAYOUT);
                }
            }
        }

        @Override
        public void onFailure(Throwable error, ApiResponse errorResponse) {
            // The error layout's click listener from init retries the request from this state.
            mEmptyLayout.setErrorType(AHErrorLayout.NETWORK_ERROR);
        }

    };

    /**
     * Parses the trade parameter reply for the category in mLoadingTypeId into up to five filter
     * sections.
     */
    private AsyncHttpResponseHandler mHandler = new ApiResponseHandler() {

        @Override
        public void onRealSuccess(ApiResponse response) throws Exception {
            // The request ends once its reply is read; a reply that fails to parse ends in onFailure.
            // An empty array reply means no parameters; any other reply is cast to JSONObject and
            // missing sections are skipped.
            if (response.getData() instanceof JSONArray) {
                JSONArray data = (JSONArray) response.getData();
                if (data == null || data.length() == 0) {
                    finishFilterRequest();
                    return;
                }
            }

            // Each section has its own request key, and only "brand" and "type" also carry a
            // second key for Type.make.
            JSONObject params = (JSONObject) response.getData();
            // 品牌
            JSONObject brandObj = params.optJSONObject("brand");
            getFilter("bid", "sid", brandObj);
            JSONObject typeObj = params.optJSONObject("type");
            getFilter("type", "sstype", typeObj);
            JSONObject sportObj = params.optJSONObject("shirtstype");
            getFilter("stype", null, sportObj);
            JSONObject sizeObj = params.optJSONObject("size");
            getFilter("size", null, sizeObj);
            JSONObject fsObj = params.optJSONObject("fineness");
            getFilter("fs", null, fsObj);
            // All sections must be filed before finishFilterRequest runs, because it may move
            // mLoadingTypeId to the queued category. changeFilters then shows the list for the
            // user's current selection, which may not be the category just stored.
            finishFilterRequest();
            changeFilters();
        }

        // Each section becomes one Filter headed by a selected "全部" option; subRequestKey is passed
        // through to Type.make as the second key.
        private void getFilter(String requestKey, String subRequestKey, JSONObject filterObject) throws JSONException {
            // A missing section is skipped; a present section without "name" or "list" makes
            // getString or getJSONArray throw, which aborts the rest of the reply.
            if (filterObject != null) {
                Filter filter = new Filter();
                filter.setName(filterObject.getString("name"));
                JSONArray filterArray = filterObject.getJSONArray("list");
                if (filterArray != null) {
                    int typeCount = filterArray.length();
                    filter.addType(new Type("-1", "全部", requestKey, true));
                    for (int i = 0; i < typeCount; i++) {
                        JSONObject object = filterArray.getJSONObject(i);
                        Type type = Type.make(requestKey, subRequestKey, object);
                        filter.addType(type);
                    }
                }
                addFilter(filter);
            }
        }

        // Appends to the list of the category the request was sent for (still mLoadingTypeId while
        // the reply is read), even if the user switched categories meanwhile.
        private void addFilter(Filter filter) {
            // With no request in flight, or an id outside "1"–"4", the section is dropped.
            if (mLoadingTypeId != null) {
                if ("1".equals(mLoadingTypeId)) { // 球鞋
                    if (mQiuXieFilters == null) {
                        mQiuXieFilters = new ArrayList<>();
                    }
                    mQiuXieFilters.add(filter);
                } else if ("2".equals(mLoadingTypeId)) { // 球衣
                    if (mQiuYiFilters == null) {
                        mQiuYiFilters = new ArrayList<>();
                    }
                    mQiuYiFilters.add(filter);
                } else if ("3".equals(mLoadingTypeId)) { // 足球
                    if (mZuQiuFilters == null) {
                        mZuQiuFilters = new ArrayList<>();
                    }
                    mZuQiuFilters.add(filter);
                } else if ("4".equals(mLoadingTypeId)) { // 其他
                    if (mQiTaFilters == null) {
                        mQiTaFilters = new ArrayList<>();
                    }
                    mQiTaFilters.add(filter);
                }
            }
        }

        @Override
        public void onFailure(Throwable error, ApiResponse errorResponse) {
            // Clearing the in-flight state lets the queued or next category send; the failed
            // category's list stays null, so selecting it again retries.
            finishFilterRequest();
            Application.showToastShort("获取筛选条件失败");
        }

    };

    @Override
    public void onTypeClick(Type groupType, Type type) {
        // Single selection inside the group's sub-types: exactly the options whose id matches the
        // tapped one end up selected.
        for (Type t : groupType.getSubTypes()) {
            if (t.getId().equals(type.getId())) {
                t.setSelected(true);
            } else {
                t.setSelected(false);
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onTypeClick(Filter filter, Type type) {
        // Same single-selection rule across the filter's own options.
        for (Type t : filter.getTypes()) {
            if (t.getId().equals(type.getId())) {
                t.setSelected(true);
            } else {
                t.setSelected(false);
            }
        }
        mAdapter.notifyDataSetChanged();
        // Identity check, so only the equipment-category filter triggers loading or switching of
        // the per-category lists.
        if (filter == mFilterEquCtg) {
            mCurrentType = type;
            if (mCurrentType == null || "-1".equals(mCurrentType.getId())) {
                mAdapter.changeFilters(mAllFilters);
                return;
            }
            if ("1".equals(mCurrentType.getId())) { // 球鞋
                // A null list means this category was never fetched, so a request is sent;
                // otherwise the cached list is shown without a request.
                if (mQiuXieFilters == null) {
                    sendFilterRequest();
                } else {
                    mAdapter.changeFilters(mQiuXieFilters);
                }
            } else if ("2".equals(mCurrentType.getId())) { // 球衣
                if (mQiuYiFilters == null) {
                    sendFilterRequest();
                } else {
                    mAdapter.changeFilters(mQiuYiFilters);
                }
            } else if ("3".equals(mCurrentType.getId())) { // 足球
                if (mZuQiuFilters == null) {
                    sendFilterRequest();
                } else {
                    mAdapter.changeFilters(mZuQiuFilters);
                }
            } else if ("4".equals(mCurrentType.getId())) { // 其他
                if (mQiTaFilters == null) {
                    sendFilterRequest();
                } else {
                    mAdapter.changeFilters(mQiTaFilters);
                }
            }
        }
    }

    @NonNull
    @Override
    public MvpPresenter createPresenter() {
        // No presenter logic here; a plain base presenter satisfies the MVP base activity.
        return new MvpBasePresenter<>();
    }

    @Override
    protected boolean hasBackButton() {
        return true;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_forum_filter;
    }
}
