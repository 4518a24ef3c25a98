/*
 * Rebate goods list presenter with no code of its own; all paging and loading come from the base
 * list presenter, typed to rebate goods results.
 */
package com.ez.android.mvp.rebate;

import com.ez.android.api.response.GetBaseListResultClientResponse;
import com.ez.android.api.result.GetRebateGoodsListResult;
import com.ez.android.base.mvp.BaseListClientPresenterImpl;

public class RebateGoodsListPresenterImpl
        extends BaseListClientPresenterImpl<GetRebateGoodsListResult, GetBaseListResultClientResponse<GetRebateGoodsListResult>, RebateGoodsListView>
                implements RebateGoodsListPresenter {

}
