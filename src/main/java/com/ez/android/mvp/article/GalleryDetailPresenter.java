/*
 * Presenter contract for a gallery detail screen that reports an article share with a wechat flag.
 */
package com.ez.android.mvp.article;

import com.ez.android.base.mvp.MBasePresenter;
import com.ez.android.model.Article;

public interface GalleryDetailPresenter extends MBasePresenter<GalleryDetailView> {
    void requestShareSuccess(Article article, boolean wechat);
}
