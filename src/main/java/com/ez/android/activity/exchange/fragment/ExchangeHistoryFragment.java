/*
 * Shows the user's exchange orders page by page. sendRequestData asks for page mCurrentPage of
 * orders, parseListData builds Order objects from the reply's "items" array, and
 * ExchangeHistoryAdapter renders them without dividers. Tapping a row opens that order's detail
 * screen, with the Order passed under "key_order". Analytics page timing runs from resume to
 * pause.
 */
package com.ez.android.activity.exchange.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ez.android.activity.article.fragment.BaseListArticleFragment;
import com.ez.android.activity.exchange.ExchangeOrderDetailActivity;
import com.ez.android.activity.exchange.adapter.ExchangeHistoryAdapter;
import com.ez.android.api.ApiResponse;
import com.ez.android.api.remote.ExchangeApi;
import com.ez.android.model.exchange.Order;
import com.telvitia.common.kit.adapter.ListBaseAdapter;
import com.telvitia.common.ui.slideback.IntentUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.json.JSONObject;

public class ExchangeHistoryFragment extends BaseListArticleFragment {

    private static final String CACHE_KEY = "cache_key_exchange_hisitory";
    private static final String SCREEN_PAGE = "EXCHANGE_HISTORY";

    @Override
    protected void sendRequestData() {
        ExchangeApi.getExchangeOrder(mCurrentPage, mHandler);
    }

    @Override
    protected ArrayList<?> parseListData(ApiResponse response) throws Exception {
        JSONObject data = (JSONObject) response.getData();
        // The items are parsed as Order objects rather than Exchange objects, so the adapter and
        // the click handler must cast to Order.
        return Order.makeAll(data.getJSONArray("items"));
    }

    @Override
    protected ListBaseAdapter getListAdapter() {
        return new ExchangeHistoryAdapter();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Adapter indices sit one behind list positions. A null row ends the click without
        // navigating.
        Order order = (Order) mAdapter.getItem(position - 1);
        if (order == null)
            return;

        Intent intent = new Intent(getActivity(), ExchangeOrderDetailActivity.class);
        intent.putExtra("key_order", order);
        IntentUtils.startPreviewActivity(getActivity(), intent, true);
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
    protected boolean needDivider() {
        return false;
    }

    @Override
    protected String getCacheKey() {
        return CACHE_KEY;
    }
}
