/*
 * Declares the presenter calls for an article detail screen: reporting a successful share, loading
 * a coupon detail by id and reading back the last loaded one.
 */
package com.ez.android.mvp.article;

import com.ez.android.api.result.GetCouponV3DetailResult;
import com.ez.android.base.mvp.MBasePresenter;
import com.ez.android.model.Article;

public interface ArticleDetailPresenter extends MBasePresenter<ArticleDetailView> {
    /**
     * "wechat" turns off the reward toast.
     */
    void requestShareSuccess(Article article, boolean wechat);

    void requestCouponV3Detail(long couponV3Id);

    /**
     * The last loaded coupon detail, or null.
     */
    GetCouponV3DetailResult getCouponV3();
}
