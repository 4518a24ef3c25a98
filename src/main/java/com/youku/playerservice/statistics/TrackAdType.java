/*
 * Lists ad kinds, each with a display label from getValue; EMPTY and TIMEOUT share one label.
 */
package com.youku.playerservice.statistics;

public enum TrackAdType {
    EMPTY("无广告"), VIDEO("视频"), PICTURE("图片"),TIMEOUT("无广告"),TRUE_VIEW("trueview");
    private final String value;

    private TrackAdType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
