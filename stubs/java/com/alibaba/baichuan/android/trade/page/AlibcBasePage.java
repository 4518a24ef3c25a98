// Stand-in for the outside library Alibaba Baichuan trade SDK (com.alibaba.baichuan), which no registry serves.
package com.alibaba.baichuan.android.trade.page;

/** A trade page of the shopping app (item detail, cart, orders). */
public abstract class AlibcBasePage {
}
