/*
 * Binds ResultClient to GetWalletInfoResult as a concrete response type.
 */
package com.ez.android.api.response;

import com.ez.android.api.ResultClient;
import com.ez.android.api.result.GetWalletInfoResult;

public class GetWalletInfoResultResponse extends ResultClient<GetWalletInfoResult> {
}
