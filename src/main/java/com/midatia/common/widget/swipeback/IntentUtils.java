/*
 * Helpers that start activities after storing a has-action-bar flag in the intent, which the
 * swipe-back screen reads back to decide on status bar padding for its preview. The plain starters
 * put the flag and start at once. The for-result path can wait out a delay on a scheduler thread,
 * and it always hands the actual start to the main thread.
 */
package com.midatia.common.widget.swipeback;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.midatia.common.R;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class IntentUtils {

    /**
     * Extra key under which SlidingActivityHelper reads a byte array holding the preview image.
     */
    public static String KEY_PREVIEW_IMAGE = "preview_image";

    /**
     * SlidingActivityHelper reads this same string as a literal, so the two must stay equal.
     */
    protected static final String KEY_HAS_ACTIONBAR = "has_actionbar";

    protected static final String TAG = "IntentUtils";

    public static void startActivity(Context context, Intent intent) {
        startActivity(context, intent, 0, false);
    }

    /**
     * start new Activity
     *
     * @param context      context
     * @param intent       intent
     * @param hasActionBar hasActionBar
     */
    public static void startActivity(Context context, Intent intent, boolean hasActionBar) {
        startActivity(context, intent, 0, hasActionBar);
    }

    public static void startActivityForResult(Activity context, Intent intent, int requestCode) {
        startActivityForResult(context, intent, 0, false, requestCode);
    }

    public static void startActivityResult(Activity context, Intent intent, boolean hasActionBar, int requestCode) {
        startActivityForResult(context, intent, 0, hasActionBar, requestCode);
    }

    /**
     * start new Activity for result, optionally after a delay
     *
     * @param context context
     * @param intent  intent
     * @param delay   delay
     */
    public static void startActivityForResult(final Activity context, final Intent intent, final long delay,
                                              final boolean hasActionBar, final int requestCode) {

        // Bound to the main looper, so the start runs on the UI thread even when the delayed path
        // runs on a scheduler thread.
        final Handler mainThread = new Handler(Looper.getMainLooper());

        final Runnable startActivityRunnable = new Runnable() {

            @Override
            public void run() {
                context.startActivityForResult(intent, requestCode);
            }
        };

        Runnable sendExtraRunnable = new Runnable() {

            @Override
            public void run() {

                context.findViewById(android.R.id.content);

                if (hasActionBar) {
                    context.findViewById(R.id.content_view);
                }

                try {
                    intent.putExtra(KEY_HAS_ACTIONBAR, hasActionBar);
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                    // The start is still posted after a failure here, so the activity opens
                    // without the flag.
                    System.gc();
                }
                mainThread.post(startActivityRunnable);
            }
        };

        // A delay of zero or less runs the runnable on the caller's thread, but the start is still
        // posted, so it happens on a later main-loop turn.
        if (delay > 0) {
            ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
            executor.schedule(sendExtraRunnable, delay, TimeUnit.MILLISECONDS);
        } else {
            sendExtraRunnable.run();
        }
    }

    public static void startActivity(Context context, Intent intent, long delay, boolean hasActionBar) {
        intent.putExtra(KEY_HAS_ACTIONBAR, hasActionBar);
        context.startActivity(intent);
    }
}
