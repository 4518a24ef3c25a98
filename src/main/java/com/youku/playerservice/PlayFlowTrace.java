/*
 * Keeps one global timing trace of the play flow in static fields. start opens the trace, and each
 * mark records the milliseconds since the previous mark or start, both in a text buffer and in the
 * debug log.
 */
package com.youku.playerservice;

import com.youku.log.DebugLog;

/**
 * 播放流程跟踪，记录耗时操作
 */
@Deprecated
public class PlayFlowTrace {

    public static boolean enabled = true;

    private static boolean started = false;
    private static StringBuffer traceBuffer;
    public static long startTimestamp = 0;
    public static long lastTimestamp = 0;
    /**
     * Sum of every recorded interval; start does not reset it, so it keeps growing from one trace
     * to the next.
     */
    public static long totalElapsed = 0;

    public static long prepareStartTime = 0;
    public static long stopTime = 0;

    /**
     * Subtracted only from the DelegateStartDone interval; start sets it back to zero.
     */
    public static long delegateOffset = 0;

    private static boolean finished = false;

    public static void start() {
        started = true;
        finished = false;
        traceBuffer = new StringBuffer();
        lastTimestamp = System.currentTimeMillis();
        startTimestamp = lastTimestamp = System.currentTimeMillis();
        delegateOffset = 0;
        DebugLog.debug("PlayFlow_TRACE", "start trace");
    }

    public static void mark(String label) {
        if (started) {
            long currentTime = System.currentTimeMillis();
            long total = currentTime - lastTimestamp;

            // Example: start at 1000 ms and a mark at 1250 give 250; with delegateOffset 50, a
            // DelegateStartDone mark at 1400 then gives 150 - 50 = 100, appended as
            // "DelegateStartDone:100;".
            if ("DelegateStartDone".equals(label)) {
                total -= delegateOffset;
            }

            traceBuffer.append(label + ":");
            traceBuffer.append(total + ";");
            totalElapsed += total;
            DebugLog.debug("PlayFlow_TRACE", label + " : " + total);
            lastTimestamp = currentTime;
        } else {
            // Before start the buffer is null, so the label is only logged here.
            DebugLog.debug("PlayFlow_TRACE", label + " unstarted ");
        }
    }

}
