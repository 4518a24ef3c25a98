/*
 * Public-field description of one stream entry: its url, index and enabled flag, plus an optional
 * offset and length.
 */
package com.youku.playerservice.data;

public class StreamInfo {
    public String url;
    public int index;
    public boolean enabled;
    public int offset;
    public int length;

    public StreamInfo(String url, int index, boolean enabled) {
        this.url = url;
        this.index = index;
        this.enabled = enabled;
    }

    /**
     * Leaves length at 0; the three-argument constructor also leaves offset at 0.
     */
    public StreamInfo(String url, int index, boolean enabled, int offset) {
        this.url = url;
        this.index = index;
        this.enabled = enabled;
        this.offset = offset;
    }

    public StreamInfo(String url, int index, boolean enabled, int offset, int length) {
        this.url = url;
        this.index = index;
        this.enabled = enabled;
        this.offset = offset;
        this.length = length;
    }
}
