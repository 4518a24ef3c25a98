/*
 * Presenter contract for reporting that a thread was shared.
 */
package com.ez.android.mvp.forum;

import com.ez.android.base.mvp.MBasePresenter;

public interface ThreadDetailPresenter extends MBasePresenter<ThreadDetailView> {
    void requestShareSuccess(int detailId, int detailType, boolean isFromWechat);
}
