/*
 * Holds one page of a list response (current page, total count and items) and answers the
 * IPagerResult paging queries from that data.
 */
package com.ez.android.api.result;

import com.ez.android.api.IPagerResult;

import java.util.List;

public class GetBaseListDataResult<T> implements IPagerResult<T> {
    private int currentpage;
    private int totalsize;
    private List<T> data;

    public int getCurrentpage() {
        return currentpage;
    }

    public void setCurrentpage(int currentpage) {
        this.currentpage = currentpage;
    }

    public int getTotalsize() {
        return totalsize;
    }

    public void setTotalsize(int totalsize) {
        this.totalsize = totalsize;
    }

    public List<T> getData() {
        return data;
    }

    public void setData(List<T> data) {
        this.data = data;
    }

    @Override
    public boolean isLoaded() {
        // Counts as loaded only when the list is non-null and has at least one item, so an empty
        // list is not loaded; isLoadEmpty below is its exact negation.
        return data != null && data.size() > 0;
    }

    @Override
    public boolean isLoadEmpty() {
        return data == null || data.size() <= 0;
    }

    @Override
    public int getLoadPageSize() {
        // A missing list reports a size of zero rather than throwing.
        return data != null ? data.size() : 0;
    }

    @Override
    public List<T> getLoadItems() {
        return data;
    }

    @Override
    public long getAllCount() {
        // The total count comes from totalsize, widened to long.
        return totalsize;
    }

    @Override
    public int getPageSize() {
        return 0;
    }
}
