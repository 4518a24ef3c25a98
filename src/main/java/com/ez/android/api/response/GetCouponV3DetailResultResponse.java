package com.ez.android.api.response;

import com.ez.android.api.ResultClient;
import com.ez.android.api.result.GetCouponV3DetailResult;

/**
 * Response wrapper whose payload is a GetCouponV3DetailResult.
 */
public class GetCouponV3DetailResultResponse extends ResultClient<GetCouponV3DetailResult> {
}
