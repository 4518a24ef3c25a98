/*
 * View contract for a list of rebate goods that also shows or hides banners, receives categories
 * or a category load error, and receives a recommended shop item.
 */
package com.ez.android.mvp.article;

import com.ez.android.api.response.GetBaseListResultClientResponse;
import com.ez.android.api.result.GetBaseListResult;
import com.ez.android.api.result.GetRecommendShopEntryResult;
import com.ez.android.base.mvp.BaseListClientView;
import com.ez.android.modeV2.Banner;
import com.ez.android.modeV2.RebateCategory;
import com.ez.android.modeV2.RebateGoods;

import java.util.List;

public interface JuHaoHuoListViewV2 extends BaseListClientView<GetBaseListResult<RebateGoods>, GetBaseListResultClientResponse<GetBaseListResult<RebateGoods>>> {
    void showBanners(List<Banner> banners);

    void hideBanners();

    /**
     * A category load reports failure here with no details, and success through
     * executeOnLoadCategorySuccess with the category list.
     */
    void executeOnLoadCategoryError();

    void executeOnLoadCategorySuccess(List<RebateCategory> categories);

    void executeOnLoadShop(GetRecommendShopEntryResult.Item data);
}
