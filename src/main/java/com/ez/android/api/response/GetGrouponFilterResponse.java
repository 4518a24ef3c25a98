/*
 * Binds ResultClient to a List of GrouponFilter as its payload.
 */
package com.ez.android.api.response;

import com.ez.android.api.ResultClient;
import com.ez.android.modeV2.GrouponFilter;

import java.util.List;

public class GetGrouponFilterResponse extends ResultClient<List<GrouponFilter>> {
}
