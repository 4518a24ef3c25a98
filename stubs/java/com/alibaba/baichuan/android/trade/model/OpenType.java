// Stand-in for the outside library Alibaba Baichuan trade SDK (com.alibaba.baichuan), which no registry serves.
package com.alibaba.baichuan.android.trade.model;

/** How a trade page opens: in the shopping app (Native) or as the SDK chooses (Auto). */
public enum OpenType {
    Native, Auto
}
