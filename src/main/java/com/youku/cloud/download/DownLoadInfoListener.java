package com.youku.cloud.download;

import com.youku.upsplayer.module.PlaybackConfig;
import com.youku.upsplayer.module.VideoInfo;

/**
 * Result of a video info lookup; implementations are called on the main thread.
 */
public interface DownLoadInfoListener
{
	public void onConnectInfo(VideoInfo videoInfo,final PlaybackConfig trackInfo);
	void onConnectError(int what, String msg);
}
