/*
 * Presenter contract for the rebate goods list; it only fixes the generic result and response
 * types of the base list presenter.
 */
package com.ez.android.mvp.rebate;

import com.ez.android.api.response.GetBaseListResultClientResponse;
import com.ez.android.api.result.GetRebateGoodsListResult;
import com.ez.android.base.mvp.BaseListClientPresenter;

public interface RebateGoodsListPresenter
        extends BaseListClientPresenter<GetRebateGoodsListResult, GetBaseListResultClientResponse<GetRebateGoodsListResult>, RebateGoodsListView> {
}
