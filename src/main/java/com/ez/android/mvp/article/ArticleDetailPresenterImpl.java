/*
 * Presenter for the article detail screen, with two requests. One reports a share and shows a
 * reward message; the other loads a coupon detail, caches it and passes it to the view. Both check
 * isViewAttached before sending and again in their callbacks, so responses that arrive after the
 * view detaches are dropped. getCouponV3 returns the last loaded detail, or null until a load
 * succeeds.
 */
package com.ez.android.mvp.article;

import com.ez.android.R;
import com.ez.android.api.ApiService;
import com.ez.android.api.BaseCallbackClient;
import com.ez.android.api.HttpUtils;
import com.ez.android.api.response.GetCouponV3DetailResultResponse;
import com.ez.android.api.response.ShareAppResultResponse;
import com.ez.android.api.result.GetCouponV3DetailResult;
import com.ez.android.base.Application;
import com.ez.android.model.Article;
import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;
import com.telvitia.common.kit.log.TLog;

public class ArticleDetailPresenterImpl extends MvpBasePresenter<ArticleDetailView> implements ArticleDetailPresenter {

    /**
     * Written only when a coupon load succeeds, and read through getCouponV3.
     */
    private GetCouponV3DetailResult mCouponV3Info;

    @Override
    public void requestShareSuccess(Article article, final boolean wechat) {
        if (!isViewAttached()) {
            return;
        }
        // Sends the article's category id, its id, a fixed 0 and the current access token.
        getView().createApiService().shareApp(article.getCatId(), article.getId(), 0, Application.getAccessToken()).enqueue(new BaseCallbackClient<ShareAppResultResponse>() {
            @Override
            public void onSuccess(ShareAppResultResponse result) {
                if (!isViewAttached()) {
                    return;
                }

                TLog.error("Share", "分享请求结果:" + result.getData().getMoney() + " c:" + result.getData().getCount());
                // The reward toast shows only when wechat is false and money is above 0.
                // Otherwise, when both count and money are 0, the zero-count tip shows whatever
                // the wechat flag is.
                if(result.getData().getMoney() > 0 && !wechat) {
                    Application.showToastShort("恭喜通过分享获得" + result.getData().getMoney() + "个EZ币~");
                } else if(result.getData().getCount() == 0 && result.getData().getMoney() == 0) {
                    Application.showToast(R.string.tip_share_count_zero);
                }

                // Runs on every success while the view is attached, whichever message was shown.
                Application.updateEZ2User(result.getData().getEzb());
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                if (!isViewAttached()) {
                    return;
                }
            }
        });
    }

    @Override
    public void requestCouponV3Detail(long couponV3Id) {
        if (!isViewAttached()) {
            return;
        }
        final ArticleDetailView view = getView();
        // Builds its own API client instead of using the view's, and the callback uses the view
        // captured above.
        HttpUtils.createApi("https://console.example/", ApiService.class).getCouponV3Detail(couponV3Id).enqueue(new BaseCallbackClient<GetCouponV3DetailResultResponse>() {
            @Override
            public void onSuccess(GetCouponV3DetailResultResponse response) {
                if (!isViewAttached()) {
                    return;
                }
                // The detail is cached before the view is told, so getCouponV3 already returns it
                // inside executeOnLoadCouponV3Detail.
                mCouponV3Info = response.getData();
                view.executeOnLoadCouponV3Detail(response.getData());
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                if (!isViewAttached()) {
                    return;
                }
            }
        });
    }

    @Override
    public GetCouponV3DetailResult getCouponV3() {
        return mCouponV3Info;
    }
}
