/*
 * Answers the paging contract for rebate goods from two fields. The total count comes from total
 * and the loaded page from items. A null items list is treated as an empty load everywhere, so
 * none of the paging queries throws on it.
 */
package com.ez.android.api.result;

import com.ez.android.api.IPagerResult;
import com.ez.android.modeV2.RebateGoods;

import java.util.List;

/**
 * One page of rebate goods: the items and the total number of goods that match.
 */
public class GetRebateGoodsListResult implements IPagerResult<RebateGoods> {
    private int total;
    private List<RebateGoods> items;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<RebateGoods> getItems() {
        return items;
    }

    public void setItems(List<RebateGoods> items) {
        this.items = items;
    }

    @Override
    public List<RebateGoods> getLoadItems() {
        return items;
    }

    @Override
    public long getAllCount() {
        // The int total is widened to long; it reads 0 until setTotal runs.
        return total;
    }

    @Override
    public int getPageSize() {
        // This result always reports 0 for its page size; the list screens pass their own
        // getPageSize to ListUtils.checkIsLastPage instead.
        return 0;
    }

    @Override
    public int getLoadPageSize() {
        // A null list gives 0 rather than throwing, and 20 loaded goods give 20.
        return items != null ? items.size() : 0;
    }

    @Override
    public boolean isLoadEmpty() {
        // Both a null list and an empty list count as an empty load.
        return items == null || items.size() <= 0;
    }

    @Override
    public boolean isLoaded() {
        // The exact negation of isLoadEmpty, so exactly one of the two is true for any items
        // value.
        return items != null && items.size() > 0;
    }
}
