/*
 * Plain progress holder: getDelta returns endValue minus baseValue, and reset clears only
 * startValue, leaving the others.
 */
package com.youku.playerservice.statistics.progress;

public class ProgressCounter {
    public float startValue;
    public float endValue;
    public float baseValue;
    public double offset = 0.0D;

    public double getDelta() {
        return this.endValue - this.baseValue;
    }

    public void reset() {
        this.startValue = 0.0F;
    }
}
