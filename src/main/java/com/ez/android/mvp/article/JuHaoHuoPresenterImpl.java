/*
 * Fetches each header section of the GrouponArticle list screen and toggles an item's favorite, on
 * top of the list loading inherited from BaseListClientPresenterImpl. Every request method follows
 * one pattern: return early if no view is attached, build an ApiService through the view, enqueue
 * an asynchronous call, and in the callback check attachment again before touching the view. The
 * section methods share no state and can be called in any order or repeatedly. Each one only shows
 * or hides its own section. Favorite changes are written onto the passed item and then reported
 * back to the view.
 */
package com.ez.android.mvp.article;

import com.ez.android.api.ApiService;
import com.ez.android.api.BaseCallbackClient;
import com.ez.android.api.response.EmptyResultClientResponse;
import com.ez.android.api.response.GetBannerResultResponse;
import com.ez.android.api.response.GetBaseListResultClientResponse;
import com.ez.android.api.response.GetEntryResultResponse;
import com.ez.android.api.response.GetGrouponFilterResponse;
import com.ez.android.api.result.GetBaseListResult;
import com.ez.android.base.Application;
import com.ez.android.base.mvp.BaseListClientPresenterImpl;
import com.ez.android.modeV2.GrouponArticle;
import com.ez.android.model.Article;

public class JuHaoHuoPresenterImpl extends BaseListClientPresenterImpl<GetBaseListResult<GrouponArticle>, GetBaseListResultClientResponse<GetBaseListResult<GrouponArticle>>, JuHaoHuoListView> implements JuHaoHuoPresenter {

    @Override
    public void requestBanners() {
        // Without a view there is nowhere to create the API service or deliver results, so the
        // request is not sent at all.
        if(!isViewAttached())
            return;

        // The view is captured once here. The callbacks use this reference, guarded by a fresh
        // attachment check, rather than fetching the view again.
        final JuHaoHuoListView view = getView();

        view.createApiService(ApiService.class)
                .getBanners(59)
                .enqueue(new BaseCallbackClient<GetBannerResultResponse>() {
                    @Override
                    public void onSuccess(GetBannerResultResponse response) {
                        // The response arrives asynchronously, so the view may have detached in
                        // the meantime; in that case the result is dropped.
                        if (!isViewAttached())
                            return;

                        // Only a non-empty list is shown. A null or empty item list hides the
                        // banner section, just as a failed request does.
                        if (response.getData().getItems() != null && response.getData().getItems().size() > 0)
                            view.showBanners(response.getData().getItems());
                        else
                            view.hideBanners();
                    }

                    @Override
                    public void onError(int code, String message) {
                        if (!isViewAttached())
                            return;

                        // Any failure code hides the section rather than leaving earlier content
                        // in place; the message is not shown.
                        view.hideBanners();

                    }
                });
    }

    @Override
    public void requestNewestGroupon() {
        if(!isViewAttached())
            return;

        final JuHaoHuoListView view = getView();

        // Same pattern as the banners, with a different numeric argument passed to the endpoint.
        view.createApiService(ApiService.class)
                .getNewestGroupon(55)
                .enqueue(new BaseCallbackClient<GetBaseListResultClientResponse<GetBaseListResult<GrouponArticle>>>() {
                    @Override
                    public void onSuccess(GetBaseListResultClientResponse<GetBaseListResult<GrouponArticle>> response) {
                        if (!isViewAttached())
                            return;

                        // One item is enough to show the newest section; zero items or a null list
                        // hides it.
                        if (response.getData().getItems() != null && response.getData().getItems().size() > 0)
                            view.showNewestGroupon(response.getData().getItems());
                        else
                            view.hideNewestGroupon();
                    }

                    @Override
                    public void onError(int code, String message) {
                        if (!isViewAttached())
                            return;

                        view.hideNewestGroupon();

                    }
                });
    }

    @Override
    public void requestFilterInfo() {
        if(!isViewAttached())
            return;

        final JuHaoHuoListView view = getView();

        view.createApiService(ApiService.class)
                .getGrouponFilter(2)
                .enqueue(new BaseCallbackClient<GetGrouponFilterResponse>() {
                    @Override
                    public void onSuccess(GetGrouponFilterResponse response) {
                        if (!isViewAttached())
                            return;

                        // Here the response data itself is the list, so it is null-checked
                        // directly rather than through getItems().
                        if (response.getData() != null && response.getData().size() > 0)
                            view.showFilterBar(response.getData());
                        else
                            view.hideFilterBar();
                    }

                    @Override
                    public void onError(int code, String message) {
                        if (!isViewAttached())
                            return;

                        view.hideFilterBar();
                    }
                });
    }

    @Override
    public void requestEditorRecommend() {
        if(!isViewAttached())
            return;

        final JuHaoHuoListView view = getView();

        // This endpoint takes two numeric arguments; the results follow the same show-if-non-empty
        // rule.
        view.createApiService(ApiService.class)
                .getEditorRecommendGroupon(56, 4)
                .enqueue(new BaseCallbackClient<GetBaseListResultClientResponse<GetBaseListResult<GrouponArticle>>>() {
                    @Override
                    public void onSuccess(GetBaseListResultClientResponse<GetBaseListResult<GrouponArticle>> response) {
                        if (!isViewAttached())
                            return;

                        if (response.getData().getItems() != null && response.getData().getItems().size() > 0)
                            view.showEditorRecommendGroupon(response.getData().getItems());
                        else
                            view.hideEditorRecommendGroupon();
                    }

                    @Override
                    public void onError(int code, String message) {
                        if (!isViewAttached())
                            return;

                        view.hideEditorRecommendGroupon();
                    }
                });
    }

    @Override
    public void requestEntry() {
        if(!isViewAttached())
            return;

        final JuHaoHuoListView view = getView();

        // The entry endpoint takes no arguments; only a non-empty item list makes the section
        // visible.
        view.createApiService(ApiService.class)
                .getJuHaoHuoEntry()
                .enqueue(new BaseCallbackClient<GetEntryResultResponse>() {
                    @Override
                    public void onSuccess(GetEntryResultResponse response) {
                        if (!isViewAttached())
                            return;

                        if (response.getData().getItems() != null && response.getData().getItems().size() > 0)
                            view.showEntry(response.getData().getItems());
                        else
                            view.hideEntry();
                    }

                    @Override
                    public void onError(int code, String message) {
                        if (!isViewAttached())
                            return;

                        view.hideEntry();
                    }
                });
    }

    @Override
    public void requestFavoriteOrNot(final GrouponArticle item) {
        if(!isViewAttached())
            return;

        // The item is converted only to read its category id and current favorite flag for the
        // request.
        Article article = item.toOldArticle();
        final JuHaoHuoListView view = getView();

        // The flag sent is the opposite of the converted article's favorite state: 0 when it
        // reports favorite, 1 otherwise.
        view.createApiService(ApiService.class)
                .favoriteArticleOrNot(item.getId(), article.getCatId(), article.isFavorite() ? 0 : 1, Application.getAccessToken())
                .enqueue(new BaseCallbackClient<EmptyResultClientResponse>() {
                    @Override
                    public void onSuccess(EmptyResultClientResponse response) {
                        if (!isViewAttached())
                            return;

                        // The local state flips only after the server accepts: 1 becomes 0, and
                        // any other value, such as 0, becomes 1. The view is then told, so it can
                        // redraw that item.
                        item.setFavorite(item.getFavorite() == 1 ? 0 : 1);
                        view.executeOnFavoriteChanged(item);
                    }

                    @Override
                    public void onError(int code, String message) {
                        if (!isViewAttached())
                            return;

                        // On failure the item keeps its state and the server's message is shown as
                        // a short toast.
                        Application.showToastShort(message);
                    }
                });
    }

}
