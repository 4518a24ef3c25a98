/*
 * Binds ResultClient to GetIndexADResult as a concrete response type.
 */
package com.ez.android.api.response;

import com.ez.android.api.ResultClient;
import com.ez.android.api.result.GetIndexADResult;

public class GetIndexADResultResponse extends ResultClient<GetIndexADResult> {
}
