package com.youku.cloud.download;

import com.youku.cloud.base.CustomInfoLoader;
import com.youku.cloud.base.LoadResult;
import com.youku.cloud.base.UpsRequestHelper;
import com.youku.cloud.utils.AppContext;
import com.youku.download.InnerDownInfo;
import com.youku.download.ObjectCache;

import java.util.List;

/**
 * Starts the two-step lookup: the custom rights check, then the direct video info request.
 */
public class DownLoadInfoGettor
{
	public void requestVideoInfo(LoadResult request, DownLoadInfoListener callback)
	{
		CustomInfoLoader newLoader = new CustomInfoLoader();
		newLoader.load(request.label, request.title, new VideoBanCheckCallback(this,callback,request));
	}
	
	final void requestVideoInfoDirect(LoadResult request, DownLoadInfoListener callback)
	{
		UpsRequestHelper.request(request.label, request.title, new VideoInfoCallback(this,callback));
	}
	
	@SuppressWarnings("unchecked")
	public static InnerDownInfo findDownInfoByVid(String vid)
	{
		// Reads the persisted list straight from the cache, not from the manager's in-memory copy.
		Object objects = ObjectCache.load("downinfo", AppContext.getContext());
		if (objects != null)
		{
			List<InnerDownInfo> downInfos = (List<InnerDownInfo>) objects;
			for (InnerDownInfo downinfo : downInfos)
			{
				if (downinfo.getVid().equals(vid))
				{
					return downinfo;
				}
			}
		}
		return null;
	}
}
