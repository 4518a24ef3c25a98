// Stand-in for the outside library Alibaba feedback SDK (com.alibaba.sdk.android.feedback), which no registry serves.
package com.alibaba.sdk.android.feedback.impl;

import android.util.Log;

/**
 * The feedback service's screen. The service needs an app key and its own hosted page, which this
 * build has not got, so opening it only logs that it is unavailable.
 */
public class FeedbackAPI {

    public static void openFeedbackActivity() {
        Log.w("FeedbackAPI", "feedback service not available");
    }
}
