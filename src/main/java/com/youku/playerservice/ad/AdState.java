package com.youku.playerservice.ad;

/**
 * 播放器状态
 */
public enum AdState {
    /**
     * Marks the full-screen ad phase, distinct from the pre-roll, mid-roll and post-roll phases.
     */
    INITIALIZE, //初始化
    PREAD, //视频前贴
    FULLAD,   //视频全屏广告
    MIDAD,  //视频中插
    POST,//视频后贴
    REALVIDEO, //正片视频
    COMPLETE ,
    ERROR ,
    IMAGEAD//Banner 图广告
}
