/*
 * Shows the user's favourite exchange items in a grid. BaseGridArticleFragment calls
 * sendRequestData for the page in mCurrentPage, then passes the reply to parseListData, and the
 * result fills ExchangeFavoriteAdapter. Tapping an item opens its detail screen. Page start and
 * end are reported to analytics around resume and pause.
 */
package com.ez.android.activity.exchange.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ez.android.activity.article.fragment.BaseGridArticleFragment;
import com.ez.android.activity.exchange.ExchangeDetailActivity;
import com.ez.android.activity.exchange.adapter.ExchangeFavoriteAdapter;
import com.ez.android.api.ApiResponse;
import com.ez.android.api.remote.ExchangeApi;
import com.ez.android.model.exchange.Exchange;
import com.huewu.pla.lib.internal.PLA_AdapterView;
import com.telvitia.common.kit.adapter.ListBaseAdapter;
import com.telvitia.common.ui.slideback.IntentUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.json.JSONObject;

public class ExchangeFavoriteFragment extends BaseGridArticleFragment {

    private static final String CACHE_KEY = "cache_key_exchange_favorite";
    private static final String SCREEN_PAGE = "EXCHANGE_FAVORITE";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected ListBaseAdapter getListAdapter() {
        return new ExchangeFavoriteAdapter();
    }

    @Override
    protected ArrayList<?> parseListData(ApiResponse response) throws Exception {
        JSONObject data = (JSONObject) response.getData();
        // The reply's data must be a JSON object that holds an "items" array. A missing key or a
        // wrong type throws, and the exception is passed on to the caller.
        return Exchange.makeAll(data.getJSONArray("items"));
    }

    @Override
    protected void sendRequestData() {
        ExchangeApi.getFavoriteExchange(mCurrentPage, mHandler);
    }

    @Override
    public void onItemClick(PLA_AdapterView<?> parent, View view, int position, long id) {
        // The clicked position is reduced by one before the lookup, so list position 1 maps to
        // adapter item 0. A null item ends the click without navigating.
        Exchange exchange = (Exchange) mAdapter.getItem(position - 1);
        if (exchange == null)
            return;

        Intent intent = new Intent(getActivity(), ExchangeDetailActivity.class);
        intent.putExtra("bundle_key_exchange", exchange);
        IntentUtils.startPreviewActivity(getActivity(), intent, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(SCREEN_PAGE);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(SCREEN_PAGE);
    }

    @Override
    protected String getCacheKey() {
        return CACHE_KEY;
    }
}
