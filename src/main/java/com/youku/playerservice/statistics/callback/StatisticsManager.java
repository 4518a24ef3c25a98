/*
 * A single shared instance passes dimension registration and value commits to a
 * StatisticsCallback. Both calls return quietly when no callback is set. Callers check isEnabled
 * first, so nothing is built for a missing callback.
 */
package com.youku.playerservice.statistics.callback;

import android.util.Log;

import java.util.Map;
import java.util.Set;

/**
 * Where the player's monitor statistics go: to the callback when one is set; without one the
 * statistics are off.
 */
public class StatisticsManager {

    /**
     * Package-private, so only code in this package can set or clear it; every check reads it at
     * call time.
     */
    StatisticsCallback callback;

    public static StatisticsManager getInstance() {
        return DelegateHolder.delegate;
    }

    public static boolean isEnabled() {
        return getInstance().callback != null;
    }

    public void registerDimensions(String module, String point, Set<String> measures, Set<String> dimensions) {
        if (callback != null) {
            callback.registerDimensions(dimensions, measures);
        }
    }

    /**
     * Only the two maps reach the callback; module and point are dropped.
     */
    public void commitValues(String module, String point, Map<String, String> dimensionValues, Map<String, Double> measureValues) {
        if (callback != null) {
            callback.commitValues(dimensionValues, measureValues);
        }
    }

    /**
     * Only logs arg1, arg2 and args; page, arg0 and arg3 are not used.
     */
    public void report(Object page, String arg0, String arg1, String arg2, long arg3, Map<String, String> args) {
        Log.d("StatisticsManager", arg1 + " " + arg2 + " " + args);
    }
}
