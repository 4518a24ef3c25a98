/*
 * Presenter for a forum's thread list that loads forum details and toggles whether the forum is a
 * favorite. Every method and callback checks that a view is attached. The detail load ends with
 * executeOnLoadFinish on both success and failure. The favorite toggle shows a wait dialog, hides
 * it in both callbacks, and reports the new state only on success.
 */
package com.ez.android.mvp.forum;

import com.ez.android.api.BaseCallbackClient;
import com.ez.android.api.response.EmptyResultClientResponse;
import com.ez.android.api.response.GetForumDetailResultResponse;
import com.ez.android.base.Application;
import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;

public class ThreadsPresenterImpl extends MvpBasePresenter<ThreadsView> implements ThreadsPresenter {
    @Override
    public void requestForumDetail(int id) {
        if (!isViewAttached()) return;

        final ThreadsView view = getView();
        view.createApiService().getForumDetail(Application.getAccessToken(), Application.getUID(), id)
                .enqueue(new BaseCallbackClient<GetForumDetailResultResponse>() {

                    @Override
                    public void onSuccess(GetForumDetailResultResponse response) {
                        if (!isViewAttached()) return;

                        view.executeOnLoadDetail(response.getData());
                        // executeOnLoadFinish is called after the detail is delivered, and after
                        // the error is shown in the failure path, so the loading state always
                        // ends.
                        view.executeOnLoadFinish();
                    }

                    @Override
                    public void onError(int errorCode, String msg) {
                        if (!isViewAttached()) return;

                        view.showError(msg, errorCode);
                        view.executeOnLoadFinish();
                    }
                });
    }

    @Override
    public void requestFavorite(final int detailId, final int favorite) {
        if (!isViewAttached()) return;

        final ThreadsView view = getView();
        view.showWaitDialog();
        // The state sent is the inverse of the current one. For example, 1 sends 0. Any other
        // value, including 0 or 2, sends 1.
        view.createApiService().favoriteForumOrNot(Application.getAccessToken(), Application.getUID(), detailId, favorite == 1 ? 0 : 1)
                .enqueue(new BaseCallbackClient<EmptyResultClientResponse>() {

                    @Override
                    public void onSuccess(EmptyResultClientResponse response) {
                        if (!isViewAttached()) return;

                        view.hideWaitDialog();
                        // The same inversion is passed to the view, so on success the view gets
                        // exactly the value that was sent.
                        view.executeFavoriteDone(favorite == 1 ? 0 : 1);
                    }

                    @Override
                    public void onError(int errorCode, String msg) {
                        if (!isViewAttached()) return;

                        view.hideWaitDialog();
                        // On failure the view is not told, so the favorite state it shows stays
                        // unchanged.
                        Application.showToastShort(msg);

                    }
                });
    }
}
