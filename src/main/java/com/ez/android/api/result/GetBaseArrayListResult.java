/*
 * Adapts a plain ArrayList to the paging contract. Every IPagerResult query is answered from the
 * list itself, so the total count, the page size and the loaded page size are all the current
 * size.
 */
package com.ez.android.api.result;

import com.ez.android.api.IPagerResult;

import java.util.ArrayList;
import java.util.List;

/**
 * A result whose data is a bare JSON array; the list is the page, so each load counts as the whole
 * set.
 */
public class GetBaseArrayListResult<T> extends ArrayList<T> implements IPagerResult<T> {

    @Override
    public List<T> getLoadItems() {
        // Returns this list, not a copy, so a caller that changes it changes the result too.
        return this;
    }

    @Override
    public long getAllCount() {
        // The whole set is what was loaded, so a list of 7 reports 7 here and in both page sizes
        // below.
        return this.size();
    }

    @Override
    public int getPageSize() {
        return this.size();
    }

    @Override
    public int getLoadPageSize() {
        return this.size();
    }

    @Override
    public boolean isLoadEmpty() {
        // An empty list counts as an empty load, and isLoaded is always its exact opposite.
        return this.size() <= 0;
    }

    @Override
    public boolean isLoaded() {
        return this.size() > 0;
    }
}
