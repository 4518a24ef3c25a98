/*
 * Shows the threads of one forum in three tabbed pull-to-refresh lists. Each tab keeps its own
 * adapter, error layout, page counter, load state and total count in parallel fields. Every list
 * request goes through sendThreadRequest with a tab index that ThreadHandler carries back, so each
 * result or failure reaches the matching tab through executeOnLoadDataSuccess or
 * executeOnLoadDataError, followed by executeOnLoadFinish. The first tab loads in init, and the
 * other two load on their first selection in changeTab. Filter values returned by a filter screen
 * go with every later thread request, while a forum-detail request and a favorite toggle drive the
 * favorite button.
 */
package com.ez.android.activity.forum;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.ez.android.R;
import com.ez.android.activity.BaseSlidingBackActivity;
import com.ez.android.activity.EventHelper;
import com.ez.android.activity.forum.adapter.ThreadsAdapterV2;
import com.ez.android.activity.login.LoginActivity;
import com.ez.android.activity.widget.AHErrorLayout;
import com.ez.android.api.ApiResponse;
import com.ez.android.api.ApiResponseHandler;
import com.ez.android.api.OperationApiResponseHandler;
import com.ez.android.api.remote.ForumApi;
import com.ez.android.base.Application;
import com.ez.android.content.ForumHistoryHelper;
import com.ez.android.modeV2.Filter;
import com.ez.android.model.Forum;
import com.ez.android.modeV2.Type;
import com.ez.android.skin.SkinsUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.telvitia.common.kit.util.TDevice;
import com.telvitia.common.ui.slideback.IntentUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import com.telvitia.common.kit.adapter.ListBaseAdapter;

/**
 * Implements the list item-click, refresh and last-item listeners once for all three lists, and
 * each callback dispatches on mCurrentTab, so it acts only on the visible tab.
 */
@Deprecated
public class ThreadsActivity extends BaseSlidingBackActivity implements AdapterView.OnItemClickListener,
        PullToRefreshBase.OnRefreshListener<ListView>, PullToRefreshBase.OnLastItemVisibleListener {

    /**
     * Intent extra holding the Forum parcelable; init calls methods on it without a null check, so
     * callers must always supply it.
     */
    public static final String BUNDLE_KEY_FORUM = "bundle_key_forum";
    /**
     * Request code checked in onActivityResult so that only results from the filter screen replace
     * the filters.
     */
    private static final int RQUEST_CODE_FILTER = 1;

    private View mRoot;
    private View mSplitLine;


    private PullToRefreshListView mListView;
    private PullToRefreshListView mListViewCenter;
    private PullToRefreshListView mListViewRight;
    private ThreadsAdapterV2 mAdapter;
    private ThreadsAdapterV2 mAdapterCenter;
    private ThreadsAdapterV2 mAdapterRight;
    /**
     * Page counters for the left, center and right tabs; each is reset to 1 on refresh or retry
     * and incremented before a load-more request.
     */
    private int mPage;
    private int mPageSec;
    private int mPageThr;
    /**
     * Per-tab load state: 0 is idle, 1 is a page-1 request whose success clears the adapter, and 2
     * is a further-page request that appends. onRefresh and onLastItemVisible start a request only
     * at 0, and executeOnLoadFinish sets it back to 0.
     */
    private int mState = 0;
    private int mStateCenter = 0;
    private int mStateRight = 0;
    private Forum mForum;

    /**
     * Index 0, 1 or 2 of the visible tab; it is set only in changeTab and routes item clicks,
     * refreshes, load-mores and the count label.
     */
    private int mCurrentTab;
    private AHErrorLayout mErrorLayout;
    private AHErrorLayout mErrorLayoutCenter;
    private AHErrorLayout mErrorLayoutRight;
    private ForumHistoryHelper mHelper;
    /**
     * Filter values returned by the filter screen and sent with every thread request; null until
     * the first filter result arrives.
     */
    private ArrayList<Type> mFilterTypes;
    /**
     * These three are only handed back to the filter screen so it can reopen showing the previous
     * choices.
     */
    private ArrayList<Filter> mFilters;
    private Filter mEquCtgFilter;
    private Filter mForumCtgFilter;
    private TextView mTvTitle;
    private TextView mTvThreadCount;

    private TextView mTvFavorite;
    private TextView mTvReply;
    private TextView mTvNew;
    private TextView mTvRecommend;
    private View mLeft;
    private View mCenter;
    private View mRight;
    /**
     * Total thread counts from the latest successful response of each tab; they stay 0 until that
     * tab's first response.
     */
    private int leftCount;
    private int centerCount;
    private int rightCount;
    /**
     * Whether the center and right tabs have sent their first request; false makes changeTab load
     * page 1 when the tab is selected.
     */
    private boolean centerLoaded;
    private boolean rightLoaded;
    /**
     * Copied from the forum in init and passed to the new-thread screen.
     */
    private boolean mFromCity;

    @Override
    protected void onResume() {
        // onResume and onPause each report to the analytics library, so every resume is paired
        // with a pause for session tracking.
        MobclickAgent.onResume(this);
        super.onResume();
    }

    @Override
    protected void onPause() {
        MobclickAgent.onPause(this);
        super.onPause();
    }

    @SuppressLint("InflateParams")
    @Override
    protected void initActionBar(ActionBar actionBar) {
        // Replaces the default bar with a custom view. mTvTitle is assigned only here, and init
        // sets its text, so this must run before init.
        super.initActionBar(actionBar);
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        View view = getLayoutInflater().inflate(R.layout.custom_actionbar_back_title, null);
        view.findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                finish();
            }
        });

        mTvTitle = (TextView) view.findViewById(R.id.tv_title);
        TextView tvRight = (TextView) view.findViewById(R.id.tv_right);
        tvRight.setText(R.string.filter_forum);
        tvRight.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Sends the current forum and previous filter choices so the filter screen opens
                // in the same state; the result comes back through onActivityResult.
                Intent intent = new Intent(ThreadsActivity.this, ForumFilterActivity.class);
                intent.putExtra("key_forum", mForum);
                intent.putExtra("equ_ctg_filter", mEquCtgFilter);
                intent.putExtra("forum_ctg_filter", mForumCtgFilter);
                intent.putExtra("filters", mFilters);
                IntentUtils.startPreviewActivityResult(ThreadsActivity.this, intent, true, RQUEST_CODE_FILTER);
            }
        });
        actionBar.setCustomView(view, new ActionBar.LayoutParams(
                ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));
        fixedActionBarLeftPadding();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // All three checks are needed: a cancelled result, another request, or a missing intent
        // leaves the current filters untouched.
        if (resultCode == RESULT_OK && requestCode == RQUEST_CODE_FILTER && data != null) {
            mFilterTypes = data.getParcelableArrayListExtra("params");
            mEquCtgFilter = data.getParcelableExtra("equ_ctg_filter");
            mForumCtgFilter = data.getParcelableExtra("forum_ctg_filter");
            mFilters = data.getParcelableArrayListExtra("filters");
            // Refreshes only the visible tab, and only when it is idle, because onRefresh checks
            // the tab state; the refresh view argument is not used.
            onRefresh(null);
            // The other lazy tabs load page 1 again with the new filters on their next selection.
            centerLoaded = mCurrentTab == 1;
            rightLoaded = mCurrentTab == 2;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_thread_list;
    }

    @Override
    protected void init() {
        super.init();
        // mForum must be non-null here. Its history entry is written inside beginTransaction and
        // endTransaction, with setTransactionSuccessful called between them.
        mForum = getIntent().getParcelableExtra(BUNDLE_KEY_FORUM);
        mFromCity = mForum.isCity();
        mHelper = new ForumHistoryHelper(getApplicationContext());
        mHelper.initialize();
        mHelper.beginTransaction();
        mHelper.addNewHistory(mForum);
        mHelper.setTransactionSuccessful();
        mHelper.endTransaction();

        mTvTitle.setText(mForum.getName());

        mRoot = findViewById(R.id.root);
        mSplitLine = findViewById(R.id.split_line);

        mTvThreadCount = (TextView) findViewById(R.id.tv_thread_count);
        mTvReply = (TextView) findViewById(R.id.btn_reply);
        // These buttons use the activity itself as click listener, and onClick switches on their
        // ids.
        mTvReply.setOnClickListener(this);
        mTvNew = (TextView) findViewById(R.id.btn_new);
        mTvNew.setOnClickListener(this);
        mTvRecommend = (TextView) findViewById(R.id.btn_recommend);
        mTvRecommend.setOnClickListener(this);
        mTvFavorite = (TextView) findViewById(R.id.btn_favorite);
        mTvFavorite.setOnClickListener(this);


        mLeft = findViewById(R.id.left);
        mErrorLayout = (AHErrorLayout) findViewById(R.id.error_layout_left);
        // Tapping the left error layout retries page 1 with state 1, so a success clears the
        // adapter before adding rows.
        mErrorLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPage = 1;
                mState = 1;
                sendThreadRequest(mPage, 0, 0);
            }
        });
        mListView = (PullToRefreshListView) findViewById(R.id.listview_left);
        mListView.setOnItemClickListener(this);
        mListView.setOnRefreshListener(this);
        mListView.setOnLastItemVisibleListener(this);

        mAdapter = new ThreadsAdapterV2();
        mAdapter.setReadedIds(Application.getThreadReadIdSet());
        mListView.setAdapter(mAdapter);


        mCenter = findViewById(R.id.center);
        mErrorLayoutCenter = (AHErrorLayout) findViewById(R.id.error_layout_center);
        // The center retry uses API type 1 and tab index 1, so the result is routed to the center
        // views.
        mErrorLayoutCenter.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPageSec = 1;
                mStateCenter = 1;
                sendThreadRequest(mPageSec, 1, 1);
            }
        });
        mListViewCenter = (PullToRefreshListView) findViewById(R.id.listview_center);
        mListViewCenter.setOnItemClickListener(this);
        mListViewCenter.setOnRefreshListener(this);
        mListViewCenter.setOnLastItemVisibleListener(this);

        mAdapterCenter = new ThreadsAdapterV2();
        mAdapterCenter.setReadedIds(Application.getThreadReadIdSet());
        mListViewCenter.setAdapter(mAdapterCenter);


        mRight = findViewById(R.id.right);
        mErrorLayoutRight = (AHErrorLayout) findViewById(R.id.error_layout_right);
        // The right retry uses API type 2 and tab index 2.
        mErrorLayoutRight.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPageThr = 1;
                mStateRight = 1;
                sendThreadRequest(mPageThr, 2, 2);
            }
        });
        mListViewRight = (PullToRefreshListView) findViewById(R.id.listview_right);
        mListViewRight.setOnItemClickListener(this);
        mListViewRight.setOnRefreshListener(this);
        mListViewRight.setOnLastItemVisibleListener(this);

        mAdapterRight = new ThreadsAdapterV2();
        mAdapterRight.setReadedIds(Application.getThreadReadIdSet());
        mListViewRight.setAdapter(mAdapterRight);

        findViewById(R.id.tv_post_send).setOnClickListener(this);

        // changeTab(0) sets mCurrentTab before the initial request below and also fires the tab's
        // analytics event during startup; it never loads tab 0 itself.
        changeTab(0);

        // Skin colours are applied only after all three list views are found, because
        // onSkinChangedActivity dereferences each of them.
        onSkinChangedActivity();

        mPage = 1;
        mState = 1;
        // The lazy tab loads in changeTab show the same loading state before their first request.
        mErrorLayout.setErrorType(AHErrorLayout.NETWORK_LOADING);
        // mCurrentTab is 0 after changeTab(0), so this result goes to the left tab. The detail
        // request runs alongside it and may replace mForum when it returns.
        sendThreadRequest(mPage, 0, mCurrentTab);
        sendRequestGetForumDetail();

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // header view offset.

        com.ez.android.model.Thread thread = null;
        // Only the visible tab's adapter is read, because one listener serves all three lists.
        // Example: tapping list position 1 returns adapter item 0. For any other tab index, thread
        // stays null and nothing happens.
        switch (mCurrentTab) {
            case 0:
                thread = (com.ez.android.model.Thread) mAdapter.getItem(position - 1);
                break;
            case 1:
                thread = (com.ez.android.model.Thread) mAdapterCenter.getItem(position - 1);
                break;
            case 2:
                thread = (com.ez.android.model.Thread) mAdapterRight.getItem(position - 1);
                break;
        }
        ;

        if (thread != null) {
            Intent intent = new Intent(ThreadsActivity.this, ThreadDetailActivity.class);
            intent.putExtra("BUNDLE_KEY_THREAD_ID", thread.getId());
            intent.putExtra("BUNDLE_KEY_THREAD_TITLE", thread.getTitle());
            intent.putExtra("BUNDLE_KEY_FORUM_ID", mForum.getId());
            IntentUtils.startPreviewActivity(ThreadsActivity.this, intent, true);
            // The id is recorded as read after the detail screen starts, and only the visible
            // adapter is redrawn so that row reflects the change.
            Application.addReadedThread(thread.getId());
            switch (mCurrentTab) {
                case 0:
                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    }
                    break;
                case 1:
                    if (mAdapterCenter != null) {
                        mAdapterCenter.notifyDataSetChanged();
                    }
                    break;
                case 2:
                    if (mAdapterRight != null) {
                        mAdapterRight.notifyDataSetChanged();
                    }
                    break;
            }

        }

    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_post_send) {
            if (Application.hasLogin()) {
                Intent intent = new Intent(ThreadsActivity.this, PostNewThreadActivityV2.class);
                intent.putExtra("intent_key_fromcitiy", mFromCity);
                intent.putExtra("intent_key_forum", mForum.getId());
                IntentUtils.startPreviewActivity(ThreadsActivity.this, intent, true);
                EventHelper.onEvent(this, "FORUM_GO_POST");
            } else {
                LoginActivity.goLogin(ThreadsActivity.this, true);
            }
        } else if (id == R.id.btn_favorite) {
            if (Application.hasLogin()) {
                handleFavorite();
            } else {
                LoginActivity.goLogin(ThreadsActivity.this, true);
            }
        } else if (id == R.id.btn_reply) {
            changeTab(0);
        } else if (id == R.id.btn_new) {
            changeTab(1);
        } else if (id == R.id.btn_recommend) {
            changeTab(2);

        }
    }

    private void handleFavorite() {
        // Sends 0 to remove the favorite and 1 to add it, chosen from the current flag. mForum is
        // not changed here; mHandler flips the flag only after the server succeeds, and the wait
        // dialog stays until one of its callbacks hides it.
        showWaitDialog(R.string.progress_submitting);
        //same api: favorite and unfavorite.
        ForumApi.favoriteForum(mForum.getId(), mForum.isFavorite() ? 0 : 1, mHandler);
        if (mForum.isFavorite()) {
            EventHelper.onEvent(ThreadsActivity.this, "FORUM_UNFAVORITE");
        } else {
            EventHelper.onEvent(ThreadsActivity.this, "FORUM_FAVORITE");
        }

    }

    private void changeTab(int currentTab) {
        // Sets selection, visibility and the count label for the chosen tab. For tabs 1 and 2 the
        // loaded flag is set before the request, so selecting the tab again while it loads does
        // not send a second page-1 request.
        mCurrentTab = currentTab;

        switch (currentTab) {
            case 0:
                mTvReply.setSelected(true);
                mTvNew.setSelected(false);
                mTvRecommend.setSelected(false);
                mLeft.setVisibility(View.VISIBLE);
                mCenter.setVisibility(View.GONE);
                mRight.setVisibility(View.GONE);
                // The label wraps the count in two fixed characters. It shows 0 until this tab's
                // first response arrives.
                mTvThreadCount.setText("\u5171" + leftCount + "\u5E16");

                EventHelper.onEvent(ThreadsActivity.this, "FORUM_ZHHF");
                break;
            case 1:
                mTvReply.setSelected(false);
                mTvNew.setSelected(true);
                mTvRecommend.setSelected(false);
                mLeft.setVisibility(View.GONE);
                mCenter.setVisibility(View.VISIBLE);
                mRight.setVisibility(View.GONE);
                if (!centerLoaded) {
                    centerLoaded = true;
                    mPageSec = 1;
                    mStateCenter = 1;
                    mErrorLayoutCenter.setErrorType(AHErrorLayout.NETWORK_LOADING);
                    sendThreadRequest(mPageSec, 1, 1);
                }
                mTvThreadCount.setText("\u5171" + centerCount + "\u5E16");

                EventHelper.onEvent(ThreadsActivity.this, "FORUM_ZXFB");
                break;
            case 2:
                mTvReply.setSelected(false);
                mTvNew.setSelected(false);
                mTvRecommend.setSelected(true);
                mLeft.setVisibility(View.GONE);
                mCenter.setVisibility(View.GONE);
                mRight.setVisibility(View.VISIBLE);
                if (!rightLoaded) {
                    rightLoaded = true;
                    mPageThr = 1;
                    mStateRight = 1;
                    mErrorLayoutRight.setErrorType(AHErrorLayout.NETWORK_LOADING);
                    sendThreadRequest(mPageThr, 2, 2);
                }
                mTvThreadCount.setText("\u5171" + rightCount + "\u5E16");

                EventHelper.onEvent(ThreadsActivity.this, "FORUM_JHT");
                break;
        }
    }

    private void updateThreadCount() {
        // Called after every successful list response, but it shows only the visible tab's count;
        // the other counts appear when changeTab selects their tabs.
        switch (mCurrentTab) {
            case 0:
                mTvThreadCount.setText("\u5171" + leftCount + "\u5E16");
                break;
            case 1:
                mTvThreadCount.setText("\u5171" + centerCount + "\u5E16");
                break;
            case 2:
                mTvThreadCount.setText("\u5171" + rightCount + "\u5E16");
                break;
        }
    }


    private void sendThreadRequest(int page, int type, int tabIndex) {
        // type selects the list on the server, and tabIndex travels through ThreadHandler to
        // choose which tab's views get the result. Every caller passes equal values, except init,
        // which passes mCurrentTab while it is 0.
        ForumApi.getThreads(mForum.getId(), type, page, mFilterTypes, new ThreadHandler(tabIndex));
    }

    /**
     * Each instance is built with one tab index, and both callbacks read it back as args[0] to
     * route the response.
     */
    class ThreadHandler extends OperationApiResponseHandler {

        public ThreadHandler(Object... args) {
            super(args);
        }

        @Override
        public void onRealSuccess(ApiResponse response, Object... args) throws Exception {
            // optInt gives 0 when totalsize is absent. The count is stored and shown before the
            // items are parsed.
            int op = (Integer) args[0];
            JSONObject data = (JSONObject) response.getData();

            switch (op) {
                case 0:
                    leftCount = data.optInt("totalsize");

                    break;
                case 1:
                    centerCount = data.optInt("totalsize");

                    break;
                case 2:
                    rightCount = data.optInt("totalsize");

                    break;
            }

            updateThreadCount();

            JSONArray arr = data.getJSONArray("items");
            // Success must run before finish, because executeOnLoadDataSuccess reads state 1 to
            // clear the list and executeOnLoadFinish then resets the state to 0.
            executeOnLoadDataSuccess(com.ez.android.model.Thread.makeAll2(arr), op);
            executeOnLoadFinish(op);
        }

        @Override
        public void onFailure(Throwable error, ApiResponse response, Object... args) {

            int op = (Integer) args[0];
            // Errors are shown first, and then the tab returns to idle so later refreshes or
            // load-mores can start.
            executeOnLoadDataError(response.getMessage(), op, response.getErrorCode());
            executeOnLoadFinish(op);
        }
    }

    /**
     * Picks the icon and toast from the flag before flipping it. A forum that was a favorite gets
     * the favorite_selector icon, and then the flag is toggled to match the server.
     */
    private AsyncHttpResponseHandler mHandler = new ApiResponseHandler() {
        @Override
        public void onRealSuccess(ApiResponse response) throws Exception {
            if (mForum.isFavorite()) {
                mTvFavorite.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.btn_favorite_selector), null, null, null);
                Application.showToastShort("已取消收藏");
            } else {
                mTvFavorite.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.btn_unfavorite_selector), null, null, null);
                Application.showToastShort("收藏成功");
            }

            mForum.setFavorite(!mForum.isFavorite());
            hideWaitDialog();
        }

        @Override
        public void onFailure(Throwable error, ApiResponse response) {
            Application.showToastShort(response.getMessage());
            hideWaitDialog();
        }
    };

    /**
     * Replaces mForum only when the parsed detail is non-null with a non-zero id, so an empty
     * result keeps the forum from the intent. The favorite button is made visible only after a
     * valid detail.
     */
    private AsyncHttpResponseHandler mDetailHandler = new ApiResponseHandler() {

        @Override
        public void onRealSuccess(ApiResponse response) throws Exception {
            Forum forum = Forum.makeDetail((JSONObject) response.getData());
            if (forum == null || forum.getId() == 0) {
                return;
            }

            mForum = forum;

            if (mForum.isFavorite()) {
                mTvFavorite.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.btn_unfavorite_selector), null, null, null);
            } else {
                mTvFavorite.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.btn_favorite_selector), null, null, null);
            }
            mTvFavorite.setVisibility(View.VISIBLE);
        }
    };

    /**
     * On page 1 the full error layout replaces the list, and tapping it retries. On later pages
     * the layout is hidden and the adapter footer shows the network error, so loaded rows stay
     * visible.
     */
    protected void executeOnLoadDataError(String error, int op, int code) {
        AHErrorLayout errorView = null;
        int currentPage = 0;
        ThreadsAdapterV2 adapter = null;
        switch (op) {
            case 0:
                errorView = mErrorLayout;
                adapter = mAdapter;
                currentPage = mPage;
                break;
            case 1:
                errorView = mErrorLayoutCenter;
                adapter = mAdapterCenter;
                currentPage = mPageSec;
                break;
            case 2:
                errorView = mErrorLayoutRight;
                adapter = mAdapterRight;
                currentPage = mPageThr;
                break;
        }

        // The message and error code are set on the layout for both page-1 and later-page
        // failures.
        errorView.setErrorMessage(error, code);

        if (currentPage == 1) {
            errorView.setErrorType(AHErrorLayout.NETWORK_ERROR);
        } else {
            errorView.setErrorType(AHErrorLayout.HIDE_LAYOUT);
            adapter.setState(ListBaseAdapter.STATE_NETWORK_ERROR);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Stops the pull indicator and returns the tab state to 0 on both success and failure; without
     * it, onRefresh and onLastItemVisible would ignore that tab from then on.
     */
    protected void executeOnLoadFinish(int op) {

        switch (op) {
            case 0:
                mListView.onRefreshComplete();
                mState = 0;
                break;
            case 1:
                mListViewCenter.onRefreshComplete();
                mStateCenter = 0;
                break;
            case 2:
                mListViewRight.onRefreshComplete();
                mStateRight = 0;
                break;
        }
    }

    /**
     * A refresh (state 1) clears old rows before adding, and a load-more appends. The footer state
     * then comes from the batch size compared with TDevice.getPageSize(). If that size were 20, a
     * refresh with 12 rows gives STATE_LESS_ONE_PAGE, a load-more with 12 gives STATE_NO_MORE, and
     * 20 rows give STATE_LOAD_MORE.
     */
    protected void executeOnLoadDataSuccess(List<?> data, int op) {

        AHErrorLayout errorView = null;
        int state = 0;
        ThreadsAdapterV2 adapter = null;
        switch (op) {
            case 0:
                errorView = mErrorLayout;
                adapter = mAdapter;
                state = mState;
                break;
            case 1:
                errorView = mErrorLayoutCenter;
                adapter = mAdapterCenter;
                state = mStateCenter;
                break;
            case 2:
                errorView = mErrorLayoutRight;
                adapter = mAdapterRight;
                state = mStateRight;
                break;
        }

        if (state == 1) {
            adapter.clear();
        }

        adapter.addData(data);

        // The layout is hidden first and replaced by NODATA only when a refresh returns nothing.
        // An empty load-more keeps the existing rows and ends in STATE_NO_MORE.
        errorView.setErrorType(AHErrorLayout.HIDE_LAYOUT);
        if (data.size() == 0 && state == 1) {
            errorView.setErrorType(AHErrorLayout.NODATA);
        } else if (data.size() < TDevice.getPageSize()) {
            if (state == 1) {
                adapter.setState(ListBaseAdapter.STATE_LESS_ONE_PAGE);
            } else {
                adapter.setState(ListBaseAdapter.STATE_NO_MORE);
            }
        } else {
            adapter.setState(ListBaseAdapter.STATE_LOAD_MORE);
        }
    }

    @Override
    public void onLastItemVisible() {
        switch (mCurrentTab) {
            case 0:
                if (mState == 0) {
                    if (mAdapter.getState() == 1) {
                        mPage++;
                        mState = 2;
                        sendThreadRequest(mPage, 0, 0);
                    }
                }
                break;
            case 1:
                if (mStateCenter == 0) {
                    if (mAdapterCenter.getState() == 1) {
                        mPageSec++;
                        mStateCenter = 2;
                        sendThreadRequest(mPageSec, 1, 1);
                    }
                }
                break;
            case 2:
                if (mStateRight == 0) {
                    if (mAdapterRight.getState() == 1) {
                        mPageThr++;
                        mStateRight = 2;
                        sendThreadRequest(mPageThr, 2, 2);
                    }
                }
                break;
        }

    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        switch (mCurrentTab) {
            case 0:
                if (mState == 0) {
                    mPage = 1;
                    mState = 1;
                    sendThreadRequest(mPage, 0, 0);
                }
                break;
            case 1:
                if (mStateCenter == 0) {
                    mPageSec = 1;
                    mStateCenter = 1;
                    sendThreadRequest(mPageSec, 1, 1);
                }
                break;
            case 2:
                if (mStateRight == 0) {
                    mPageThr = 1;
                    mStateRight = 1;
                    sendThreadRequest(mPageThr, 2, 2);
                }
                break;
        }

    }

    @Override
    public void onSkinChangedActivity() {
        // Reads colours by name from the current skin. The custom action bar view is null-checked
        // before use.
        mRoot.setBackgroundColor(SkinsUtil.getColor(this, "window_background"));
        mSplitLine.setBackgroundColor(SkinsUtil.getColor(this, "list_divider_color"));
        View view = getSupportActionBar().getCustomView();
        if (view != null) {
            view.setBackgroundColor(SkinsUtil.getColor(this, "main_navigation_background"));
        }
        mListView.getRefreshableView().setDivider(new ColorDrawable(SkinsUtil.getColor(this, "list_divider_color")));
        // The height is set after setDivider, because setDivider takes the height from the
        // drawable, and a ColorDrawable has no intrinsic height.
        mListView.getRefreshableView().setDividerHeight(1);

        mListViewCenter.getRefreshableView().setDivider(new ColorDrawable(SkinsUtil.getColor(this, "list_divider_color")));
        mListViewCenter.getRefreshableView().setDividerHeight(1);

        mListViewRight.getRefreshableView().setDivider(new ColorDrawable(SkinsUtil.getColor(this, "list_divider_color")));
        mListViewRight.getRefreshableView().setDividerHeight(1);

    }

    private void sendRequestGetForumDetail() {
        // Uses the id of the forum from the intent; mDetailHandler may then replace mForum with
        // the fetched detail.
        ForumApi.getForumDetail(mForum.getId(), mDetailHandler);
    }
}
