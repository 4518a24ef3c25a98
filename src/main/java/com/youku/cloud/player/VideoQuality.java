/*
 * Each constant carries the integer code that playback takes; toInt returns it, so
 * VIDEO_HD3.toInt() gives 4.
 */
package com.youku.cloud.player;

/**
 * Video qualities with the integer codes that playVideo takes (2 = flvhd, as in YoukuPlayer).
 */
public enum VideoQuality {
    VIDEO_AUTO(-1),
    VIDEO_HD3(4),
    VIDEO_HD2(0),
    VIDEO_HD(1),
    VIDEO_STANDARD(2);

    private final int value;

    VideoQuality(int value) {
        this.value = value;
    }

    public int toInt() {
        return value;
    }
}
