/*
 * Adapts StatisticsListener calls to the callback held by a StatisticsManager, passing each call
 * through unchanged and dropping it when no callback is set.
 */
package com.youku.playerservice.statistics.callback;

import com.youku.upsplayer.util.StatisticsListener;

import java.util.Map;
import java.util.Set;

class StatisticsDelegate implements StatisticsListener {

    /**
     * Must point to a manager before any listener call; its callback field is read on every call,
     * so a callback set later takes effect.
     */
    StatisticsManager delegate;

    @Override
    public void registerDimensions(Set<String> dimensions, Set<String> measures) {
        if (delegate.callback != null) {
            delegate.callback.registerDimensions(dimensions, measures);
        }
    }

    @Override
    public void commitValues(Map<String, String> dimensionValues, Map<String, Double> measureValues) {
        if (delegate.callback != null) {
            delegate.callback.commitValues(dimensionValues, measureValues);
        }
    }

    @Override
    public void commitCommonInfo(Map<String, String> commonParams) {
        if (delegate.callback != null) {
            delegate.callback.commitCommonInfo(commonParams);
        }
    }
}
