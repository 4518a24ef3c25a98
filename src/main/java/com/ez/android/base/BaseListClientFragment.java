/*
 * Fragment counterpart of the list activity. initViews wires the list, requestData sends the page
 * to the presenter, and executeOnLoadData, executeOnLoadError and executeOnLoadFinish apply the
 * answer. The adapter state is shared with the scroll listener, which asks for another page only
 * in LOAD_MORE or NETWORK_ERROR. mCurrentPage and mState are inherited, and the error texts come
 * from Application.string.
 */
package com.ez.android.base;

import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;

import com.ez.android.R;
import com.ez.android.api.IPagerResult;
import com.ez.android.api.response.GetBaseListResultClientResponse;
import com.ez.android.base.mvp.BaseListClientPresenter;
import com.ez.android.base.mvp.BaseListClientView;
import com.midatia.common.base.ListBaseAdapter;
import com.midatia.common.kit.utils.TDevice;

/**
 * Pull-to-refresh ListView fragment that pages through results via its presenter; the next page
 * loads when the list is scrolled to its end.
 */
public abstract class BaseListClientFragment<RESULT extends IPagerResult,
        RESP extends GetBaseListResultClientResponse<RESULT>,
        V extends BaseListClientView<RESULT, RESP>,
        P extends BaseListClientPresenter<RESULT, RESP, V>>
        extends MBaseFragment<V, P>
        implements BaseListClientView<RESULT, RESP>, SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.refresh_view)
    SwipeRefreshLayout mRefreshView;
    @BindView(R.id.list_view)
    ListView mListView;

    /**
     * Built lazily by getAdapter; the scroll listener reads this field directly and skips its work
     * while it is still null.
     */
    private ListBaseAdapter mAdapter;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_refresh_list_view;
    }

    @Override
    protected void initViews(View view) {
        // Clearing both the divider and its height removes the gaps between rows.
        if (!needDivider()) {
            mListView.setDivider(null);
            mListView.setDividerHeight(0);
        }
        // Attached before the first load, so executeOnLoadData always finds the adapter in place.
        mListView.setAdapter(getAdapter());
        mListView.setOnScrollListener(mScrollListener);
        mRefreshView.setColorSchemeResources(R.color.main_color);
        mRefreshView.setOnRefreshListener(this);
        if (refreshWhenInit()) {
            // The first load passes true, while user refreshes pass false.
            refresh(true);
        }
    }

    /**
     * Subclasses return false to wait for an explicit refresh.
     */
    protected boolean refreshWhenInit() {
        return true;
    }

    protected boolean needDivider() {
        return true;
    }

    protected ListBaseAdapter getAdapter() {
        if (mAdapter == null) {
            mAdapter = generateAdapter();
            if (mAdapter == null) {
                // Fails at once on a null adapter rather than inside the ListView later.
                throw new NullPointerException("you must return a adapter object in generateAdapter() method.");
            }
        }
        return mAdapter;
    }

    protected abstract ListBaseAdapter generateAdapter();

    /**
     * Text of the empty page.
     */
    public abstract String getListEmpty();

    /**
     * Forwards to onItemClick, which is empty by default.
     */
    void clickInnerItem(AdapterView<?> parent, View view, int position, long id) {
        onItemClick(parent, view, position, id);
    }

    protected void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    protected void showTopRefresh() {
        // Guards calls made before the view field is bound.
        if (mRefreshView != null) {
            mRefreshView.setRefreshing(true);
        }
    }

    @Override
    public void refresh() {
        refresh(false);
    }

    @Override
    public void onRefresh() {
        refresh(false);
    }

    @Override
    protected void requestData(int page, boolean isRefresh, boolean forceUpdate) {
        // The full loading view is only for an empty first page; a refresh over shown rows uses
        // the swipe spinner.
        if (page <= 1 && getAdapter().getDataSize() == 0) {
            showLoading();
        }
        presenter.requestList(isRefresh, forceUpdate, page);
    }

    @Override
    public void executeOnLoadFinish() {
        // Stops the spinner after the base handling, for both success and error.
        super.executeOnLoadFinish();
        if (mRefreshView != null) {
            mRefreshView.setRefreshing(false);
        }
    }

    @Override
    public int getPageSize() {
        // Also the size passed to the last-page check.
        return TDevice.getPageSize();
    }

    @Override
    public void showEmpty(String message) {
        // Clears the old rows first, and falls back to getListEmpty for an empty message.
        getAdapter().clear();
        super.showEmpty(TextUtils.isEmpty(message) ? getListEmpty() : message);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void executeOnLoadData(int currentPage, IPagerResult result, boolean isRefresh) {
        ListBaseAdapter adapter = getAdapter();
        // Pages at or below 1 start the list over, while later pages add to it.
        if (currentPage <= 1) {
            adapter.clear();
        }
        boolean last = ListUtils.checkIsLastPage(result, getPageSize());
        // More to come gives LOAD_MORE. Otherwise a single page gives LESS_ONE_PAGE, and a final
        // page such as page 4 gives NO_MORE.
        if (!last) {
            adapter.setState(ListBaseAdapter.STATE_LOAD_MORE);
        } else {
            adapter.setState(currentPage <= 1 ? ListBaseAdapter.STATE_LESS_ONE_PAGE : ListBaseAdapter.STATE_NO_MORE);
        }
        // With no items only the state changes.
        if (result.getLoadItems() != null) {
            adapter.addData(result.getLoadItems());
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void executeOnLoadError(String message, int errCode, int currentPage, boolean fromCache) {
        // Failures while reading the cache leave the screen untouched.
        if (fromCache) return;
        // Offline text replaces any server message; an empty message while online becomes the
        // server error text.
        if (!TDevice.hasInternet()) {
            message = Application.string(R.string.tip_no_internet);
        } else if (TextUtils.isEmpty(message)) {
            message = Application.string(R.string.tip_server_error);
        }
        ListBaseAdapter adapter = getAdapter();
        // A failed first page shows the error page only when there are no rows, and otherwise
        // keeps the rows and shows a toast.
        if (currentPage <= 1) {
            adapter.setState(ListBaseAdapter.STATE_LESS_ONE_PAGE);
            if (adapter.getDataSize() <= 0) {
                showError(message, errCode);
            } else {
                Application.showToastShort(message);
            }
        } else {
            // The failed page is asked again by the next scroll to the end.
            mCurrentPage--;
            adapter.setState(ListBaseAdapter.STATE_NETWORK_ERROR);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public IPagerResult getGenerateUIData(RESP response) {
        return null;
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
        // 36,000,000 ms, that is ten hours, computed in int and then widened.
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

    private final AbsListView.OnScrollListener mScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Nothing happens until scrolling is idle, mState is STATE_NONE and the adapter
            // exists.
            if (scrollState != SCROLL_STATE_IDLE || mState != STATE_NONE || mAdapter == null) return;
            // Loads when the last row is visible, some data exists and the state is LOAD_MORE or
            // NETWORK_ERROR; with 30 rows, a last visible position of 29 qualifies.
            if (view.getLastVisiblePosition() >= view.getCount() - 1 && mAdapter.getDataSize() > 0
                    && (mAdapter.getState() == ListBaseAdapter.STATE_LOAD_MORE
                    || mAdapter.getState() == ListBaseAdapter.STATE_NETWORK_ERROR)) {
                loadMore();
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        }
    };
}
