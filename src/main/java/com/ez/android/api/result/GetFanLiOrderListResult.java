/*
 * Pairs a list of orders with a nested Page record and adapts them to the paging contract. The
 * item queries read the list, while the total count reads the page. Either part may be absent, and
 * each query guards against the null it reads.
 */
package com.ez.android.api.result;

import com.ez.android.api.IPagerResult;
import com.ez.android.modeV2.FanLiOrder;

import java.util.List;

public class GetFanLiOrderListResult implements IPagerResult<FanLiOrder> {
    private List<FanLiOrder> items;
    private Page page;

    public List<FanLiOrder> getItems() {
        return items;
    }

    public void setItems(List<FanLiOrder> items) {
        this.items = items;
    }

    @Override
    public boolean isLoaded() {
        // Only null counts as not loaded, so an empty non-null list is loaded here while
        // isLoadEmpty still reports it empty; a result can be both loaded and empty.
        return items != null;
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
    public List<FanLiOrder> getLoadItems() {
        return items;
    }

    @Override
    public long getAllCount() {
        // Zero when no page object came back; otherwise the page's totlal value, widened to long.
        return page != null ? page.getTotlal() : 0;
    }

    public Page getPage() {
        return page;
    }

    public void setPage(Page page) {
        this.page = page;
    }

    /**
     * Paging metadata from the response: the total count in the field spelled totlal, the page
     * count, and the current page number.
     */
    public static class Page{
        private int totlal;
        private int pages;
        private int current_page;

        public int getTotlal() {
            return totlal;
        }

        public void setTotlal(int totlal) {
            this.totlal = totlal;
        }

        public int getPages() {
            return pages;
        }

        public void setPages(int pages) {
            this.pages = pages;
        }

        public int getCurrent_page() {
            return current_page;
        }

        public void setCurrent_page(int current_page) {
            this.current_page = current_page;
        }
    }

    @Override
    public int getPageSize() {
        return 0;
    }
}
