/*
 * Binds ResultClient to GetRecommendShopEntryResult as a concrete response type here.
 */
package com.ez.android.api.response;

import com.ez.android.api.ResultClient;
import com.ez.android.api.result.GetRecommendShopEntryResult;

public class GetRecommendShopEntryResponse extends ResultClient<GetRecommendShopEntryResult> {
}
