package com.youku.cloud.download;

import android.text.TextUtils;

import com.youku.cloud.base.LoadResult;
import com.youku.cloud.module.PlayerCustomInfo;
import com.youku.cloud.utils.LoadCallback;

/**
 * Checks download rights before fetching video info; every failure is reported as -108.
 */
class VideoBanCheckCallback implements LoadCallback
{
	final DownLoadInfoGettor gettor;
	final DownLoadInfoListener callback;
	final LoadResult request;
	VideoBanCheckCallback(DownLoadInfoGettor gettor,DownLoadInfoListener callback,LoadResult request)
	{
		this.gettor=gettor;
		this.callback=callback;
		this.request=request;
	}

	@Override
	public void onLoaded(PlayerCustomInfo customInfo)
	{
		if (customInfo != null)
		{
			// A ban value of 1 means download is not allowed.
			boolean isDownloadOwn = 1==customInfo.getBan() ? true : false;

			if (isDownloadOwn)
			{
				if (callback != null)
				{
					callback.onConnectError(-108, "视频无权限下载！");
				}
			}
			else
			{
				// The password is cleared when a password is given but the custom check did not
				// accept it.
				if (!TextUtils.isEmpty(request.title) && customInfo.getPassless() == 0)//加密视频验证密码&&自定义接口验证密码失败
				{
					request.title = "";
				}
				gettor.requestVideoInfoDirect(request,callback);
			}
		} else
		{
			if (callback != null)
			{
				callback.onConnectError(-108, "custom接口失败");
			}
		}
	}

	@Override
	public void onFailed()
	{
		if (callback != null)
		{
			callback.onConnectError(-108, "custom接口失败");
		}
	}
}
