// Stand-in for the outside library Alibaba Baichuan trade SDK (com.alibaba.baichuan), which no registry serves.
package com.alibaba.baichuan.trade.biz.login;

/** Result of a login or logout, on the UI thread. */
public interface AlibcLoginCallback {
    void onSuccess(int loginResult, String openId, String userId);

    void onFailure(int code, String msg);
}
