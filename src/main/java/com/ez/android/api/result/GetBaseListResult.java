/*
 * Holds one paged list (current page, total count, items) and answers the paging queries from its
 * items list. The total can arrive in either of two fields whose names differ only in case,
 * totalSize and totalsize. Each total getter falls back to the other field when its own is zero,
 * so the count is found whichever spelling the input used.
 */
package com.ez.android.api.result;

import com.ez.android.api.IPagerResult;

import java.util.List;

public class GetBaseListResult<D> implements IPagerResult {

    /**
     * CurrentPage : 1
     * PageSize : 10
     * TotalSize : 9518
     * Items : [...]
     */

    private int currentPage;

    private int totalSize;

    private List<D> items;

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public int getTotalSize() {
        // If totalSize is 0, totalsize is used instead. For example, totalSize 0 and totalsize
        // 9518 gives 9518. If both are nonzero, totalSize wins.
        return totalSize == 0 ? totalsize : totalSize;
    }

    public void setTotalSize(int totalSize) {
        this.totalSize = totalSize;
    }

    public List<D> getItems() {
        return items;
    }

    public void setItems(List<D> items) {
        this.items = items;
    }

    @Override
    public boolean isLoaded() {
        return items != null && items.size() > 0;
    }

    @Override
    public boolean isLoadEmpty() {
        return items == null || items.size() <= 0;
    }

    @Override
    public int getLoadPageSize() {
        return items != null ? items.size() : 0;
    }

    @Override
    public List<D> getLoadItems() {
        return items;
    }

    @Override
    public int getPageSize() {
        return 0;
    }

    @Override
    public long getAllCount() {
        // Uses the same preference as getTotalSize, widened to long.
        return totalSize == 0 ? totalsize : totalSize;
    }

    /**
     * Second holder for the total under the lower-case spelling; the total getters read it only
     * when the other field is zero, or first in getTotalsize.
     */
    private int totalsize;

    public int getTotalsize() {
        // Mirror of getTotalSize with the preference reversed: a nonzero totalsize wins, otherwise
        // totalSize is returned.
        return totalsize == 0 ? totalSize : totalsize;
    }

    public void setTotalsize(int totalsize) {
        this.totalsize = totalsize;
    }
}
