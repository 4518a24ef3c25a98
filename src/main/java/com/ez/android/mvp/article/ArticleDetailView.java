/*
 * View contract for the article detail screen; it receives the coupon detail loaded by
 * ArticleDetailPresenterImpl.
 */
package com.ez.android.mvp.article;

import com.ez.android.api.result.GetCouponV3DetailResult;
import com.ez.android.base.mvp.MBaseView;

/**
 * ArticleDetailView
 */
public interface ArticleDetailView extends MBaseView {
    void executeOnLoadCouponV3Detail(GetCouponV3DetailResult result);
}
