/*
 * Keeps a static stack of weakly held views, one per sliding screen, so the screen being swiped
 * away can find the view beneath it and shift it. Views are pushed on top and removed by identity.
 * Because the references are weak, the stack does not keep the views alive.
 */
package com.midatia.common.widget.swipeback;

import android.view.View;

import com.midatia.common.kit.utils.TLog;

import java.lang.ref.WeakReference;
import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.Stack;

/**
 * use for two activity animator
 */
public class SlideViewKeeper {

    private static final String TAG = "SlideViewKeeper";

    private static Stack<WeakReference<View>> mSlidingViews = new Stack<WeakReference<View>>();

    public synchronized static void pushTopView(View view) {
        synchronized (SlideViewKeeper.mSlidingViews) {
            TLog.log(TAG, "Push top view:" + view);
            SlideViewKeeper.mSlidingViews.push(new WeakReference<View>(view));
        }
    }

    public synchronized static void removeView(View view) {
        synchronized (mSlidingViews) {
            try {
                Iterator<WeakReference<View>> it = mSlidingViews.iterator();
                while (it.hasNext()) {
                    WeakReference<View> viewRef = it.next();
                    if (viewRef.get() == view) {
                        TLog.log(TAG, "Remove top view:" + view);
                        mSlidingViews.remove(viewRef);
                        // Stops right after the removal, because advancing the iterator after the
                        // stack has changed would throw ConcurrentModificationException.
                        break;
                    }
                }
            } catch (ConcurrentModificationException e) {
                e.printStackTrace();
            }
        }
    }

    public static View getSlideView() {
        if (mSlidingViews.size() > 1) {
            // Second from the top, so a size of 3 gives index 1; null when the stack holds fewer
            // than two entries or when that view was collected.
            return mSlidingViews.get(mSlidingViews.size() - 2).get();
        }
        return null;
    }
}
