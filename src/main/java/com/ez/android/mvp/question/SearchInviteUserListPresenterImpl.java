/*
 * Invites a chosen user to a question, on top of the inherited paged user-list loading. The
 * request carries the access token, the question id, the current user's uid and the invited user's
 * uid. A wait dialog is shown before the call is queued and hidden in both callbacks. A toast then
 * reports either success or the server's error message.
 */
package com.ez.android.mvp.question;

import com.ez.android.api.ApiService;
import com.ez.android.api.BaseCallbackClient;
import com.ez.android.api.response.EmptyResultClientResponse;
import com.ez.android.api.response.GetBaseListResultClientResponse;
import com.ez.android.api.result.GetBaseListDataResult;
import com.ez.android.base.Application;
import com.ez.android.base.mvp.BaseListClientPresenterImpl;
import com.ez.android.model.User;

public class SearchInviteUserListPresenterImpl
        extends BaseListClientPresenterImpl<GetBaseListDataResult<User>, GetBaseListResultClientResponse<GetBaseListDataResult<User>>, SearchInviteUserListView>
                implements SearchInviteUserListPresenter {
    @Override public void requestInviteUser(int questionId, User user) {
        if (!isViewAttached()) return;
        final SearchInviteUserListView view = getView();
        ApiService service = view.createApiService();
        // The dialog is shown only after the view is known to be attached. Each callback hides it
        // only if the view is still attached when the reply arrives.
        view.showWaitDialog();
        service.inviteQAUser(Application.getAccessToken(), questionId, Application.getUID(), user.getUid())
                .enqueue(new BaseCallbackClient<EmptyResultClientResponse>() {
                    @Override public void onSuccess(EmptyResultClientResponse response) {
                        if (!isViewAttached()) return;
                        view.hideWaitDialog();
                        Application.showToastShort("邀请成功~");
                    }

                    @Override public void onError(int errorCode, String message) {
                        if (!isViewAttached()) return;
                        view.hideWaitDialog();
                        Application.showToastShort(message);
                    }
                });
    }
}
