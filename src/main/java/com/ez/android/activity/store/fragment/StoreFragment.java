/*
 * Shows the paged goods list of one category, identified by the id and cid arguments that the
 * pager adapter sets. Pages are fetched with StoreApi.getStoreList, parsed from the "items" array
 * into StoreGoods, and cached under a key built from both ids. A floating button follows the
 * list's scrolling, and page start and end are reported to analytics on resume and pause.
 * StoreIndexFragment extends this class for the first pager page.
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
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class StoreFragment extends BaseListArticleFragment {

    /**
     * StoreFragmentPagerAdapter writes both of these argument keys before the fragment is shown.
     */
    public static final String KEY_ID = "key_id";
    public static final String KEY_CID = "key_cid";

    private static final String CACHE_KEY = "cache_key_store_";  // + id_cid
    private static final String SCREEN_PAGE = "STORE_";
    private int mId = -1;
    private int mCid = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arg = getArguments();

        // The arguments are read without a null check, so the fragment must be created with a
        // Bundle, as the pager adapter does.
        mId = arg.getInt(KEY_ID, -1);
        mCid = arg.getInt(KEY_CID, -1);
    }

    @Override
    protected void initViews(View v) {
        super.initViews(v);
        FloatingActionButton fab = (FloatingActionButton) v.findViewById(R.id.fab);
        // Passing the base mScrollListener on to the button keeps the base list's own scroll
        // handling running after the button attaches to the list's scroll events.
        fab.attachToListView(mListView.getRefreshableView(), null, mScrollListener);
        fab.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.fab) {
            // A tap on the floating button goes to showCart.
            showCart();
        }
    }

    @Override
    protected void sendRequestData() {
        StoreApi.getStoreList(mCurrentPage, mId, mCid, mHandler);
    }

    @Override
    protected String getCacheKey() {
        // For id 5 and cid 2 this gives "cache_key_store__5_2", so each id and cid pair has its
        // own cache entry.
        return CACHE_KEY + "_" + mId + "_" + mCid;
    }


    // --------------------------------------------------
    // Parse
    // --------------------------------------------------

    @Override
    protected ArrayList<?> parseListData(ApiResponse response) throws Exception {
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
    public void onResume() {
        super.onResume();
        // Every category page reports under the same "STORE_" page name.
        MobclickAgent.onPageStart(SCREEN_PAGE);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(SCREEN_PAGE);
    }

    @Override
    protected boolean needChangeSkin() {
        // Leaves this list out of the base class's skin change.
        return false;
    }

    private void showCart() {
    }
}
