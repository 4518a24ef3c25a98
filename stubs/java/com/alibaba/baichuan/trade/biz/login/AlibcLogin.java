// Stand-in for the outside library Alibaba Baichuan trade SDK (com.alibaba.baichuan), which no registry serves.
package com.alibaba.baichuan.trade.biz.login;

import android.os.Handler;
import android.os.Looper;

import com.ali.auth.third.core.model.Session;

/**
 * Shopping-account login. No account service is reachable here, so nobody is logged in and
 * showLogin answers onFailure with CODE_CANCEL, as when the user closes the login page. A test
 * that stands for a user logging in gives the account first with setLoginAccount; showLogin then
 * logs that account in. Answers come on the UI thread.
 */
public class AlibcLogin {
    public static final int CODE_CANCEL = 10003;

    private static final AlibcLogin sInstance = new AlibcLogin();

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private Session mAccount;
    private Session mSession;

    private AlibcLogin() {
    }

    public static AlibcLogin getInstance() {
        return sInstance;
    }

    /** For tests: the account the user logs in with on the next showLogin (null: the user cancels). */
    public synchronized void setLoginAccount(Session account) {
        mAccount = account;
    }

    public void showLogin(final AlibcLoginCallback callback) {
        final Session session;
        synchronized (this) {
            if (mAccount != null) {
                mSession = mAccount;
            }
            session = mAccount;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) {
                    return;
                }
                if (session != null) {
                    callback.onSuccess(0, session.openId, session.userid);
                } else {
                    callback.onFailure(CODE_CANCEL, "用户取消登录");
                }
            }
        });
    }

    public void logout(final AlibcLoginCallback callback) {
        synchronized (this) {
            mSession = null;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSuccess(0, null, null);
                }
            }
        });
    }

    public synchronized boolean isLogin() {
        return mSession != null;
    }

    /** The logged-in account, or null when nobody is logged in. */
    public synchronized Session getSession() {
        return mSession;
    }
}
