/*
 * Presenter contract for loading a forum's details and toggling its favorite state.
 */
package com.ez.android.mvp.forum;

import com.ez.android.base.mvp.MBasePresenter;

public interface ThreadsPresenter extends MBasePresenter<ThreadsView> {
    void requestForumDetail(int id);

    void requestFavorite(int detailId, int favorite);
}
