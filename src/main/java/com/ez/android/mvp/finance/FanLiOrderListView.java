/*
 * View contract for the fan-li order list, fixing the generic list view to fan-li order results
 * and their list response wrapper.
 */
package com.ez.android.mvp.finance;

import com.ez.android.api.response.GetBaseListResultClientResponse;
import com.ez.android.api.result.GetFanLiOrderListResult;
import com.ez.android.base.mvp.BaseListClientView;

public interface FanLiOrderListView extends BaseListClientView<GetFanLiOrderListResult, GetBaseListResultClientResponse<GetFanLiOrderListResult>> {
}
