/*
 * Declares reporting a finished article share, with a flag for the wechat case.
 */
package com.ez.android.mvp.article;

import com.ez.android.base.mvp.MBasePresenter;
import com.ez.android.model.Article;

public interface VideoDetailPresenter extends MBasePresenter<VideoDetailView> {
    void requestShareSuccess(Article article, boolean wechat);
}
