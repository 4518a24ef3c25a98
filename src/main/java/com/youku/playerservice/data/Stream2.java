/*
 * Public-field holder for one stream's label, level, bitrate and codec.
 */
package com.youku.playerservice.data;

public class Stream2 {
    public String label;
    public int level;
    public int bitrate;
    public String codec;
}
