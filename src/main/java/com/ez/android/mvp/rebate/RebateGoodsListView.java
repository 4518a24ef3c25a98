/*
 * View contract for the rebate goods list, binding the base list view to the rebate goods result
 * and response types.
 */
package com.ez.android.mvp.rebate;

import com.ez.android.api.response.GetBaseListResultClientResponse;
import com.ez.android.api.result.GetRebateGoodsListResult;
import com.ez.android.base.mvp.BaseListClientView;

public interface RebateGoodsListView
        extends BaseListClientView<GetRebateGoodsListResult, GetBaseListResultClientResponse<GetRebateGoodsListResult>> {

}
