/*
 * Shows pages of rows in a staggered grid with pull-to-refresh. initViews wires the adapter, the
 * scroll listener and the refresh view, then asks for the first page. requestData forwards each
 * request to the presenter's requestList, whose answers come back through executeOnLoadData,
 * executeOnLoadError, showEmpty and executeOnLoadFinish. The adapter state set for each page tells
 * the endless-scroll listener whether it may ask for the next one. The cache hooks return defaults
 * that leave caching off until a subclass supplies a key and a parser.
 */
package com.ez.android.base;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.ez.android.R;
import com.ez.android.api.IPagerResult;
import com.ez.android.api.response.GetBaseListResultClientResponse;
import com.ez.android.base.mvp.BaseListClientPresenter;
import com.ez.android.base.mvp.BaseListClientView;
import com.midatia.common.base.RecyclerBaseAdapter;
import com.midatia.common.kit.utils.TDevice;
import com.midatia.common.recycler.scroll.EndlessRecyclerOnScrollListener;

/**
 * Fragment twin of {@link BaseRecyclerClientActivity}: a pull-to-refresh staggered grid that
 * pages through results via its presenter.
 */
public abstract class BaseRecyclerClientFragment<RESULT extends IPagerResult,
        RESP extends GetBaseListResultClientResponse<RESULT>,
        V extends BaseListClientView<RESULT, RESP>,
        P extends BaseListClientPresenter<RESULT, RESP, V>>
        extends MBaseFragment<V, P>
        implements BaseListClientView<RESULT, RESP>,
        SwipeRefreshLayout.OnRefreshListener,
        RecyclerBaseAdapter.OnRecyclerViewItemClickListener {

    public static final int DEFAULT_SPAN_COUNT = 2;

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.refresh_view)
    SwipeRefreshLayout mRefreshView;
    private RecyclerBaseAdapter mAdapter;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_refresh_recycler_view;
    }

    @Override
    protected void initViews(View view) {
        mRecyclerView.setHasFixedSize(true);
        // getAdapter creates the adapter once, and the click listener is set before the adapter is
        // attached.
        RecyclerBaseAdapter adapter = getAdapter();
        adapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(adapter);
        // The column count comes from getSpanCount(), which is 2 unless overridden, and rows flow
        // vertically.
        mRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(getSpanCount(), StaggeredGridLayoutManager.VERTICAL));
        mRecyclerView.addOnScrollListener(mOnScrollListener);
        mRefreshView.setColorSchemeResources(R.color.main_color);
        mRefreshView.setOnRefreshListener(this);
        // The hook runs after the views are wired and before the first request, so a subclass can
        // adjust them before any data arrives.
        onInitAfter();
        refresh(true);
    }

    protected void onInitAfter() {
    }

    protected int getSpanCount() {
        return DEFAULT_SPAN_COUNT;
    }

    protected RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    protected RecyclerBaseAdapter getAdapter() {
        // The adapter is built lazily and only once; a null from generateAdapter fails at once
        // instead of leaving the list without an adapter.
        if (mAdapter == null) {
            mAdapter = generateAdapter();
            if (mAdapter == null) {
                throw new NullPointerException("you must return a adapter object in generateAdapter() method.");
            }
        }
        return mAdapter;
    }

    protected abstract RecyclerBaseAdapter generateAdapter();

    /**
     * Text of the empty page.
     */
    public String getListEmpty() {
        return null;
    }

    protected void showTopRefresh() {
        if (mRefreshView != null) {
            mRefreshView.setRefreshing(true);
        }
    }

    /**
     * With false, every page sets the less-than-a-page state, so the scroll listener never asks
     * for a further page.
     */
    protected boolean needLoadMore() {
        return true;
    }

    /**
     * With true, each page's rows are inserted at index 0, ahead of the rows already shown.
     */
    protected boolean appendDataToFront() {
        return false;
    }

    @Override
    public void refresh() {
        refresh(false);
    }

    @Override
    protected void requestData(int page, boolean isRefresh, boolean forceUpdate) {
        // forceUpdate goes in as the presenter's second argument; false lets a first page be shown
        // from the cache before the request answers.
        presenter.requestList(isRefresh, forceUpdate, page);
    }

    @Override
    public void onRefresh() {
        refresh(false);
    }

    @Override
    public void executeOnLoadFinish() {
        super.executeOnLoadFinish();
        // The null check covers a call that arrives after the views were unbound.
        if (mRefreshView != null) {
            mRefreshView.setRefreshing(false);
        }
    }

    @Override
    public int getPageSize() {
        return TDevice.getPageSize();
    }

    @Override
    public void showEmpty(String message) {
        getAdapter().clear();
        getAdapter().notifyDataSetChanged();
        // An empty message falls back to getListEmpty(), which returns null unless overridden.
        super.showEmpty(TextUtils.isEmpty(message) ? getListEmpty() : message);
    }

    // adapter states: 1 has more, 2 no more, 4 less than a page, 5 load error
    @SuppressWarnings("unchecked")
    @Override
    public void executeOnLoadData(int currentPage, IPagerResult newResult, boolean isRefresh) {
        // Clearing on page 1 keeps rows from doubling when a cached page 1 is followed by the
        // network's page 1.
        if (currentPage <= 1) {
            mAdapter.clear();
        }
        if (!needLoadMore()) {
            mAdapter.setState(RecyclerBaseAdapter.STATE_LESS_ONE_PAGE);
        } else if (ListUtils.checkIsLastPage(newResult, getPageSize())) {
            mAdapter.setState(currentPage <= 1 ? 4 : 2);
        } else {
            mAdapter.setState(RecyclerBaseAdapter.STATE_LOAD_MORE);
        }
        // Null items add nothing, but the state change above is still shown by the notify below.
        if (newResult.getLoadItems() != null) {
            if (appendDataToFront()) {
                mAdapter.addData(0, newResult.getLoadItems());
            } else {
                mAdapter.addData(newResult.getLoadItems());
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void executeOnLoadError(String message, int errCode, int currentPage, boolean fromCache) {
        // The presenter in this package always passes false here.
        if (fromCache) return;
        if (!TDevice.hasInternet()) {
            message = Application.string(R.string.tip_no_internet);
        } else if (TextUtils.isEmpty(message)) {
            message = Application.string(R.string.tip_server_error);
        }
        // On the first page, rows that are already shown (for example from the cache) stay visible
        // and the error goes to a toast; the error page appears only when nothing is shown.
        if (currentPage <= 1) {
            mAdapter.setState(RecyclerBaseAdapter.STATE_LESS_ONE_PAGE);
            if (mAdapter.getDataSize() <= 0) {
                showError(message, errCode);
            } else {
                Application.showToastShort(message);
            }
        } else {
            // The failed page is asked again by the next scroll to the end.
            mCurrentPage--;
            mAdapter.setState(RecyclerBaseAdapter.STATE_NETWORK_ERROR);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public IPagerResult getGenerateUIData(RESP response) {
        // Null makes the presenter use the response's custom pager data or its data.
        return null;
    }

    @Override
    public void onItemClick(View view, int position) {
    }

    @Override
    public boolean isNeedCacheData() {
        return true;
    }

    @Override
    public String getCacheKey() {
        return null;
    }

    @Override
    public long getCacheExpire() {
        // 10 × 60 × 60 × 1000 = 36,000,000 ms, that is ten hours.
        return 10 * 60 * 60 * 1000;
    }

    @Override
    public int getCacheType() {
        return 1;
    }

    @Override
    public RESP parseCacheData(String cacheData) {
        // Returning null means a cached entry is never shown, even when a key is given.
        return null;
    }

    private EndlessRecyclerOnScrollListener mOnScrollListener = new EndlessRecyclerOnScrollListener() {
        @Override
        public void onLoadNextPage(View view) {
            super.onLoadNextPage(view);
            // Nothing is loaded unless mState is STATE_NONE.
            if (mState != STATE_NONE) return;
            // More is loaded only in state 1 or 5 and only once some rows exist, so an empty or
            // finished list never triggers loadMore.
            if (mAdapter != null && (mAdapter.getState() == 1 || mAdapter.getState() == 5)
                    && mAdapter.getDataSize() > 0) {
                loadMore();
            }
        }
    };
}
