/*
 * View contract for a user's thread list; besides the base paging callbacks it receives the user's
 * profile through executeLoadUserInfo.
 */
package com.ez.android.mvp.user;

import com.ez.android.api.response.GetBaseListResultClientResponse;
import com.ez.android.api.result.GetBaseListResult;
import com.ez.android.base.mvp.BaseListClientView;
import com.ez.android.modeV2.UserProfile;

public interface UserThreadListView
        extends BaseListClientView<GetBaseListResult<com.ez.android.modeV2.Thread>, GetBaseListResultClientResponse<GetBaseListResult<com.ez.android.modeV2.Thread>>> {

    void executeLoadUserInfo(UserProfile data);
}
