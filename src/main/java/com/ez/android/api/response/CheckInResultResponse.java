/*
 * Binds ResultClient to CheckInResult as a concrete response type.
 */
package com.ez.android.api.response;

import com.ez.android.api.ResultClient;
import com.ez.android.api.result.CheckInResult;

public class CheckInResultResponse extends ResultClient<CheckInResult> {
}
