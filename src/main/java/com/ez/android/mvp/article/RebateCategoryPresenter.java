/*
 * Declares category loading in two steps: the top level first, then the subcategories of one
 * chosen top category.
 */
package com.ez.android.mvp.article;

import com.ez.android.base.mvp.MBasePresenter;
import com.ez.android.modeV2.RebateCategory;

public interface RebateCategoryPresenter extends MBasePresenter<RebateCategoryView> {
    void requestTopCategory();
    void requestSubCategory(RebateCategory topCategory);
}
