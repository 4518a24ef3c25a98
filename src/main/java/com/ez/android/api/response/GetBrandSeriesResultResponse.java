/*
 * Binds ResultClient to GetBrandSeriesResult as a concrete response type.
 */
package com.ez.android.api.response;

import com.ez.android.api.ResultClient;
import com.ez.android.api.result.GetBrandSeriesResult;

public class GetBrandSeriesResultResponse extends ResultClient<GetBrandSeriesResult> {
}
