/*
 * View contract for the Shop list: the inherited list callbacks plus one for a shop whose favorite
 * state changed.
 */
package com.ez.android.mvp.article;

import com.ez.android.api.response.GetBaseListResultClientResponse;
import com.ez.android.api.result.GetBaseListResult;
import com.ez.android.base.mvp.BaseListClientView;
import com.ez.android.modeV2.Shop;

public interface ShopListView extends BaseListClientView<GetBaseListResult<Shop>, GetBaseListResultClientResponse<GetBaseListResult<Shop>>> {
    void executeOnFavorite(Shop item);
}
