package com.ez.android.api.response;

import com.ez.android.api.ResultClient;
import com.ez.android.api.result.GetMyInfoResult;

/**
 * Response wrapper whose payload is a GetMyInfoResult.
 */
public class GetMyInfoResultResponse extends ResultClient<GetMyInfoResult> {
}
