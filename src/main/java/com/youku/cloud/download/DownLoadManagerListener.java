package com.youku.cloud.download;

import com.youku.cloud.utils.ValidateUtil;
import com.youku.download.DownInfo;
import com.youku.download.DownLoadTaskListener;

/***
 * DownLoadManager的事件转发器
 * 
 */
class DownLoadManagerListener implements DownLoadTaskListener
{
	final DownLoadManager manager;
	DownLoadManagerListener(DownLoadManager manager)
	{
		this.manager=manager;
	}

	@Override
	public void onUrlExpired(String vid)
	{
	}

	@Override
	public void onTimeout(String vid)
	{
		DownInfo downInfo = manager.getDownInfoByVid(vid);
		if (ValidateUtil.isValid(downInfo))
		{
			// Each end state clears the operating flag so start, stop or retry are accepted again.
			downInfo.setOperating(false);
			downInfo.setIsstop(true);
		}
		if (manager.downLoaderListener != null)
		{
			manager.downLoaderListener.onTimeout(vid);
		}
	}

	@Override
	public void onStart(String vid)
	{
		DownInfo downInfo = manager.getDownInfoByVid(vid);
		if (ValidateUtil.isValid(downInfo))
		{
			downInfo.setOperating(false);
			downInfo.setIsstop(false);
		}
		if (manager.downLoaderListener != null)
		{
			manager.downLoaderListener.onStart(vid);
		}
	}

	@Override
	public void onProgress(String vid, double progress, double size)
	{
		DownInfo downInfo = manager.getDownInfoByVid(vid);
		if (ValidateUtil.isValid(downInfo))
		{
			downInfo.setProgress(progress);
			downInfo.setSpeed(size);
		}
		if (manager.downLoaderListener != null)
		{
			manager.downLoaderListener.onProgress(vid, progress, size);
		}
	}

	@Override
	public void onSegmentFinished(String vid, int index, int total, long size)
	{
	}

	@Override
	public void onPrepared(String vid)
	{
		DownInfo downInfo = manager.getDownInfoByVid(vid);
		
		if (ValidateUtil.isValid(downInfo))
		{
			if (manager.downLoaderListener != null)
			{
				manager.downLoaderListener.onPrepared(vid, downInfo.getTotalByte(), downInfo.getTotalSec(),downInfo.getVideoQuality());
			}
			// Saving after a start keeps the sizes gained during prepare.
			if (manager.startWhenPrepared && ValidateUtil.isValid(downInfo.getDownLoadTask()))
			{
				downInfo.getDownLoadTask().start();
			}
			else
			{
				downInfo.setOperating(false);
			}
			manager.saveDownInfos();
		}
	}

	@Override
	public void onFinished(String vid)
	{
		DownInfo downInfo = manager.getDownInfoByVid(vid);
		if (ValidateUtil.isValid(downInfo))
		{
			downInfo.setOperating(false);
			downInfo.setDone(true);
			downInfo.setProgress(1.0);
			downInfo.setSpeed(0.0);
			// Finished entries still hold their task here; the task is only absent after a reload.
			downInfo.setTotalSec(downInfo.getDownLoadTask().getTotalSec());
			manager.saveDownInfos();
		}
		if (manager.downLoaderListener != null)
		{
			manager.downLoaderListener.onFinshed(vid);
		}
	}

	@Override
	public void onError(String vid, int what, Exception e)
	{
		DownInfo downInfo = manager.getDownInfoByVid(vid);
		if (ValidateUtil.isValid(downInfo))
		{
			downInfo.setOperating(false);
			downInfo.setIsstop(true);
		}
		if (manager.downLoaderListener != null)
		{
			manager.downLoaderListener.onError(vid, what, e);
		}
	}

	@Override
	public void onCancelled(String vid)
	{
		DownInfo downInfo = manager.getDownInfoByVid(vid);
		if (ValidateUtil.isValid(downInfo))
		{
			downInfo.setOperating(false);
			downInfo.setIsstop(true);
		}
		if (manager.downLoaderListener != null)
		{
			manager.downLoaderListener.onCancelled(vid);
		}
	}
}
