/*
 * Lists rebate orders page by page, optionally narrowed to one order status. A caller builds the
 * fragment with instance(status), which stores the status in the arguments bundle. onCreate reads
 * it back into the status field, and getRequestObservable adds it to each page request together
 * with the current access token and user id. The base list fragment is given its adapter,
 * presenter and empty-list message through the overridden hooks.
 */
package com.ez.android.activity.finance.fragment;

import android.os.Bundle;

import com.ez.android.activity.finance.adapter.FanLiOrderListAdapter;
import com.ez.android.api.ApiService;
import com.ez.android.api.HttpUtils;
import com.ez.android.api.response.GetBaseListResultClientResponse;
import com.ez.android.api.result.GetFanLiOrderListResult;
import com.ez.android.base.Application;
import com.ez.android.base.BaseListClientFragment;
import com.ez.android.mvp.finance.FanLiOrderListPresenter;
import com.ez.android.mvp.finance.FanLiOrderListPresenterImpl;
import com.ez.android.mvp.finance.FanLiOrderListView;
import com.midatia.common.base.ListBaseAdapter;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;

public class FanLiOrderListFragment extends BaseListClientFragment<GetFanLiOrderListResult, GetBaseListResultClientResponse<GetFanLiOrderListResult>, FanLiOrderListView, FanLiOrderListPresenter> implements FanLiOrderListView {
    /**
     * Bundle key written by instance() and read by onCreate, so both must use this same constant.
     */
    private static final String KEY_STATUS = "key_status";
    /**
     * Zero or less means no status filter; it stays 0 when the fragment was created without
     * arguments.
     */
    private int status;

    /**
     * Keeping status in the arguments bundle rather than in a constructor lets the framework
     * restore it when it recreates the fragment.
     */
    public static FanLiOrderListFragment instance(int status) {
        FanLiOrderListFragment instance = new FanLiOrderListFragment();
        Bundle args = new Bundle();
        args.putInt(KEY_STATUS, status);
        instance.setArguments(args);
        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            status = args.getInt(KEY_STATUS);
        }
    }

    @Override
    protected ListBaseAdapter generateAdapter() {
        return new FanLiOrderListAdapter();
    }

    /**
     * Created lazily on the first page request and reused for every later page.
     */
    private ApiService apiService;

    @Override
    public Observable<GetBaseListResultClientResponse<GetFanLiOrderListResult>> getRequestObservable(ApiService apiService, int page, int size) {
        Map<String, String> params = new HashMap<>();
        // Only positive statuses are sent: status 0 leaves params empty so no status field goes
        // out, while status 2 sends "status" = "2".
        if (status > 0) {
            params.put("status", status + "");
        }
        if (this.apiService == null) {
            this.apiService = HttpUtils.createApi("https://api.example/", ApiService.class);
        }
        // The token and user id are read at request time, so each page uses the current login
        // values.
        return this.apiService.getFanLiOrderList(params, page, size, Application.getAccessToken(), Application.getUID());
    }

    @Override
    public FanLiOrderListPresenter createPresenter() {
        return new FanLiOrderListPresenterImpl();
    }

    @Override
    public String getListEmpty() {
        return "暂无相关订单哦~";
    }
}
