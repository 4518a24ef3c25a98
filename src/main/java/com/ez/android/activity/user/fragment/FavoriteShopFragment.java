/*
 * Shows the shops the user follows as a paged list and lets the user unfollow them from the row.
 * BaseListClientFragment drives paging through getRequestObservable and holds the
 * FavoriteShopPresenter made by createPresenter. ShopListAdapter calls back through
 * OperationDelegate, and an unfollow tap is handed to the presenter. executeOnUnFavorite, the
 * FavoriteShopView callback, then updates the list.
 */
package com.ez.android.activity.user.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.ez.android.adapter.ShopListAdapter;
import com.ez.android.api.ApiService;
import com.ez.android.api.response.GetBaseListResultClientResponse;
import com.ez.android.api.result.GetBaseArrayListResult;
import com.ez.android.base.Application;
import com.ez.android.base.BaseListClientFragment;
import com.ez.android.modeV2.Shop;
import com.ez.android.mvp.user.FavoriteShopPresenter;
import com.ez.android.mvp.user.FavoriteShopPresenterImpl;
import com.ez.android.mvp.user.FavoriteShopView;
import com.midatia.common.base.ListBaseAdapter;

import rx.Observable;

/**
 * 我关注的店铺的Fragment
 *
 */
public class FavoriteShopFragment extends BaseListClientFragment<GetBaseArrayListResult<Shop>, GetBaseListResultClientResponse<GetBaseArrayListResult<Shop>>, FavoriteShopView, FavoriteShopPresenter>
        implements FavoriteShopView ,ShopListAdapter.OperationDelegate{

    /**
     * 请求数据
     * @return
     */
    @Override
    public Observable<GetBaseListResultClientResponse<GetBaseArrayListResult<Shop>>> getRequestObservable(ApiService service, int page, int pageSize) {
        // The literal "dealer" is passed as the favorite type, along with the token and UID read
        // from Application.
        return service.getFavoriteShopList(page, pageSize, Application.getAccessToken(), Application.getUID(), "dealer");
    }

    @Override
    protected ListBaseAdapter generateAdapter() {
        // The fragment passes itself as the adapter's OperationDelegate, so the row buttons reach
        // onFavoriteItem and onShareItem.
        return new ShopListAdapter(this,true);
    }

    @Override
    protected void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
    }

    @Override
    public void onFavoriteItem(Shop shop) {
        presenter.requestUnFavoriteShop(shop);
    }

    @Override
    public void onShareItem(Shop shop) {

    }

    @Override
    public FavoriteShopPresenter createPresenter() {
        return new FavoriteShopPresenterImpl();
    }

    @Override
    public void executeOnUnFavorite(Shop shop) {
        // The shop is removed from the local adapter. Once that leaves a data size of 0,
        // refresh(true) is called.
        getAdapter().removeItem(shop);
        if (getAdapter().getDataSize() <= 0){
            refresh(true);
        }
    }

    @Override
    public String getListEmpty() {
        return "您还未收藏任何店铺哦~";
    }

    @Override
    protected boolean needDivider() {
        return false;
    }
}
