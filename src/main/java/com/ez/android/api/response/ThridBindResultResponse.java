/*
 * Binds ResultClient to ThridBindResult as a concrete response type.
 */
package com.ez.android.api.response;

import com.ez.android.api.ResultClient;
import com.ez.android.api.result.ThridBindResult;

public class ThridBindResultResponse extends ResultClient<ThridBindResult> {

}
