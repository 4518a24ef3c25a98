/*
 * Base activity for screens that show a paged list in a staggered-grid RecyclerView under a
 * SwipeRefreshLayout. init wires the adapter, layout manager, scroll listener and refresh
 * listener, then starts the first load. Pull-to-refresh and the endless scroll listener trigger
 * later loads, and requestData passes each page request to the presenter's requestList. Results
 * return through executeOnLoadData and executeOnLoadError, which set the adapter's footer state
 * and add items. Subclasses must supply the adapter through generateAdapter and may override the
 * span count, load-more, insert-position and cache hooks.
 */
package com.ez.android.base;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.ez.android.R;
import com.ez.android.activity.IRefreshableFragment;
import com.ez.android.api.IPagerResult;
import com.ez.android.api.response.GetBaseListResultClientResponse;
import com.ez.android.base.mvp.BaseListClientPresenter;
import com.ez.android.base.mvp.BaseListClientView;
import com.midatia.common.base.RecyclerBaseAdapter;
import com.midatia.common.kit.utils.TDevice;
import com.midatia.common.recycler.scroll.EndlessRecyclerOnScrollListener;

public abstract class BaseRecyclerClientActivity<RESULT extends IPagerResult,
        RESP extends GetBaseListResultClientResponse<RESULT>,
        V extends BaseListClientView<RESULT, RESP>,
        P extends BaseListClientPresenter<RESULT, RESP, V>>
        extends MBaseActivity<V, P>
        implements IRefreshableFragment,
        BaseListClientView<RESULT, RESP>,
        SwipeRefreshLayout.OnRefreshListener,
        RecyclerBaseAdapter.OnRecyclerViewItemClickListener {


    protected static final String TAG = "BaseListFragment";

    /**
     * Column count that getSpanCount returns unless a subclass overrides it.
     */
    public static final int DEFAULT_SPAN_COUNT = 2;

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.refresh_view)
    SwipeRefreshLayout mRefreshView;
    /**
     * Created lazily by getAdapter. The load and empty callbacks use this field directly, so init
     * must run before any result or empty call arrives.
     */
    private RecyclerBaseAdapter mAdapter;

    @Override
    protected int getActionBarCustomView() {
        return R.layout.toolbar_simple_back_with_right_text;
    }

    @Override
    protected boolean hasBackButton() {
        return true;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_refresh_recycler_view;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        mRecyclerView.setHasFixedSize(true);
        // Calling getAdapter here creates and caches mAdapter, so the field is set before the
        // first load.
        RecyclerBaseAdapter adapter = getAdapter();
        adapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(adapter);
        // A vertical staggered grid with getSpanCount columns; with the default of 2, items flow
        // in two columns.
        mRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(getSpanCount(), StaggeredGridLayoutManager.VERTICAL));
        mRecyclerView.addOnScrollListener(mOnScrollListener);
        mRefreshView.setColorSchemeResources(R.color.main_color);
        mRefreshView.setOnRefreshListener(this);
        // Subclass hook that runs after the views are wired but before the first load.
        onInitAfter();
        // The first load starts only after every listener is attached, so its result and the
        // spinner state have somewhere to go.
        refresh(true);
    }

    protected void onInitAfter() {

    }

    /**
     * recycler span count
     *
     * @return
     */
    protected int getSpanCount() {
        return DEFAULT_SPAN_COUNT;
    }

    protected RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    protected RecyclerBaseAdapter getAdapter() {
        // Built once from generateAdapter; a null return throws at once rather than failing later
        // when the adapter is first used.
        if (mAdapter == null) {
            mAdapter = generateAdapter();
            if (mAdapter == null) {
                throw new NullPointerException("you must return a adapter object" +
                        " in generateAdapter() method.");
            }
        }
        return mAdapter;
    }

    protected void showTopRefresh() {
        if (mRefreshView != null) {
            mRefreshView.setRefreshing(true);
        }
    }

    protected abstract RecyclerBaseAdapter generateAdapter();

    /**
     * 是否需要显示分割线
     *
     * @return
     */
    protected boolean needDivider() {
        return true;
    }

    /**
     * 是否需要加载更多数据
     *
     * @return
     */
    protected boolean needLoadMore() {
        return true;
    }

    @Override
    public void refresh() {
        refresh(false);
    }

    /**
     * Casts to the raw presenter type and passes the arguments in a different order, as refresh
     * flag, cache flag, then page.
     */
    @Override
    protected void requestData(int page, boolean isRefresh, boolean isCache) {
        ((BaseListClientPresenter) presenter).requestList(isRefresh, isCache, page);
    }

    @Override
    public void onRefresh() {
        // The swipe gesture and the refresh() above both reload with refresh(false).
        refresh(false);
    }

    @Override
    public void executeOnLoadFinish() {
        super.executeOnLoadFinish();
        // Stops the swipe spinner once loading ends, whether the gesture or showTopRefresh started
        // it.
        mRefreshView.setRefreshing(false);
    }

    @Override
    public int getPageSize() {
        // checkIsLastPage compares each result against this device-derived page size.
        return TDevice.getPageSize();
    }

    @Override
    public void showEmpty(String message) {
        // Clears the old rows before the empty page shows; a null or empty message falls back to
        // getListEmpty.
        mAdapter.clear();
        mAdapter.notifyDataSetChanged();
        super.showEmpty(TextUtils.isEmpty(message) ? getListEmpty() : message);
    }

    /**
     * Text of the empty page.
     */
    public String getListEmpty() {
        return null;
    }

    // adapter states: 1 has more, 2 loading, 4 no more, 5 load error
    @Override
    public void executeOnLoadData(int currentPage, IPagerResult newResult, boolean isRefresh) {
        // Page 1 or lower replaces the list, so existing rows are cleared before the new ones are
        // added. For example, a first page that checkIsLastPage reports as last sets
        // STATE_LESS_ONE_PAGE; otherwise the state is STATE_LOAD_MORE when needLoadMore is true.
        if (currentPage <= 1) {
            mAdapter.clear();
            if (ListUtils.checkIsLastPage(newResult, getPageSize())) {
                mAdapter.setState(RecyclerBaseAdapter.STATE_LESS_ONE_PAGE);
            } else if (needLoadMore()) {
                mAdapter.setState(RecyclerBaseAdapter.STATE_LOAD_MORE);
            } else {
                mAdapter.setState(RecyclerBaseAdapter.STATE_LESS_ONE_PAGE);
            }
        } else {
            // Later pages keep the existing rows. A last page ends in STATE_NO_MORE while
            // load-more is on. A page that is not last sets STATE_LOAD_MORE.
            if (ListUtils.checkIsLastPage(newResult, getPageSize())) {
                if (currentPage <= 1) {
                    mAdapter.setState(RecyclerBaseAdapter.STATE_LESS_ONE_PAGE);
                } else if (needLoadMore()) {
                    mAdapter.setState(RecyclerBaseAdapter.STATE_NO_MORE);
                } else {
                    mAdapter.setState(RecyclerBaseAdapter.STATE_LESS_ONE_PAGE);
                }
            } else if (needLoadMore()) {
                mAdapter.setState(RecyclerBaseAdapter.STATE_LOAD_MORE);
            } else {
                mAdapter.setState(RecyclerBaseAdapter.STATE_LESS_ONE_PAGE);
            }
        }
        // The state is set before items are added. New items go to index 0 when appendDataToFront
        // is true, and to the end otherwise.
        if (appendDataToFront()) {
            mAdapter.addData(0, newResult.getLoadItems());
        } else {
            mAdapter.addData(newResult.getLoadItems());
        }
        mAdapter.notifyDataSetChanged();
        notifyDataSetChanged();
    }

    @Override
    public void executeOnLoadError(String message, int errCode, int currentPage, boolean fromCache) {
        // Errors from a cache read are ignored completely, leaving the adapter and the screen
        // unchanged.
        if (!fromCache) {
            // Without a connection, the no-internet text replaces whatever message was given. With
            // a connection, only an empty message is replaced, by the server-error text.
            if (TDevice.hasInternet()) {
                if (TextUtils.isEmpty(message)) {
                    message = getResources().getString(R.string.tip_server_error);
                }
            } else {
                message = getResources().getString(R.string.tip_no_internet);
            }
            // On the first page, an empty adapter shows the full error page, while existing rows
            // stay in place and the error only appears as a toast.
            if (currentPage <= 1) {
                mAdapter.setState(RecyclerBaseAdapter.STATE_LESS_ONE_PAGE);
                if (mAdapter.getDataSize() <= 0) {
                    showError(message, errCode);
                } else {
                    Application.showToastShort(message);
                }
            } else {
                // Later pages set the footer to the error state, which the scroll listener accepts
                // as a reason to load again.
                mAdapter.setState(RecyclerBaseAdapter.STATE_NETWORK_ERROR);
            }
        }
    }

    private void notifyDataSetChanged() {

    }

    @Override
    public IPagerResult getGenerateUIData(RESP response) {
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
        // 10 * 60 * 60 * 1000 = 36,000,000, which is ten hours when read as milliseconds.
        return 10 * 60 * 60 * 1000;
    }

    @Override
    public int getCacheType() {
        return 1;
    }

    @Override
    public RESP parseCacheData(String cacheData) {
        return null;
    }

    /**
     * Called as scrolling reaches the end of the list; it asks for the next page only when the
     * checks below pass.
     */
    private EndlessRecyclerOnScrollListener mOnScrollListener = new EndlessRecyclerOnScrollListener() {

        @Override
        public void onLoadNextPage(View view) {
            super.onLoadNextPage(view);
            // Any nonzero mState returns before the adapter is checked.
            if (mState != 0) return;
            // Loads more only when the adapter's state is 1 (more available) or 5 (the last load
            // failed), and only if rows already exist, so an empty list never starts paging.
            if (mAdapter != null && (mAdapter.getState() == 1 ||
                    mAdapter.getState() == 5)
                    && mAdapter.getDataSize() > 0) {
                loadMore();
            }
        }
    };

    /**
     * 新数据插入到数据前面
     *
     * @return
     */
    protected boolean appendDataToFront() {
        // The default of false adds each new page after the existing rows.
        return false;
    }
}
