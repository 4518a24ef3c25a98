/*
 * Concrete fan-li order list presenter that adds no members of its own, so all of its list
 * behaviour comes from the inherited generic base implementation.
 */
package com.ez.android.mvp.finance;

import com.ez.android.api.response.GetBaseListResultClientResponse;
import com.ez.android.api.result.GetFanLiOrderListResult;
import com.ez.android.base.mvp.BaseListClientPresenterImpl;

public class FanLiOrderListPresenterImpl extends BaseListClientPresenterImpl<GetFanLiOrderListResult, GetBaseListResultClientResponse<GetFanLiOrderListResult>, FanLiOrderListView> implements FanLiOrderListPresenter {
}
