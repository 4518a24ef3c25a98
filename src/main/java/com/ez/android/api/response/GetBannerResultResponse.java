/*
 * Binds ResultClient to GetBannerResult as a concrete response type.
 */
package com.ez.android.api.response;

import com.ez.android.api.ResultClient;
import com.ez.android.api.result.GetBannerResult;

public class GetBannerResultResponse extends ResultClient<GetBannerResult> {
}
