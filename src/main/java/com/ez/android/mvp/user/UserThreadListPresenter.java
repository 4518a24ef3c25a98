/*
 * Presenter contract for a user's thread list, paged by the base presenter, plus a request for
 * that user's profile by uid.
 */
package com.ez.android.mvp.user;

import com.ez.android.api.response.GetBaseListResultClientResponse;
import com.ez.android.api.result.GetBaseListResult;
import com.ez.android.base.mvp.BaseListClientPresenter;

public interface UserThreadListPresenter
        extends BaseListClientPresenter<GetBaseListResult<com.ez.android.modeV2.Thread>, GetBaseListResultClientResponse<GetBaseListResult<com.ez.android.modeV2.Thread>>, UserThreadListView> {

    void requestUserInfo(String uid);
}
