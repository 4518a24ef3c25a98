/*
 * Shows a paged goods list for a single id taken from the "key_bid" argument. Pages are fetched
 * with StoreApi.getStoreList with the cid fixed at -1, and the "items" array is parsed into
 * StoreGoods for StoreAdapter. A floating button appears once the list is 30 rows down and scrolls
 * back to the top when tapped. Nothing is cached: the key is null and needCacheData returns false.
 */
package com.ez.android.activity.store.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.ez.android.R;
import com.ez.android.activity.EventHelper;
import com.ez.android.activity.article.fragment.BaseListArticleFragment;
import com.ez.android.activity.store.adapter.StoreAdapter;
import com.ez.android.api.ApiResponse;
import com.ez.android.api.remote.StoreApi;
import com.ez.android.model.store.StoreGoods;
import com.melnykov.fab.FloatingActionButton;
import com.telvitia.common.kit.adapter.ListBaseAdapter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class StoreModelFragment extends BaseListArticleFragment {

    /**
     * Stays -1 when the argument is missing, and is sent to the API as is.
     */
    private int mid = -1;
    private FloatingActionButton fab;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Reads the same "key_bid" key that the brand and category list uses.
            mid = getArguments().getInt("key_bid", -1);
        }
    }

    @Override
    protected void initViews(View v) {
        super.initViews(v);

        fab = (FloatingActionButton) v.findViewById(R.id.fab);
        fab.setImageResource(R.drawable.ic_store_top);
        // Hidden at start; onListScroll shows it once row 30 is reached.
        fab.hide();
        fab.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.fab) {
            mListView.getRefreshableView().smoothScrollToPosition(0);
        }
    }

    @Override
    protected void onListScroll(int firstVisibleItem) {
        super.onListScroll(firstVisibleItem);
        // 超过30条时，显示go to top 按钮
        if (firstVisibleItem < 30 && fab.isVisible()) {
            // The isVisible checks stop repeat calls on every scroll event. At row 29 a visible
            // button is hidden; at row 30 or more a hidden one is shown.
            fab.hide();
        } else if (firstVisibleItem >= 30 && !fab.isVisible()) {
            fab.show();
        }
    }

    // --------------------------------------------------
    // Send Request
    // --------------------------------------------------

    @Override
    protected void sendRequestData() {
        // Passes -1 as the cid, so the request is narrowed by this id alone.
        StoreApi.getStoreList(mCurrentPage, mid, -1, mHandler);
    }

    @Override
    protected String getCacheKey() {
        return null;
    }

    // --------------------------------------------------
    // Parse
    // --------------------------------------------------

    @Override
    protected ArrayList<?> parseListData(ApiResponse response) throws Exception {
        // Throws if the data has no "items" array; the exception goes to the caller in the base
        // class.
        JSONObject joResult = (JSONObject) response.getData();
        JSONArray jaItems = joResult.getJSONArray("items");
        ArrayList<StoreGoods> storeList = StoreGoods.makeAll(jaItems);
        return storeList;
    }

    // --------------------------------------------------
    // UI
    // --------------------------------------------------

    @Override
    protected ListBaseAdapter getListAdapter() {
        return new StoreAdapter();
    }

    // --------------------------------------------------
    // Event
    // --------------------------------------------------

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Subtracts one for the list's header row, so the first goods row maps to adapter item 0.
        int index = position - 1;
        StoreGoods item = (StoreGoods) mAdapter.getItem(index);
        if (item == null) {
            return;
        }
        showItemDetail(item);
    }

    public void showItemDetail(StoreGoods item) {
        EventHelper.onEvent(getActivity(), "STORE_ITEM_CLICK");
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_pull_listview_with_float_button;
    }

    @Override
    protected boolean needCacheData() {
        return false;
    }
}
