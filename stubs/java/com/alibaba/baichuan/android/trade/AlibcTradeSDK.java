// Stand-in for the outside library Alibaba Baichuan trade SDK (com.alibaba.baichuan), which no registry serves.
package com.alibaba.baichuan.android.trade;

/** SDK lifecycle. destory (spelled so) ends the SDK: trade answers not yet delivered are dropped. */
public class AlibcTradeSDK {

    public static void destory() {
        AlibcTrade.cancelPending();
    }
}
