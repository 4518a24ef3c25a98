// Stand-in for the outside library Alibaba Baichuan trade SDK (com.alibaba.baichuan), which no registry serves.
package com.alibaba.baichuan.android.trade.page;

/** The user's orders, opened on one status tab; allOrders shows orders from every shop. */
public class AlibcMyOrdersPage extends AlibcBasePage {
    public final int status;
    public final boolean allOrders;

    public AlibcMyOrdersPage(int status, boolean allOrders) {
        this.status = status;
        this.allOrders = allOrders;
    }
}
