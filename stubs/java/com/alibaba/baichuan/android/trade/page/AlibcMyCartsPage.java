// Stand-in for the outside library Alibaba Baichuan trade SDK (com.alibaba.baichuan), which no registry serves.
package com.alibaba.baichuan.android.trade.page;

/** The user's shopping cart. */
public class AlibcMyCartsPage extends AlibcBasePage {
}
