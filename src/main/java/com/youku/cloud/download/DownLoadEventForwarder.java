package com.youku.cloud.download;

import com.youku.download.DownInfoException;
import com.youku.download.DownLoadTaskListener;

/***
 * 下载事件转发器
 *
 */
class DownLoadEventForwarder implements DownLoadTaskListener
{
	final DownloadTask owner;
	DownLoadEventForwarder(DownloadTask owner)
	{
		this.owner=owner;
	}
	
	@Override
	public void onUrlExpired(String vid)
	{
		owner.enabled=true;
		DownInfoException e=new DownInfoException("下载地址过期，请重试");
		// Expired URLs are reported as error -14.
		owner.callback.onError(vid, -14, e);
	}

	@Override
	public void onTimeout(String vid)
	{
		owner.enabled=true;
		owner.callback.onTimeout(vid);
	}

	@Override
	public void onStart(String vid)
	{
		owner.enabled=false;
		owner.callback.onStart(vid);
	}

	@Override
	public void onProgress(String vid, double progress, double size)
	{
		owner.callback.onProgress(vid, progress, size);
	}

	@Override
	public void onSegmentFinished(String vid, int index, int total, long size)
	{
		// The last segment, index total-1, is reported with finish 1; for example, index 4 of 5.
		int finish =0;
		if(index == total - 1)
		{
			finish = 1;
		}
		owner.reportClb(finish, size);
	}

	@Override
	public void onPrepared(String vid)
	{
	}

	@Override
	public void onFinished(String vid)
	{
		owner.enabled=true;
		owner.callback.onFinished(vid);
	}

	@Override
	public void onCancelled(String vid)
	{
		owner.enabled=true;
		owner.callback.onCancelled(vid);
	}

	@Override
	public void onError(String vid, int what, Exception e)
	{
		owner.enabled=true;
		owner.callback.onError(vid, what, e);
	}

}
