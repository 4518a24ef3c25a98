// Stand-in for the outside library UMeng social share/sign-in SDK (com.umeng.socialize), which no registry serves.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Third-party sign-in. No platform app or account is reachable here, so by default no platform is
 * authorised and every sign-in is cancelled (onStart, then onCancel). A test that stands for a user
 * signing in gives the platform's account first with setPlatformAccount; sign-in on that platform
 * then completes with a copy of that data. Answers come on the UI thread, as from the platform app.
 */
public class UMShareAPI {
    private static UMShareAPI sInstance;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Map<SHARE_MEDIA, Map<String, String>> mAccounts = new EnumMap<>(SHARE_MEDIA.class);
    private final Set<SHARE_MEDIA> mAuthorized = EnumSet.noneOf(SHARE_MEDIA.class);

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (sInstance == null) {
            sInstance = new UMShareAPI();
        }
        return sInstance;
    }

    /** For tests: the account a user grants on this platform (uid, access_token, screen_name, ...); null removes it. */
    public synchronized void setPlatformAccount(SHARE_MEDIA platform, Map<String, String> data) {
        if (data == null) {
            mAccounts.remove(platform);
            mAuthorized.remove(platform);
        } else {
            mAccounts.put(platform, new HashMap<>(data));
        }
    }

    /** The platform apps' answers come back through the listeners, so there is nothing to read here. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /** Drops the answers not yet delivered. */
    public void release() {
        mHandler.removeCallbacksAndMessages(null);
    }

    public synchronized boolean isAuthorize(Activity activity, SHARE_MEDIA platform) {
        return mAuthorized.contains(platform);
    }

    public void deleteOauth(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        synchronized (this) {
            mAuthorized.remove(platform);
        }
        answer(listener, platform, UMAuthListener.ACTION_DELETE, new HashMap<String, String>());
    }

    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        Map<String, String> data;
        synchronized (this) {
            data = mAccounts.get(platform);
            if (data != null) {
                mAuthorized.add(platform);
            }
        }
        answer(listener, platform, UMAuthListener.ACTION_AUTHORIZE, data);
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        Map<String, String> data;
        synchronized (this) {
            data = mAccounts.get(platform);
            if (data != null) {
                mAuthorized.add(platform);
            }
        }
        answer(listener, platform, UMAuthListener.ACTION_GET_PROFILE, data);
    }

    /** onStart at once, then onComplete with a copy of data, or onCancel when data is null. */
    private void answer(final UMAuthListener listener, final SHARE_MEDIA platform, final int action,
                        final Map<String, String> data) {
        if (listener == null) {
            return;
        }
        listener.onStart(platform);
        final Map<String, String> copy = data == null ? null : new HashMap<>(data);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (copy != null) {
                    listener.onComplete(platform, action, copy);
                } else {
                    listener.onCancel(platform, action);
                }
            }
        });
    }
}
