/*
 * Screen-side callbacks for the two-level category picker: top category results or errors, and the
 * flattened subcategory list or its error.
 */
package com.ez.android.mvp.article;

import com.ez.android.base.mvp.MBaseView;
import com.ez.android.modeV2.RebateCategory;
import com.ez.android.modeV2.SubCategoryItem;

import java.util.ArrayList;
import java.util.List;

public interface RebateCategoryView extends MBaseView {
    void executeOnLoadTopCategory(List<RebateCategory> items);
    void executeOnLoadTopError(String error, int errorCode);

    void executeOnLoadSubCategory(ArrayList<SubCategoryItem> cache);
    void executeOnLoadSubError(String error, int errorCode);
}
