/*
 * Lists shops, either all of them or those of one type, sending paging values and the user's
 * access token with each request. The type comes from the arguments written by goShopList and is
 * read in onCreate; a type of 0 or below selects the all-shops request. Tapping a row opens the
 * shop's URL. The adapter's share and favorite actions go through this fragment to the presenter,
 * and executeOnFavorite redraws the rows.
 */
package com.ez.android.activity.article.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.ez.android.activity.ActivityHelper;
import com.ez.android.adapter.ShopListAdapter;
import com.ez.android.api.ApiService;
import com.ez.android.api.response.GetBaseListResultClientResponse;
import com.ez.android.api.result.GetBaseListResult;
import com.ez.android.base.Application;
import com.ez.android.base.BaseListClientFragment;
import com.ez.android.modeV2.Shop;
import com.ez.android.mvp.article.ShopListPresenter;
import com.ez.android.mvp.article.ShopListPresenterImpl;
import com.ez.android.mvp.article.ShopListView;
import com.midatia.common.base.ListBaseAdapter;

import rx.Observable;

public class ShopListFragment extends BaseListClientFragment<GetBaseListResult<Shop>, GetBaseListResultClientResponse<GetBaseListResult<Shop>>, ShopListView, ShopListPresenter> implements ShopListView, ShopListAdapter.OperationDelegate {

    private static final String KEY_TYPE = "key_type";
    /**
     * 0 or below means all shops; set in onCreate from the arguments.
     */
    private int type = 0;

    /**
     * Puts the type in the fragment's arguments, where onCreate expects to find it.
     */
    public static ShopListFragment goShopList(int type) {
        ShopListFragment fragment = new ShopListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_TYPE, type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public ShopListPresenter createPresenter() {
        return new ShopListPresenterImpl();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // getArguments is read without a null check, so the fragment must be created through
        // goShopList. A bundle without the key gives 0, which loads all shops.
        type = bundle.getInt(KEY_TYPE);
    }

    @Override
    public Observable<GetBaseListResultClientResponse<GetBaseListResult<Shop>>> getRequestObservable(ApiService apiService, int offset, int limit) {
        // Negative types are handled like 0 and load all shops.
        if (type <= 0) {
            return apiService.getShopListAll(offset, limit, Application.getAccessToken());
        }
        return apiService.getShopList(type, offset, limit, Application.getAccessToken());
    }

    @Override
    protected ListBaseAdapter generateAdapter() {
        return new ShopListAdapter(this);
    }

    @Override
    protected void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
        Shop item = (Shop) getAdapter().getItem(position);
        // Rows with no shop or with an empty URL do nothing.
        if (item == null || TextUtils.isEmpty(item.getUrl())) return;
        ActivityHelper.goSmartUrl(getActivity(), item.getUrl());
    }

    @Override
    public void onShareItem(Shop item) {
        // The tapped shop is not passed on, since requestShareApp takes no item.
        presenter.requestShareApp();
    }

    @Override
    public void onFavoriteItem(Shop item) {
        presenter.requestFavorite(item);
    }

    @Override
    public void executeOnFavorite(Shop item) {
        // Redraws every row, not just the shop that changed.
        getAdapter().notifyDataSetChanged();
    }

    @Override
    public String getListEmpty() {
        return "暂无相关店铺信息哦~";
    }
}
