/*
 * Shows a pull-to-refresh, multi-column article list that displays cached data first, then loads
 * pages from the network and adds more pages when the last item comes into view. On first view
 * creation, initViews installs the subclass adapter and runs ReadCacheTask. That task parses any
 * cached response with parseListData and then starts a page-1 request through onRefresh. Refresh,
 * pull, error-layout taps and last-item events start sendRequestData only while mState is 0,
 * setting it to 1 for a page-1 reload or 2 for an append. mHandler passes results to
 * executeOnLoadDataSuccess or executeOnLoadDataError, then calls executeOnLoadFinish, which sets
 * mState back to 0.
 */
package com.ez.android.activity.article.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ez.android.R;
import com.ez.android.activity.IRefreshableFragment;
import com.ez.android.activity.widget.AHErrorLayout;
import com.ez.android.activity.widget.AHFooterView;
import com.ez.android.api.ApiResponse;
import com.ez.android.api.ApiResponseHandler;
import com.ez.android.base.Application;
import com.ez.android.cache.CacheManager;
import com.ez.android.util.WeakAsyncTask;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshColumnView;
import com.huewu.pla.lib.MultiColumnListView;
import com.huewu.pla.lib.internal.PLA_AdapterView;
import com.telvitia.common.kit.activity.PFragment;
import com.telvitia.common.kit.adapter.ListBaseAdapter;
import com.telvitia.common.kit.log.TLog;
import com.telvitia.common.kit.util.TDevice;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 分栏的推荐，搭配的基类Fragment
 *
 */
public abstract class BaseGridArticleFragment extends PFragment implements PullToRefreshBase.OnRefreshListener<MultiColumnListView>, PullToRefreshBase.OnLastItemVisibleListener, PLA_AdapterView.OnItemClickListener, IRefreshableFragment {

    public static final String TAG = "BaseGridArticleFragment";
    protected AHErrorLayout mErrorLayout;
    protected PullToRefreshColumnView mListView;
    protected ListBaseAdapter mAdapter;
    private AHFooterView mFooterView;
    /**
     * Page number sendRequestData asks for: reset to 1 by every reload and incremented by
     * load-more; only a page-1 response is written to the cache.
     */
    protected int mCurrentPage = 1;
    /**
     * Error-layout state saved by onDestroyView; -1 means nothing was saved, otherwise initViews
     * reapplies it when the view is recreated.
     */
    private int mStoreEmptyState = -1;

    /**
     * Shared callback that subclasses pass to their API call in sendRequestData.
     */
    protected ApiResponseHandler mHandler = new ApiResponseHandler() {

        @Override
        public void onRealSuccess(ApiResponse apiResponse) throws Exception {
            // Responses arriving after the fragment has left its activity are dropped, because
            // getString and the views touched below need an attached fragment.
            if (getActivity() == null || !isAdded()) {
                return;
            }
            ArrayList<?> datas = parseListData(apiResponse);
            // executeOnLoadDataSuccess reads mState to choose between replacing and appending, so
            // it must run before executeOnLoadFinish sets mState back to 0.
            executeOnLoadDataSuccess(datas);
            executeOnLoadFinish();

            //只有设置了缓存key且是第一页的时候，才缓存数据
            if (getCacheKey() != null && mCurrentPage == 1) {
                // Stores the whole response as JSON bytes; ReadCacheTask later rebuilds an
                // ApiResponse from that string and feeds it through parseListData.
                CacheManager.setCache(getCacheKey(), apiResponse.toJSONStirng().getBytes(), getCacheExpire(), getCacheType());
            }
        }

        @Override
        public void onFailure(Throwable t, ApiResponse apiResponse) {
            if (getActivity() == null || !isAdded()) {
                return;
            }
            // The failure path still reaches executeOnLoadFinish; otherwise mState would stay
            // non-zero and every later refresh or load-more would be ignored.
            executeOnLoadDataError(apiResponse.getMessage(), apiResponse.getErrorCode());
            executeOnLoadFinish();
        }
    };


    @Override
    public void onDestroyView() {
        // Captures the visible error or empty state before the view is torn down; mAdapter is
        // kept, so initViews can reattach both.
        mStoreEmptyState = mErrorLayout.getErrorState();
        super.onDestroyView();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_gridview, container, false);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        // A new footer is made for each view, but executeOnLoadDataSuccess is what adds it to the
        // list.
        mFooterView = new AHFooterView(getActivity());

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

        mListView = (PullToRefreshColumnView) view.findViewById(R.id.listview);
        mListView.getRefreshableView().setOnItemClickListener(this);
        mListView.setOnRefreshListener(this);
        mListView.setOnLastItemVisibleListener(this);

        // A non-null adapter means the view is being recreated after onDestroyView, so the
        // existing data is reattached without any reload.
        if (mAdapter != null) {
            mListView.setAdapter(mAdapter);
            mErrorLayout.setErrorType(AHErrorLayout.HIDE_LAYOUT);
        } else {
            mAdapter = getListAdapter();
            mListView.setAdapter(mAdapter);
            mErrorLayout.setErrorType(AHErrorLayout.NETWORK_LOADING);
            // First creation: show the loading layout and mark a page-1 load (mState 1); the
            // network request itself is started later by ReadCacheTask.
            mListView.setRefreshing();
            mState = 1;
            //开启readcache操作，读取缓存后再开始网络请求。
            new ReadCacheTask(BaseGridArticleFragment.this).execute();
        }

        // Overrides the layout state set just above with the one saved in onDestroyView, so for
        // example a no-data screen is still shown after returning.
        if (mStoreEmptyState != -1)
            mErrorLayout.setErrorType(mStoreEmptyState);
    }

    @Override
    public void refresh() {
        // Programmatic refresh also shows the pull header, which a user pull has already
        // displayed.
        if (mState == 0) {
            mCurrentPage = 1;
            mState = 1;
            mListView.setRefreshing(true);
            sendRequestData();
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase<MultiColumnListView> refreshView) {
        // Pull callback; if another load is running it does nothing, and the header stays until
        // that load calls onRefreshComplete.
        if (mState == 0) {
            mCurrentPage = 1;
            mState = 1;
            sendRequestData();
        }
    }

    @Override
    public void onLastItemVisible() {
        // The page is advanced before the request so that sendRequestData reads the new number;
        // mState 2 makes the result append instead of replace.
        if (mState == 0 && mFooterView.getState() == 1) {
            mCurrentPage++;
            mState = 2;
            sendRequestData();
        }
    }

    /**
     * Subclasses request mCurrentPage here and pass mHandler as the callback; the base does
     * nothing.
     */
    protected void sendRequestData() {

    }

    /**
     * Subclasses turn a response into list items; the base returns an empty list, which on a
     * page-1 load shows the no-data layout.
     */
    protected ArrayList<?> parseListData(ApiResponse apiResponse) throws Exception {
        return new ArrayList();
    }

    /**
     * 数据加载失败后的处理接口。显示数据/异常界面，显示数据时弹Toast。
     */
    protected void executeOnLoadDataError(String message, int errorcode) {
        /**
         * 如果是第一页加载错误且没有数据，直接显示错误页面（全屏显示了）。
         * 已有数据时，调用Toast方法显示消息
         */
        if (mCurrentPage == 1) {
            // With nothing to show, the full-screen error replaces the list; the server message is
            // applied only when it is non-empty.
            if (mAdapter.getDataSize() == 0) {
                mErrorLayout.setErrorType(AHErrorLayout.NETWORK_ERROR);
                if (!TextUtils.isEmpty(message))
                    mErrorLayout.setErrorMessage(message, errorcode);
            } else {
                //已经有数据了，失败直接提示Toast
                mErrorLayout.setErrorType(AHErrorLayout.HIDE_LAYOUT);
                // When data is already visible it is kept and only a toast appears, falling back
                // to a load-error or network-error text chosen by current connectivity.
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
            // A failing later page leaves the list visible and marks the adapter with its
            // network-error state.
            mErrorLayout.setErrorType(AHErrorLayout.HIDE_LAYOUT);
            // A failed later page rolls mCurrentPage back, so the next load-more requests it
            // again.
            mCurrentPage--;
            mAdapter.setState(ListBaseAdapter.STATE_NETWORK_ERROR);
        }
        mAdapter.notifyDataSetChanged();
    }

    protected void executeOnLoadFinish() {
        // Hides the pull header and sets mState to 0 so the next request can start.
        mListView.onRefreshComplete();
        mState = 0;
    }

    protected void executeOnLoadDataSuccess(List<?> datas) {
        // A page-1 load (mState 1) replaces the list; a load-more (mState 2) appends to it.
        if (mState == 1)
            mAdapter.clear();

        mAdapter.addData(datas);
        mErrorLayout.setErrorType(AHErrorLayout.HIDE_LAYOUT);
        // The footer is removed first, so each call adds it back at most once.
        mListView.getRefreshableView().removeFooterView(mFooterView);

        // Only an empty page-1 result shows the no-data layout; an empty later page falls into the
        // next branch and gets the no-more footer.
        if (datas.size() == 0 && mState == 1) {
            mErrorLayout.setErrorType(AHErrorLayout.NODATA);
        } else if (datas.size() < TDevice.getPageSize()) {
            //如果刷新时，就不显示footerview,仅在loadmore返回结果小于每页条数时才显示nomore
            if (mState == 1) {
                // A short page-1 result adds no footer at all.
                mAdapter.setState(ListBaseAdapter.STATE_LESS_ONE_PAGE);
            } else {
                // For example, with a page size of 20, a load-more returning 12 items adds the
                // footer in its no-more state.
                mAdapter.setState(ListBaseAdapter.STATE_LESS_ONE_PAGE);
                mFooterView.setState(AHFooterView.STATE_NOMORE);
                mListView.getRefreshableView().addFooterView(mFooterView);
            }
        } else {
            //如果还有更多，显示more可点击
            mAdapter.setState(ListBaseAdapter.STATE_LESS_ONE_PAGE);
            // A full page means more data may exist, so the footer is added in its load-more
            // state.
            mFooterView.setState(AHFooterView.STATE_LOADMORE);
            mListView.getRefreshableView().addFooterView(mFooterView);
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 让子类实现设置adapter的操作
     */
    protected abstract ListBaseAdapter getListAdapter();


    //#################CACHE#################

    /**
     * 缓存时间默认10小时
     */
    protected long getCacheExpire() {
        // Milliseconds, passed to CacheManager.setCache with each page-1 response.
        return 36000000L;
    }

    /**
     * 子类定义缓存的key值，如果使用二级缓存请同时写到子类的getCacheType方法中
     */
    protected String getCacheKey() {
        // Null turns off both reading and writing of the cache; subclasses return a fixed key to
        // turn it on.
        return null;
    }

    /**
     * 返回当前Fragment的缓存类型，子类可覆盖以使用其他缓存类型。
     */
    protected int getCacheType() {
        // Passed to CacheManager.setCache together with the key.
        return 1;
    }


    /**
     * Reads the cached response off the main thread and hands it to the fragment on the main
     * thread; the fragment reaches each callback as target and may be null there.
     */
    static class ReadCacheTask extends WeakAsyncTask<Void, Void, String, BaseGridArticleFragment> {

        public ReadCacheTask(BaseGridArticleFragment target) {
            super(target);
        }

        @Override
        protected String doInBackground(BaseGridArticleFragment target, Void... voids) {
            if (target == null) {
                TLog.log(TAG, "weak task target is null.");
                return null;
            }

            // An empty key is treated the same as having no cache.
            if (TextUtils.isEmpty(target.getCacheKey())) {
                TLog.log(TAG, "unset cache key.no cache.");
                return null;
            }
            String cacheString = CacheManager.getCacheData(target.getCacheKey());
            if (TextUtils.isEmpty(cacheString)) {
                TLog.log(TAG, "cache data is empty.:" + target.getCacheKey());
                return null;
            }
            // Only a non-empty cached string reaches onPostExecute; every other case returns null.
            return cacheString;
        }

        @Override
        protected void onPostExecute(BaseGridArticleFragment target, String s) {
            super.onPostExecute(target, s);
            if (target == null)
                return;

            //如果读取到缓存，设置给Adapter
            if (!TextUtils.isEmpty(s)) {
                try {
                    // Rebuilds the response from the cached JSON and flags it OK, like a
                    // successful network response, before parsing.
                    ApiResponse apiResponse = new ApiResponse(new JSONObject(s));
                    apiResponse.setOk(true);
                    // mState is still 1 from initViews, so the cached items replace the list
                    // contents.
                    target.executeOnLoadDataSuccess(target.parseListData(apiResponse));
                    target.executeOnLoadFinish();
                } catch (Exception e) {
                    e.printStackTrace();
                    TLog.log(TAG, "parser cache error :" + e.getMessage());
                }
            }
            TLog.log(TAG, "key:" + target.getCacheKey() + ",set cache data finish ,begin to load network data.");

            // Forcing mState to 0 lets the guard in onRefresh pass even if no cache was applied;
            // onRefresh sets it back to 1, so the network result replaces the cached items.
            target.mState = 0;
            target.onRefresh(null);
        }
    }
}
