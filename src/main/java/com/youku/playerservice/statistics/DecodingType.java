/*
 * Two decoding kinds; StatisticsUtil reports SOFTWARE as "0" and HARDWARE as "1".
 */
package com.youku.playerservice.statistics;

/**
 * How the video is decoded; reported by ordinal.
 */
public enum DecodingType {
    SOFTWARE,
    HARDWARE
}
