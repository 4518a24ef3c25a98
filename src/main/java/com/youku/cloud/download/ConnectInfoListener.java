package com.youku.cloud.download;

import com.youku.download.DownInfoException;
import com.youku.upsplayer.module.PlaybackConfig;
import com.youku.upsplayer.module.VideoInfo;

/**
 * Receives the connect result for a DownloadTask and either cancels it or passes the info on.
 */
class ConnectInfoListener implements DownLoadInfoListener
{
	final DownloadTask owner;
	
	ConnectInfoListener(DownloadTask owner)
	{
		this.owner=owner;
	}
	
	@Override
	public void onConnectInfo(VideoInfo videoInfo, PlaybackConfig trackInfo)
	{
		// A stop asked for while connecting is honoured here: the flag is cleared and cancellation
		// reported in place of continuing.
		if(owner.stopRequested)
		{
			owner.stopRequested=false;
			owner.callback.onCancelled(owner.downInfo.getVid());
		}
		else
		{
			owner.trackInfo=trackInfo;
			owner.handleVideoInfo(owner.downInfo.getVid(), owner.downInfo.getName(), owner.downInfo.getVideoQuality(), videoInfo);
		}
	}

	@Override
	public void onConnectError(int what, String msg)
	{
		DownInfoException e=new DownInfoException(msg);
		owner.callback.onError(owner.downInfo.getVid(), what, e);
	}

}
