package com.youku.cloud.download;

import android.os.Handler;
import android.os.Looper;

import com.youku.antitheftchain.interfaces.AntiTheftChainClientType;
import com.youku.upsplayer.UpsCallback;
import com.youku.upsplayer.module.AntiTheftChainUtLogType;
import com.youku.upsplayer.module.VideoInfo;
import com.youku.upsplayer.request.PlayContext;
import com.youku.upsplayer.util.UtLogUtil;

/**
 * Turns the result of the video info request into one callback, always posted to the main thread.
 */
class VideoInfoCallback implements UpsCallback
{
	final DownLoadInfoGettor gettor;
	final DownLoadInfoListener callback;
	
	VideoInfoCallback(DownLoadInfoGettor gettor,DownLoadInfoListener callback)
	{
		this.gettor=gettor;
		this.callback=callback;
	}
	
	@Override
	public void onResult(final VideoInfo videoInfo,final PlayContext connectStat)
	{
		// The anti-theft log is sent whenever its state is enabled, before and independently of
		// the checks below.
		if (null != connectStat && null != connectStat.syncState && connectStat.syncState.ifEnabled) {
			UtLogUtil.sendAntiTheftChainLog(AntiTheftChainClientType.External, AntiTheftChainUtLogType.CKEYERROR, connectStat.syncState);
		}
		
		if(null != videoInfo)
		{
			if(null == connectStat)
			{
				new Handler(Looper.getMainLooper()).post(new Runnable()
				{
					@Override
					public void run()
					{
						callback.onConnectError(-100, "连接失败");
					}
				});
			}
			else if(connectStat.success)
			{
				// Checked in order: an error note first, then paid content, and only then is the
				// info delivered.
				if(videoInfo.getError()!=null)
				{
					new Handler(Looper.getMainLooper()).post(new Runnable()
					{
						@Override
						public void run()
						{
							callback.onConnectError(-100, videoInfo.getError().note);
						}
					});
				}
				else if(videoInfo.getPay()!=null)
				{
					new Handler(Looper.getMainLooper()).post(new Runnable()
					{
						@Override
						public void run()
						{
							callback.onConnectError(-100, "付费视频不允许下载");
						}
					});
				}
				else
				{
					new Handler(Looper.getMainLooper()).post(new Runnable()
					{
						@Override
						public void run()
						{
							callback.onConnectInfo(videoInfo, connectStat.syncState);
						}
					});
				}
			}
			else
			{
				new Handler(Looper.getMainLooper()).post(new Runnable()
				{
					@Override
					public void run()
					{
						callback.onConnectError(-100, "连接失败");
					}
				});
			}
		}
		else
		{
			new Handler(Looper.getMainLooper()).post(new Runnable()
			{
				@Override
				public void run()
				{
					callback.onConnectError(-100, "连接失败");
				}
			});
		}
	}
}
