/*
 * Binds ResultClient to GetEntryResult as a concrete response type.
 */
package com.ez.android.api.response;

import com.ez.android.api.ResultClient;
import com.ez.android.api.result.GetEntryResult;

public class GetEntryResultResponse extends ResultClient<GetEntryResult> {
}
