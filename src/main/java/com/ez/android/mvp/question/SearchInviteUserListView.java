/*
 * View contract for the invite-user search list; it adds nothing beyond the base list view for
 * paged User results.
 */
package com.ez.android.mvp.question;

import com.ez.android.api.response.GetBaseListResultClientResponse;
import com.ez.android.api.result.GetBaseListDataResult;
import com.ez.android.base.mvp.BaseListClientView;
import com.ez.android.model.User;

public interface SearchInviteUserListView
        extends BaseListClientView<GetBaseListDataResult<User>, GetBaseListResultClientResponse<GetBaseListDataResult<User>>> {

}
