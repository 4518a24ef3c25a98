/*
 * Binds ResultClient to GetRebateCategoryResult as a concrete response type.
 */
package com.ez.android.api.response;

import com.ez.android.api.ResultClient;
import com.ez.android.api.result.GetRebateCategoryResult;

public class GetRebateCategoryResultReponse extends ResultClient<GetRebateCategoryResult> {
}
