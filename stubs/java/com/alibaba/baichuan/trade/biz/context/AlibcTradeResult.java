// Stand-in for the outside library Alibaba Baichuan trade SDK (com.alibaba.baichuan), which no registry serves.
package com.alibaba.baichuan.trade.biz.context;

import java.util.List;

/** A finished trade: the orders that were paid. */
public class AlibcTradeResult {
    public List<String> paySuccessOrders;

    public AlibcTradeResult(List<String> paySuccessOrders) {
        this.paySuccessOrders = paySuccessOrders;
    }
}
