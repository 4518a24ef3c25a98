/*
 * Names the ResultClient type for a UserProfile result, adding no members of its own.
 */
package com.ez.android.api.result;

import com.ez.android.api.ResultClient;
import com.ez.android.modeV2.UserProfile;

public class GetUserProfileResultResponse extends ResultClient<UserProfile> {
}
