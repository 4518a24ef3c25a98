/*
 * Maps integer quality codes to shared StreamType instances held as static fields of
 * MediaSourceInfo, with each StreamType pairing a code with a rank.
 */
package com.youku.playerservice.data;

public class StreamType {
    public int code;
    public int rank;

    public StreamType(int code, int rank) {
        this.code = code;
        this.rank = rank;
    }

    public static StreamType fromCode(int code) {
        switch (code) {
            case 0:
                return MediaSourceInfo.qualityFull;
            case 1:
                return MediaSourceInfo.qualityLd;
            case 2:
                return MediaSourceInfo.qualitySd;
            case 4:
                return MediaSourceInfo.qualityHd2;
            case 5:
                return MediaSourceInfo.qualityHd;
            case 99:
                return MediaSourceInfo.qualityDolby;
            default:
                // Any code not listed, such as 3 or -1, falls back to the same qualitySd instance
                // as code 2.
                return MediaSourceInfo.qualitySd;
        }
    }
}
