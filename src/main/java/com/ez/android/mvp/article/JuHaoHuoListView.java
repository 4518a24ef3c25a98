/*
 * View contract for a groupon list screen. Besides list display, it shows or hides a filter bar,
 * banners, entries, the newest groupons and editor recommendations, and it is told when a
 * groupon's favorite state changes.
 */
package com.ez.android.mvp.article;

import com.ez.android.api.response.GetBaseListResultClientResponse;
import com.ez.android.api.result.GetBaseListResult;
import com.ez.android.base.mvp.BaseListClientView;
import com.ez.android.modeV2.Banner;
import com.ez.android.modeV2.Entry;
import com.ez.android.modeV2.GrouponArticle;
import com.ez.android.modeV2.GrouponFilter;

import java.util.List;

/**
 * JuHaoHuoListView
 */
public interface JuHaoHuoListView extends BaseListClientView<GetBaseListResult<GrouponArticle>, GetBaseListResultClientResponse<GetBaseListResult<GrouponArticle>>> {
    void showFilterBar(List<GrouponFilter> filters);

    void hideFilterBar();

    void showBanners(List<Banner> banners);

    void hideEntry();

    void showEntry(List<Entry> entries);

    void showNewestGroupon(List<GrouponArticle> newest);

    void hideNewestGroupon();

    void showEditorRecommendGroupon(List<GrouponArticle> editorRecommend);

    void hideEditorRecommendGroupon();

    void hideBanners();

    /**
     * Receives the single groupon whose favorite state changed.
     */
    void executeOnFavoriteChanged(GrouponArticle grouponArticle);
}
