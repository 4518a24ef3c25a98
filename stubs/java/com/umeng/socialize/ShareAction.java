// Stand-in for the outside library UMeng social share/sign-in SDK (com.umeng.socialize), which no registry serves.
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

import java.util.EnumSet;
import java.util.Set;

/**
 * One share to one platform. No platform app is reachable here, so by default every share is
 * cancelled (onStart, then onCancel). A test that stands for a user completing the share in the
 * platform app allows that platform first with setShareAccepted; shares to it then end in onResult.
 * Answers come on the UI thread, as from the platform app.
 */
public class ShareAction {
    private static final Set<SHARE_MEDIA> sAccepted = EnumSet.noneOf(SHARE_MEDIA.class);
    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    private SHARE_MEDIA mPlatform;
    private String mText;
    private UMWeb mWeb;
    private UMShareListener mListener;

    public ShareAction(Activity activity) {
    }

    /** For tests: whether shares to this platform complete (true) or are cancelled (false, the default). */
    public static synchronized void setShareAccepted(SHARE_MEDIA platform, boolean accepted) {
        if (accepted) {
            sAccepted.add(platform);
        } else {
            sAccepted.remove(platform);
        }
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        mPlatform = platform;
        return this;
    }

    /**
     * The text, and the web media below, are kept but never sent anywhere, whereas UMeng hands
     * them to the platform app as the shared content.
     */
    public ShareAction withText(String text) {
        mText = text;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        mWeb = web;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        mListener = listener;
        return this;
    }

    /** onStart at once, then onResult or onCancel; a share without platform ends in onError. */
    public void share() {
        final UMShareListener listener = mListener;
        final SHARE_MEDIA platform = mPlatform;
        if (listener == null) {
            return;
        }
        if (platform == null) {
            listener.onError(null, new IllegalStateException("no platform"));
            return;
        }
        final boolean accepted;
        synchronized (ShareAction.class) {
            accepted = sAccepted.contains(platform);
        }
        listener.onStart(platform);
        sHandler.post(new Runnable() {
            @Override
            public void run() {
                if (accepted) {
                    listener.onResult(platform);
                } else {
                    listener.onCancel(platform);
                }
            }
        });
    }
}
