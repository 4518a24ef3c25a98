package com.youku.playerservice.ad;

/**
 * Source of the content being played.
 */
public enum PlayType {
    LOCAL_USER_FILE, //用户本地文件
    LOCAL_DOWNLOAD, //用户已经下载的视频
    ONLINE, //常规在线视频
    LIVE//直播视频
}
