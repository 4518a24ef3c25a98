/*
 * Wraps the RebateCategory list of one answer; the list stays null until setItems is called, and
 * the getter hands back that same list object.
 */
package com.ez.android.api.result;

import com.ez.android.modeV2.RebateCategory;
import java.util.List;

public class GetRebateCategoryResult {
    private List<RebateCategory> items;

    public GetRebateCategoryResult() {
    }

    public List<RebateCategory> getItems() {
        return items;
    }

    public void setItems(List<RebateCategory> items) {
        this.items = items;
    }

}
