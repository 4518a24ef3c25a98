/*
 * Binds ResultClient to ShareAppResult as a concrete response type.
 */
package com.ez.android.api.response;

import com.ez.android.api.ResultClient;
import com.ez.android.api.result.ShareAppResult;

public class ShareAppResultResponse extends ResultClient<ShareAppResult> {

}
