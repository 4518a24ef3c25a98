/*
 * Lists exchange items of one category, page by page, through BaseListArticleFragment. onCreate
 * reads the category id from the fragment arguments. sendRequestData asks for page mCurrentPage of
 * that category, parseListData turns the reply's "items" array into Exchange objects, and
 * ExchangeAdapter shows them. A click opens the detail screen and logs an event, and resume and
 * pause bracket the analytics page timing.
 */
package com.ez.android.activity.exchange.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.ez.android.activity.EventHelper;
import com.ez.android.activity.article.fragment.BaseListArticleFragment;
import com.ez.android.activity.exchange.ExchangeDetailActivity;
import com.ez.android.activity.exchange.adapter.ExchangeAdapter;
import com.ez.android.api.ApiResponse;
import com.ez.android.api.remote.ExchangeApi;
import com.ez.android.model.exchange.Exchange;
import com.telvitia.common.kit.adapter.ListBaseAdapter;
import com.telvitia.common.ui.slideback.IntentUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.json.JSONObject;

public class ExchangeFragment extends BaseListArticleFragment {

    /**
     * Argument key under which a creator passes the category id as an int.
     */
    public static final String KEY_CID = "key_cid";
    private static final String CACHE_KEY = "cache_key_exchange";
    private static final String ITEMS = "items";

    private static final String SCREEN_PAGE = "EXCHANGE";

    /**
     * Stays -1 when there are no arguments or no KEY_CID entry, and is passed to the request
     * unchanged.
     */
    private int mCid = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Arguments are optional. Without them the request uses the default category id -1.
        if (args != null) {
            mCid = args.getInt(KEY_CID, -1);
        }
    }

    @Override
    protected void sendRequestData() {
        ExchangeApi.getExchangeList(mCurrentPage, mCid, mHandler);
    }

    @Override
    protected ArrayList<?> parseListData(ApiResponse response) throws Exception {
        JSONObject data = (JSONObject) response.getData();
        // A reply without an "items" array throws, and the exception is passed on to the caller.
        return Exchange.makeAll(data.getJSONArray(ITEMS));
    }

    @Override
    protected ListBaseAdapter getListAdapter() {
        return new ExchangeAdapter();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position is shifted down by one, so list position 1 maps to adapter item 0. A null
        // item stops the click, so neither the screen nor the event below is triggered.
        Exchange exchange = (Exchange) mAdapter.getItem(position - 1);
        if (exchange == null)
            return;

        Intent intent = new Intent(getActivity(), ExchangeDetailActivity.class);
        intent.putExtra("bundle_key_exchange", exchange);
        IntentUtils.startPreviewActivity(getActivity(), intent, false);

        // This event is logged only after a non-null item has started the detail screen.
        EventHelper.onEvent(getActivity(), "EXCHANGE_ITEM_CLICK");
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
