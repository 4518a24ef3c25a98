/*
 * Is itself the list of series, so a response array maps straight onto it, and it answers the
 * size-based paging queries from its own element count.
 */
package com.ez.android.api.result;

import com.ez.android.api.IPagerResult;
import com.ez.android.modeV2.Series;

import java.util.ArrayList;
import java.util.List;

public class GetBrandSeriesResult extends ArrayList<Series> implements IPagerResult<Series> {


    @Override
    public boolean isLoadEmpty() {
        return this.size() <= 0;
    }

    @Override
    public int getLoadPageSize() {
        return this.size();
    }

    @Override
    public int getPageSize() {
        return this.size();
    }

    @Override
    public long getAllCount() {
        // The total equals the items held, so the whole result is treated as one page.
        return this.size();
    }

    @Override
    public List<Series> getLoadItems() {
        return this;
    }

    @Override
    public boolean isLoaded() {
        // Reports loaded even when the list is empty; only isLoadEmpty reports emptiness.
        return true;
    }
}
