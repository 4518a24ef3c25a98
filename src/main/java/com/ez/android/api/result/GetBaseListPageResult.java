/*
 * Wraps a nested GetBaseListResult, matching a response where the list sits under a page key as
 * the field example shows, and passes the paging queries on to that inner object.
 */
package com.ez.android.api.result;

import com.ez.android.api.IPagerResult;

import java.util.ArrayList;
import java.util.List;

public class GetBaseListPageResult<D> implements IPagerResult {

    /**
     * page : {"CurrentPage":1,"PageSize":10,"TotalSize":9518,"Items":[
     */
    private GetBaseListResult<D> page;

    public GetBaseListResult getPage() {
        return page;
    }

    public void setPage(GetBaseListResult page) {
        this.page = page;
    }

    @Override
    public boolean isLoaded() {
        return page.isLoaded();
    }

    @Override
    public boolean isLoadEmpty() {
        return page.isLoadEmpty();
    }

    @Override
    public int getLoadPageSize() {
        return page.getLoadPageSize();
    }

    @Override
    public List<D> getLoadItems() {
        // Returns a fresh empty list when no page was set, so callers that loop over the items
        // need no null check.
        return page == null ? new ArrayList<>() : page.getLoadItems();
    }

    @Override
    public int getPageSize() {
        return page.getPageSize();
    }


    @Override
    public long getAllCount() {
        return 0;
    }
}
