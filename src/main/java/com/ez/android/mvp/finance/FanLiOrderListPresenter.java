/*
 * Ties the generic list presenter contract to fan-li order results, their list response wrapper
 * and the fan-li order list view.
 */
package com.ez.android.mvp.finance;

import com.ez.android.api.response.GetBaseListResultClientResponse;
import com.ez.android.api.result.GetFanLiOrderListResult;
import com.ez.android.base.mvp.BaseListClientPresenter;

public interface FanLiOrderListPresenter extends BaseListClientPresenter<GetFanLiOrderListResult, GetBaseListResultClientResponse<GetFanLiOrderListResult>, FanLiOrderListView> {
}
