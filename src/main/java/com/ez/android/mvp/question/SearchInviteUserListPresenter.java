/*
 * Presenter contract for a searchable list of users, paged through the base list presenter, plus a
 * request that invites one listed user to a question.
 */
package com.ez.android.mvp.question;

import com.ez.android.api.response.GetBaseListResultClientResponse;
import com.ez.android.api.result.GetBaseListDataResult;
import com.ez.android.base.mvp.BaseListClientPresenter;
import com.ez.android.model.User;

public interface SearchInviteUserListPresenter
        extends BaseListClientPresenter<GetBaseListDataResult<User>, GetBaseListResultClientResponse<GetBaseListDataResult<User>>, SearchInviteUserListView> {
    void requestInviteUser(int questionId, User user);
}
