/*
 * Shows a pull-to-refresh, single-column list that loads cached data, then network pages, and
 * appends more pages automatically when scrolling near the end. onCreateView inflates getLayoutRes
 * once and reuses that root view. initViews wires the listeners, applies the skin divider and, on
 * first use, creates the subclass adapter and runs ReadCacheTask, which shows any cached response
 * and then calls refresh2 for page 1. Every request path except refreshAnyway starts only when
 * mState is 0 and sets it to 1 for a reload or 2 for an append. mHandler passes responses through
 * parseListData into executeOnLoadDataSuccess or executeOnLoadDataError, then calls
 * executeOnLoadFinish.
 */
package com.ez.android.activity.article.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ez.android.R;
import com.ez.android.activity.BaseFragment;
import com.ez.android.activity.IRefreshableFragment;
import com.ez.android.activity.widget.AHErrorLayout;
import com.ez.android.api.ApiResponse;
import com.ez.android.api.ApiResponseHandler;
import com.ez.android.base.Application;
import com.ez.android.cache.CacheManager;
import com.ez.android.skin.SkinsUtil;
import com.ez.android.util.WeakAsyncTask;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telvitia.common.kit.adapter.ListBaseAdapter;
import com.telvitia.common.kit.log.TLog;
import com.telvitia.common.kit.util.TDevice;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 列表形式的ListView的基类。封装了加载缓存，网络请求，
 * <br/>以及针对网络请求的错误处理。
 *
 */
public abstract class BaseListArticleFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener<ListView>, PullToRefreshBase.OnLastItemVisibleListener,
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, IRefreshableFragment {


    protected static final String TAG = "BaseListArticleFragment";
    protected AHErrorLayout mErrorLayout;
    protected PullToRefreshListView mListView;
    protected ListBaseAdapter mAdapter;
    /**
     * Page number for sendRequestData: reset to 1 by every reload and incremented by scroll
     * load-more; only page-1 responses are cached.
     */
    protected int mCurrentPage = 1;
    /**
     * Error-layout state saved in onDestroyView; -1 means nothing is saved and initViews has
     * nothing to restore.
     */
    private int mStoreEmptyState = -1;
    /**
     * Written by executeOnLoadDataSuccess on each successful load; in the short-page load-more
     * case with load-more enabled it is also handed to the adapter.
     */
    protected int mAdapterState = 4;
    private View mRootView;

    /**
     * Starts load-more from scrolling, since onLastItemVisible is empty in this class.
     */
    protected AbsListView.OnScrollListener mScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            //----------------滚动加载更多-----------
            //判断是否滚动到底部(如果是倒数最后5个item的位置就加载更多)
            if (mAdapter != null && mAdapter.getDataSize() > 0 && mListView.getRefreshableView().getLastVisiblePosition() >= mListView.getRefreshableView().getCount() - 5) {
                // onScroll fires many times in a row, so the mState check stops duplicate
                // requests: mState becomes 2 at once and returns to 0 only in executeOnLoadFinish.
                if (mState == 0 && needLoadmore()) {
                    if (mAdapter.getState() == 1) {
                        //load more
                        mCurrentPage++;
                        mState = 2;
                        sendRequestData();
                    }
                }
            }

            // Runs on every scroll event, whether or not a load was started, so subclasses can
            // react to the scroll position.
            onListScroll(firstVisibleItem);
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }
    };


    //在退出时保存加载状态，再次进入时恢复。
    @Override
    public void onDestroyView() {
        // Saves the error-layout state before the view is torn down.
        mStoreEmptyState = mErrorLayout.getErrorState();
        super.onDestroyView();
    }


    @Override
    public void onSkinChangedFragment() {
        // The divider colour follows the current skin only when needChangeSkin is true; the height
        // is set to 1 pixel either way, or to 0 when needDivider is false.
        if (needDivider()) {
            if (needChangeSkin()) {
                mListView.getRefreshableView().setDivider(
                        new ColorDrawable(SkinsUtil.getColor(getActivity(), "list_divider_color")));
            }
            mListView.getRefreshableView().setDividerHeight(1);
        } else {
            mListView.getRefreshableView().setDividerHeight(0);
        }
        if (mAdapter != null) {
            // Rebinds the visible rows after a skin change.
            mAdapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root view is inflated and initialised once, then returned again on later
        // onCreateView calls.
        if (mRootView == null) {
            mRootView = inflater.inflate(getLayoutRes(), container, false);
            initViews(mRootView);
        } else {
            // A reused view may still be attached to its old container; it is detached first
            // because a View can have only one parent, and adding it again would throw.
            ViewGroup rootView = (ViewGroup) mRootView.getParent();
            if (rootView != null) {
                rootView.removeView(mRootView);
            }
        }
        return mRootView;
    }

    protected void initViews(View view) {
        mErrorLayout = (AHErrorLayout) view.findViewById(R.id.error_layout);
        mErrorLayout.setOnLayoutClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Tapping the error layout retries page 1 only when no request is in flight.
                if (mState == 0) {
                    mState = 1;
                    mCurrentPage = 1;
                    mErrorLayout.setErrorType(AHErrorLayout.NETWORK_LOADING);
                    sendRequestData();
                }
            }
        });


        mListView = (PullToRefreshListView) view.findViewById(R.id.listview);
        mListView.getRefreshableView().setOnItemLongClickListener(this);
        mListView.setOnItemClickListener(this);
        mListView.setOnRefreshListener(this);
        mListView.setOnScrollListener(mScrollListener);
        mListView.getRefreshableView().setHeaderDividersEnabled(false);
        // Applies the divider settings at creation; later skin changes call the same method again.
        onSkinChangedFragment();


        // A non-null adapter is reattached as it is, and no reload is started.
        if (mAdapter != null) {
            mListView.setAdapter(mAdapter);
            mErrorLayout.setErrorType(AHErrorLayout.HIDE_LAYOUT);
        } else {
            mAdapter = getListAdapter();
            mListView.setAdapter(mAdapter);
            mErrorLayout.setErrorType(AHErrorLayout.NETWORK_LOADING);
            // Marks a page-1 load; ReadCacheTask later sets mState to 0 and calls refresh2, which
            // sends the network request.
            mState = 1;
            //开启readcache操作，读取缓存后再开始网络请求。
            new ReadCacheTask(BaseListArticleFragment.this).execute();
        }

        //恢复layout状态
        if (mStoreEmptyState != -1)
            mErrorLayout.setErrorType(mStoreEmptyState);
    }


    /**
     * Redraw helper for subclasses that does nothing while no adapter exists.
     */
    protected void notifyDataChanged() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }


    @Override
    public void refresh() {
        // Also checks that onCreateView has already set mListView, and shows the pull header
        // because the caller is not a user pull.
        if (mState == 0 && mListView != null) {
            mCurrentPage = 1;
            mState = 1;
            mListView.setRefreshing(true);
            sendRequestData();
        }
    }

    private void refresh2() {
        // Same as refresh without touching the header; used by the pull callback and by
        // ReadCacheTask.
        if (mState == 0) {
            mCurrentPage = 1;
            mState = 1;
            sendRequestData();
        }
    }

    protected void refreshAnyway() {
        // Skips the mState check, so it can start a page-1 request while another one is still
        // pending.
        mCurrentPage = 1;
        mState = 1;
        sendRequestData();
    }

    /**
     * 下拉刷新
     *
     * @param refreshView 由PullToRefreshListView回调
     */
    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // A user pull already shows the header, so refresh2 is enough.
        refresh2();
    }

    /**
     * 加载更多在onScroll中处理。
     */
    @Override
    public void onLastItemVisible() {
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Returning false leaves the long press unconsumed.
        return false;
    }


    /**
     * 数据加载失败后的处理接口。显示数据/异常界面，显示数据时弹Toast。
     */
    protected void executeOnLoadDataError(String message, int errorcode) {
        mErrorLayout.setErrorMessage(message, errorcode);
        /**
         * 如果是第一页加载错误且没有数据，直接显示错误页面（全屏显示了）。
         * 已有数据时，调用Toast方法显示消息
         */
        if (mCurrentPage == 1) {
            // With an empty list, the full-screen error layout is shown instead.
            if (mAdapter.getDataSize() == 0) {
                mErrorLayout.setErrorType(AHErrorLayout.NETWORK_ERROR);
                if (!TextUtils.isEmpty(message))
                    mErrorLayout.setErrorMessage(message, errorcode);
            } else {
                //已经有数据了，失败直接提示Toast
                mErrorLayout.setErrorType(AHErrorLayout.HIDE_LAYOUT);
                // When data is already visible it is kept, and a toast shows the message or a
                // fallback text chosen by connectivity.
                if (TextUtils.isEmpty(message)) {
                    if (TDevice.hasInternet()) {
                        message = getString(R.string.tip_load_error);
                    } else {
                        message = getString(R.string.tip_network_error);
                    }
                }
                Application.showToastShort(message);
            }
        } else {
            // A failing later page leaves the list visible and only changes the adapter's state.
            mErrorLayout.setErrorType(AHErrorLayout.HIDE_LAYOUT);
            mAdapter.setState(ListBaseAdapter.STATE_NETWORK_ERROR);
        }
        mAdapter.notifyDataSetChanged();

    }

    /**
     * 每一次加载结束后的操作
     */
    protected void executeOnLoadFinish() {
        mListView.onRefreshComplete();
        // Redraws here because executeOnLoadDataSuccess in this class does not notify the adapter
        // itself; setting mState to 0 next lets every guarded request path start again.
        mAdapter.notifyDataSetChanged();
        mState = 0;
    }

    protected void setDataToAdapter(List<?> datas) {
        // Both cached and network results pass through this hook; subclasses can override it to
        // change how parsed items are added.
        mAdapter.addData(datas);
    }

    /**
     * 数据加载成功后更新列表和加载状态
     */
    protected void executeOnLoadDataSuccess(List<?> datas) {
        // mState 1 (reload) clears the old rows first; mState 2 (scroll load-more) appends.
        if (mState == 1) {
            mAdapter.clear();
        }

        setDataToAdapter(datas);
        mErrorLayout.setErrorType(AHErrorLayout.HIDE_LAYOUT);

        // An empty page-1 result shows the no-data layout over the list.
        if (datas.size() == 0 && mState == 1) {
            mErrorLayout.setErrorType(AHErrorLayout.NODATA);
        } else if (datas.size() < TDevice.getPageSize()) {
            // For example, with a page size of 20, a reload returning 8 items sets adapter state
            // 4, while a load-more returning 8 picks its state according to needLoadmore.
            if (mState == 1) {
                //不是滚动到底部自动加载时
                mAdapterState = 4;
                mAdapter.setState(mAdapterState);
            } else {
                //如果是滚动到底部自动加载，且显示滚动到底部自动加载时
                if (needLoadmore()) {
                    mAdapterState = 2;
                    mAdapter.setState(mAdapterState);
                } else {
                    mAdapterState = 2;
                    mAdapter.setState(ListBaseAdapter.STATE_LESS_ONE_PAGE);
                }
            }
        } else {
            //如果还有更多，显示more可点击
            if (needLoadmore()) {
                // A full page sets STATE_LOAD_MORE only when load-more is turned on; otherwise the
                // adapter is marked as holding less than one page.
                mAdapter.setState(ListBaseAdapter.STATE_LOAD_MORE);
            } else {
                mAdapter.setState(ListBaseAdapter.STATE_LESS_ONE_PAGE);
            }
            mAdapterState = 1;
        }
    }

    /**
     * 由子类去实现解析响应数据的操作
     */
    protected ArrayList<?> parseListData(ApiResponse apiResponse) throws Exception {
        // The base returns an empty list, so a page-1 load without an override shows the no-data
        // layout.
        return new ArrayList();
    }

    /**
     * 让子类实现设置adapter的操作
     */
    protected abstract ListBaseAdapter getListAdapter();

    protected ApiResponseHandler mHandler = new ApiResponseHandler() {

        @Override
        public void onRealSuccess(ApiResponse apiResponse) throws Exception {
            /**
             * 回调函数中的Activity和Fragment的使用。
             * 因为Fragment的活跃生命周期方法为[ onAttach() 之后 → onDetach() 之前 ].
             * 所以在回调中处理UI之前所有的操作都需要加上getActivity()和isAdded()的判断。
             */
            if (getActivity() == null || !isAdded()) {
                return;
            }
            // Must run before executeOnLoadFinish, because executeOnLoadDataSuccess reads mState
            // and executeOnLoadFinish sets it to 0.
            ArrayList<?> datas = parseListData(apiResponse);
            executeOnLoadDataSuccess(datas);
            executeOnLoadFinish();

            //只有设置了缓存key、需要缓存且是第一页的时候，才缓存数据
            if (getCacheKey() != null) {
                // executeOnLoadFinish does not change mCurrentPage, so this still shows the page
                // just loaded; needCacheData lets subclasses opt out of writing.
                if (mCurrentPage == 1 && needCacheData()) {
                    CacheManager.setCache(getCacheKey(), apiResponse.toJSONStirng().getBytes(), getCacheExpire(), getCacheType());
                }
            }

        }

        @Override
        public void onFailure(Throwable t, ApiResponse apiResponse) {
            if (getActivity() == null || !isAdded()) {
                return;
            }
            // Finishing after an error sets mState back to 0; without it no later refresh or
            // scroll load could start.
            executeOnLoadDataError(apiResponse.getMessage(), apiResponse.getErrorCode());
            executeOnLoadFinish();
        }
    };

    /**
     * 子类重写此方法，向服务器端请求数据
     */
    protected void sendRequestData() {

    }

    protected int getLayoutRes() {
        // The layout must contain the error_layout and listview ids that initViews looks up.
        return R.layout.fragment_pull_listview;
    }

    /**
     * Checked only when writing the cache; reading still happens whenever getCacheKey is
     * non-empty.
     */
    protected boolean needCacheData() {
        return true;
    }

    /**
     * Returning false stops scroll-triggered loading and marks full pages as less than one page.
     */
    protected boolean needLoadmore() {
        return true;
    }

    protected boolean needDivider() {
        return true;
    }

    /**
     * Returning false keeps the divider colour from the layout while the height rules still apply.
     */
    protected boolean needChangeSkin() {
        return true;
    }

    /**
     * Receives the first visible position on every scroll event.
     */
    protected void onListScroll(int firstVisibleItem) {

    }


    //#################CACHE#################


    /**
     * 缓存时间默认10小时
     */
    protected long getCacheExpire() {
        // Milliseconds, passed to CacheManager.setCache.
        return 36000000L;
    }

    /**
     * 子类定义缓存的key值，如果使用二级缓存请同时写到子类的getCacheType方法中
     */
    protected String getCacheKey() {
        // Null or empty skips the cache read at startup; only null skips the write in mHandler.
        return null;
    }

    /**
     * 返回当前Fragment的缓存类型，子类可覆盖以使用其他缓存类型。
     */
    protected int getCacheType() {
        // Used only when writing; reading looks up by key alone.
        return 1;
    }

    /**
     * 加载缓存的Task
     */
    static class ReadCacheTask extends WeakAsyncTask<Void, Void, String, BaseListArticleFragment> {

        public ReadCacheTask(BaseListArticleFragment target) {
            super(target);
        }

        @Override
        protected String doInBackground(BaseListArticleFragment target, Void... voids) {
            // The fragment may be null in the task callbacks, in which case nothing is loaded.
            if (target == null)
                return null;

            if (TextUtils.isEmpty(target.getCacheKey()))
                return null;
            String cacheString = CacheManager.getCacheData(target.getCacheKey());
            // A missing key and an empty entry both give null, so onPostExecute goes straight to
            // the network load.
            if (TextUtils.isEmpty(cacheString))
                return null;
            return cacheString;
        }

        @Override
        protected void onPostExecute(BaseListArticleFragment target, String s) {
            super.onPostExecute(target, s);
            if (target == null)
                return;

            //如果读取到缓存，设置给Adapter
            if (!TextUtils.isEmpty(s)) {
                try {
                    TLog.log("BaseListArticleFragment", "read cache success." + target.getCacheKey());
                    ApiResponse apiResponse = new ApiResponse(new JSONObject(s));
                    // Flagged OK so it is handled like a successful network response before
                    // parsing.
                    apiResponse.setOk(true);
                    // mState is still 1 from initViews, so the cached rows replace any existing
                    // ones.
                    target.executeOnLoadDataSuccess(target.parseListData(apiResponse));
                    target.executeOnLoadFinish();
                } catch (Exception e) {
                    // A bad cache entry is skipped; the network load below still runs.
                    e.printStackTrace();
                }
            }

            TLog.log(TAG, "key:" + target.getCacheKey() + ",set cache data finish ,begin to load network data.");
            //直接开始刷新操作，恢复刷新状态
            target.mState = 0;
            // refresh2 requires mState 0, hence the reset just above; it sets mState back to 1, so
            // the network result replaces the cached rows.
            target.refresh2();
        }
    }
}
