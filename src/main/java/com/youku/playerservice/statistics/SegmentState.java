/*
 * Holds a playback info with a position and a boolean flag as public fields set by the
 * constructor.
 */
package com.youku.playerservice.statistics;

import com.youku.playerservice.config.PlaybackInfo;

public class SegmentState {
    public PlaybackInfo playbackInfo;
    public int position;
    public boolean flag;

    public SegmentState(PlaybackInfo playbackInfo, int position,
                        boolean flag) {
        this.playbackInfo = playbackInfo;
        this.position = position;
        this.flag = flag;
    }
}
