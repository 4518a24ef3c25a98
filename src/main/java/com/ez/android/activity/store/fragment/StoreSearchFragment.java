/*
 * Shows store goods that match a search string in a paged pull-to-refresh list. The query comes
 * from the arguments under KEY_SEARCH or from refresh(String), and sendRequestData sends it with
 * the current page to StoreApi.searchGoods. parseListData turns the reply's "items" array into
 * StoreGoods, with no caching. A floating button appears after scrolling deep into the list and
 * returns to the top, and item taps require a login.
 */
package com.ez.android.activity.store.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.ez.android.R;
import com.ez.android.activity.article.fragment.BaseListArticleFragment;
import com.ez.android.activity.login.LoginActivity;
import com.ez.android.activity.store.adapter.StoreAdapter;
import com.ez.android.api.ApiResponse;
import com.ez.android.api.remote.StoreApi;
import com.ez.android.base.Application;
import com.ez.android.model.store.StoreGoods;
import com.melnykov.fab.FloatingActionButton;
import com.telvitia.common.kit.adapter.ListBaseAdapter;

import java.util.ArrayList;

import org.json.JSONObject;

public class StoreSearchFragment extends BaseListArticleFragment {

    public static final String KEY_SEARCH = "key_search";

    private String mSearch;

    private FloatingActionButton fab;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is dereferenced, so the fragment must be created with an arguments
        // Bundle.
        mSearch = getArguments().getString(KEY_SEARCH);
    }

    public void refresh(String search) {
        // The query is replaced before the base refresh, so the reload uses the new search.
        mSearch = search;
        refresh();
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        fab = (FloatingActionButton) view.findViewById(R.id.fab);
        fab.setImageResource(R.drawable.ic_store_top);
        // Starts hidden; onListScroll shows it.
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
    protected void onListScroll(int position) {
        super.onListScroll(position);
        // Position 29 keeps the button hidden and position 30 shows it. The visibility checks stop
        // hide and show from being called again on every scroll event.
        if (position < 30 && fab.isVisible()) {
            fab.hide();
        } else if (position >= 30 && !fab.isVisible()) {
            fab.show();
        }
    }

    @Override
    protected void sendRequestData() {
        StoreApi.searchGoods(mSearch, mCurrentPage, mHandler);
    }

    @Override
    protected ArrayList<?> parseListData(ApiResponse response) throws Exception {
        // The data must be a JSONObject with an "items" array; otherwise the exception goes to the
        // base class.
        return StoreGoods.makeAll(((JSONObject) response.getData()).getJSONArray("items"));
    }

    @Override
    protected ListBaseAdapter getListAdapter() {
        return new StoreAdapter();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (!Application.hasLogin()) {
            LoginActivity.goLogin(getActivity(), false);
            return;
        }
        // The position is shifted by one, so list position 1 maps to adapter item 0.
        StoreGoods goods = (StoreGoods) mAdapter.getItem(position - 1);
        if (null == goods)
            return;
    }

    public void showItemDetail(StoreGoods goods) {

    }

    @Override
    protected String getCacheKey() {
        // With no cache key and needCacheData false, results are always fetched from the network.
        return null;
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
