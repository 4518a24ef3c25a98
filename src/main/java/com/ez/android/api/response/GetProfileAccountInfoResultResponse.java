/*
 * Binds ResultClient to GetProfileAccountInfoResult as a concrete response type here.
 */
package com.ez.android.api.response;

import com.ez.android.api.ResultClient;
import com.ez.android.api.result.GetProfileAccountInfoResult;

public class GetProfileAccountInfoResultResponse extends ResultClient<GetProfileAccountInfoResult> {
}
