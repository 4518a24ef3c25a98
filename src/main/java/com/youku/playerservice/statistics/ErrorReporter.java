/*
 * Holds the last loading start and end messages, which the player sets through the public fields
 * and reset clears between plays. Error reporting only writes one warning line to the log.
 */
package com.youku.playerservice.statistics;

import android.content.Context;
import android.util.Log;

import com.youku.playerservice.PlayVideoInfo;
import com.youku.playerservice.data.MediaSourceInfo;
import com.youku.uplayer.PlayerLoadingEndMsg;
import com.youku.uplayer.PlayerLoadingMsg;

/**
 * Error reports of one tracking session; also keeps the player's last loading messages for the
 * stall statistics.
 */
public class ErrorReporter {

    private final TrackSession session;
    public PlayerLoadingMsg loadingMsg;
    public PlayerLoadingEndMsg loadingEndMsg;

    public ErrorReporter(TrackSession session) {
        this.session = session;
    }

    /**
     * Clears both loading messages so that stall data from one play does not carry over to the
     * next.
     */
    public void reset() {
        loadingMsg = null;
        loadingEndMsg = null;
    }

    /**
     * Null arguments are allowed: a missing request or info prints "null", and a missing state
     * leaves the position out of the line.
     */
    public void reportError(Context context, String errorCode, PlayVideoInfo request, MediaSourceInfo info, SegmentState state) {
        Log.w("ErrorReporter", "error " + errorCode
                + " vid=" + (request != null ? request.getVid() : null)
                + " encodeId=" + (info != null ? info.getVideoEncodeId() : null)
                + (state != null ? " position=" + state.position : ""));
    }
}
