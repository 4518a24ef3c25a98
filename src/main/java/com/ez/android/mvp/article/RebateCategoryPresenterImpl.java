/*
 * Loads rebate categories in two levels for a category picker. Top categories are fetched fresh on
 * every call, with the loading, content and error states shown around the request. Subcategories
 * for a chosen top category are fetched once, flattened into a single display list and kept in an
 * in-memory cache for the lifetime of this presenter.
 */
package com.ez.android.mvp.article;

import com.ez.android.api.ApiService;
import com.ez.android.api.BaseCallbackClient;
import com.ez.android.api.response.GetRebateCategoryResultReponse;
import com.ez.android.modeV2.RebateCategory;
import com.ez.android.modeV2.SubCategoryItem;
import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RebateCategoryPresenterImpl extends MvpBasePresenter<RebateCategoryView> implements RebateCategoryPresenter {
    /**
     * Keyed by the top category id as a string. It is filled only by successful subcategory loads
     * and never cleared, so an empty result is cached too and not fetched again.
     */
    Map<String, ArrayList<SubCategoryItem>> cacheList = new HashMap<>();

    @Override
    public void requestTopCategory() {
        if (!isViewAttached())
            return;

        final RebateCategoryView view = getView();

        ApiService service = view.createApiService();
        // The loading state is shown before the call; success then switches to content and failure
        // to the error state.
        view.showLoading();
        service.getRebateTopCategory(0)
                .enqueue(new BaseCallbackClient<GetRebateCategoryResultReponse>() {
                    @Override
                    public void onSuccess(GetRebateCategoryResultReponse reponse) {
                        if(!isViewAttached())
                            return;

                        view.executeOnLoadTopCategory(reponse.getData().getItems());
                        view.showContent();
                    }

                    @Override
                    public void onError(int code, String message) {
                        if (!isViewAttached())
                            return;

                        // Errors go to both the screen-specific callback and the generic error
                        // state, in that order.
                        view.executeOnLoadTopError(message, code);
                        view.showError(message, code);
                    }
                });
    }

    @Override
    public void requestSubCategory(final RebateCategory topCategory) {
        if (!isViewAttached())
            return;

        final RebateCategoryView view = getView();

        ArrayList<SubCategoryItem> list = cacheList.get(""+topCategory.getId());

        // On a cache hit the list is delivered synchronously, before this method returns, with no
        // network call.
        if(list != null) {
            view.executeOnLoadSubCategory(list);
        } else {
            view.createApiService()
                    .getRebateTopCategory(topCategory.getId())
                    .enqueue(new BaseCallbackClient<GetRebateCategoryResultReponse>() {
                        @Override
                        public void onSuccess(GetRebateCategoryResultReponse reponse) {
                            if (!isViewAttached())
                                return;

                            List<RebateCategory> items = reponse.getData().getItems();
                            ArrayList<SubCategoryItem> list = new ArrayList<>();

                            // Flatten categories and their children into one list, tagged by display level
                            if (items != null && items.size() > 0) {

                                // Each parent is tagged level 1 and followed by its children,
                                // tagged level 2. For example, A with children a1 and a2 and B
                                // with none give A, a1, a2, B.
                                for (RebateCategory category : items) {
                                    category.setLocalDisplayType(1);
                                    list.add(category);
                                    List<RebateCategory> childlist = category.getChildlist();
                                    // The parent's child list is cleared after reading, so each
                                    // child appears only as its own row and is not nested inside
                                    // its parent.
                                    category.setChildlist(null);

                                    if (childlist != null) {
                                        for (RebateCategory category1 : childlist) {
                                            category1.setLocalDisplayType(2);
                                            list.add(category1);
                                        }
                                    }
                                }
                            }

                            // The list is cached even when the result is empty. Failed loads are
                            // not cached, so the next call tries again.
                            cacheList.put("" + topCategory.getId(), list);
                            view.executeOnLoadSubCategory(list);
                        }

                        @Override
                        public void onError(int code, String message) {
                            if (!isViewAttached())
                                return;

                            view.executeOnLoadSubError(message, code);
                        }
                    });
        }
    }
}
