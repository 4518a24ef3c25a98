/*
 * Gson-filled holder of extra stream fields; absent ints stay 0 and absent strings stay null.
 */
package com.youku.upsplayer.module;

/**
 * Part of the video-info (UPS) answer: extra data of a stream.
 */
public class StreamExt {
    public String chinaDrmExtInf;
    public String copyright_key;
    public int one_seg_flag;
    public int skipCnt;
    public String type;
}
