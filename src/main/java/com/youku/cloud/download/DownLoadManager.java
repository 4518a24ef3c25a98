package com.youku.cloud.download;

import android.text.TextUtils;
import android.util.Log;

import com.youku.cloud.utils.AppContext;
import com.youku.cloud.utils.ValidateUtil;
import com.youku.download.BaseDownLoadTask;
import com.youku.download.DownInfo;
import com.youku.download.DownLoadTaskListener;
import com.youku.download.DownLoader;
import com.youku.download.DownLoaderListener;
import com.youku.download.InnerDownInfo;
import com.youku.download.InnerDownItem;
import com.youku.download.ObjectCache;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Singleton download manager that keeps every task in three collections (innerDownInfos,
 * downInfos, innerDownInfoMap) that must be updated together; only innerDownInfos is persisted
 * under the "downinfo" cache key.
 */
public class DownLoadManager extends DownLoader
{
	private String saveAbsolutePath;
	/**
	 * Created eagerly at class load, so loadDownInfos runs then; if AppContext has no context yet,
	 * the saved list is not restored.
	 */
	private static DownLoadManager instance = new DownLoadManager();
	
	DownLoaderListener downLoaderListener;
	/**
	 * Read by DownLoadManagerListener.onPrepared to decide whether a prepared task starts by
	 * itself.
	 */
	boolean startWhenPrepared = true;
	
	private List<InnerDownInfo> innerDownInfos = new ArrayList<InnerDownInfo>();
	private List<DownInfo> downInfos = new ArrayList<DownInfo>();
	private HashMap<String,InnerDownInfo> innerDownInfoMap = new HashMap<String,InnerDownInfo>();
	
	private DownLoadTaskListener taskListener = new DownLoadManagerListener(this);
	
	private DownLoadManager()
	{
		loadDownInfos();
	}
	
	public static DownLoadManager getInstance()
	{
		return instance;
	}
	
	@Override
	public boolean addNewTask(String vid, String passwd, String name, int quality)
	{
		DownInfo downInfo = getDownInfoByVid(vid);
		if(!ValidateUtil.isValid(downInfo))
		{
			BaseDownLoadTask downloadTask = new DownloadTask();
			
			InnerDownInfo innerDownInfo = new InnerDownInfo();
			innerDownInfo.setVid(vid);
			innerDownInfo.setPassword(passwd);
			innerDownInfo.setVideoQuality(quality);
			innerDownInfo.setName(name);
			
			innerDownInfo.setFileAbsPath(getSaveAbsolutePath() + vid + File.separator);
			innerDownInfo.setM3u8Path(getSaveAbsolutePath() + vid + File.separator + "play.m3u8");
			innerDownInfo.setDone(false);
			
			innerDownInfo.setDownLoadTask(downloadTask);
			
			downloadTask.setDownInfo(innerDownInfo);
			// prepare runs before the listener is set and before the entry is in the map, so any
			// event it reports at once would not reach the manager.
			downloadTask.prepare();
			downloadTask.setListener(taskListener);
			
			innerDownInfos.add(innerDownInfo);
			innerDownInfoMap.put(vid, innerDownInfo);
			downInfos.add(innerDownInfo);
			
			// Persisting right away keeps a restart from losing the task before it is prepared.
			saveDownInfos();
			return true;
		}
		return false;
	}
	@Override
	public boolean startDownLoad(String vid)
	{
		DownInfo downInfo = getDownInfoByVid(vid);
		if(ValidateUtil.isValid(downInfo))
		{
			BaseDownLoadTask downLoadTask = downInfo.getDownLoadTask();
			if(ValidateUtil.isValid(downLoadTask))
			{
				if(downLoadTask.isStopped() && !downInfo.isOperating())
				{
					// Set before start so a second call made before the task reports back returns
					// false.
					downInfo.setOperating(true);
					downLoadTask.start();
					return true;
				}
			}
		}
		return false;
	}
	
	@Override
	public boolean stopDownLoad(String vid)
	{
		DownInfo downInfo = getDownInfoByVid(vid);
		if(ValidateUtil.isValid(downInfo))
		{
			BaseDownLoadTask downLoadTask = downInfo.getDownLoadTask();
			if(ValidateUtil.isValid(downLoadTask))
			{
				if(!downLoadTask.isStopped() && !downInfo.isOperating())
				{
					downInfo.setOperating(true);
					downLoadTask.stop();
					return true;
				}
			}
		}
		return false;
	}
	
	@Override
	public boolean retryDownLoad(String vid)
	{
		DownInfo downInfo = getDownInfoByVid(vid);
		if(ValidateUtil.isValid(downInfo))
		{
			BaseDownLoadTask downLoadTask = downInfo.getDownLoadTask();
			if(ValidateUtil.isValid(downLoadTask))
			{
				if(downLoadTask.isStopped() && downLoadTask.isPrepared() && !downInfo.isOperating())
				{
					downInfo.setOperating(true);
					downLoadTask.retry();
					return true;
				}
			}
		}
		return false;
	}
	
	@Override
	public boolean deleteDownLoad(String vid)
	{
		DownInfo downInfo = getDownInfoByVid(vid);
		InnerDownInfo innerDownInfo = getInnerDownInfo(vid);
		if(ValidateUtil.isValid(downInfo))
		{
			BaseDownLoadTask downLoadTask = downInfo.getDownLoadTask();
			if(ValidateUtil.isValid(downLoadTask) && !downLoadTask.isStopped() && downLoadTask.isPrepared())
			{
				downLoadTask.stop();
			}
			// Sums the segment file sizes still on disk; the downloaded byte count only grows,
			// never shrinks.
			long doneSize = 0;
			if(ValidateUtil.isValid(innerDownInfo.getDownLoadItems()))
			{
				for(InnerDownItem downItem : innerDownInfo.getDownLoadItems())
				{
					if(ValidateUtil.isValid(downItem.getFileName()))
					{
						File file = new File(downItem.getFileName());
						if(file.exists())
						{
							doneSize += file.length();
						}
					}
				}
			}
			if(doneSize > innerDownInfo.getHasdownByte())
			{
				innerDownInfo.setHasdownByte(doneSize);
			}
			try
			{
				// Deletion errors are ignored so the entry is removed even if its files remain.
				deleteFileRecursively(new File(downInfo.getFileAbsPath()));
			}
			catch(Exception e)
			{
			}
			
			innerDownInfoMap.remove(vid);
			downInfos.remove(downInfo);
			innerDownInfos.remove(innerDownInfo);
			
			saveDownInfos();			
			
			if(downLoaderListener != null)
			{
				downLoaderListener.onDelete(vid);
			}
			return true;
		}
		return false;
	}
	
	@Override
	public String getSaveAbsolutePath()
	{
		if(TextUtils.isEmpty(saveAbsolutePath))
		{
			saveAbsolutePath = AppContext.getContext().getFilesDir().getAbsolutePath() + File.separator + "cloud" + File.separator;
			File saveFile = new File(saveAbsolutePath);
			if(!saveFile.exists())
			{
				saveFile.mkdirs();
			}
		}
		return saveAbsolutePath;
	}
	
	@Override
	public void setSaveAbsolutePath(String absolutePath)
	{
		saveAbsolutePath = absolutePath;
		File file = new File(saveAbsolutePath);
		if (!file.exists())
		{
			file.mkdirs();
		}
	}
	
	@Override
	public List<DownInfo> getDownInfos()
	{
		return downInfos;
	}
	
	@Override
	public DownInfo getDownInfoByVid(String vid)
	{
		if(innerDownInfoMap.containsKey(vid))
		{
			return innerDownInfoMap.get(vid);
		}
		else
		{
			return null;
		}
	}
	
	@Override
	public void setDownLoaderListener(DownLoaderListener listener)
	{
		this.downLoaderListener = listener;
	}
	
	@Override
	public void setStartWhenPrepared(boolean startWhenPrepared)
	{
		this.startWhenPrepared = startWhenPrepared;
	}
	
	@SuppressWarnings("unchecked")
	private boolean loadDownInfos()
	{
		if(AppContext.getContext() != null)
		{
			innerDownInfos = (List<InnerDownInfo>) ObjectCache.load("downinfo", AppContext.getContext());
			if(null == innerDownInfos)
			{
				innerDownInfos = new ArrayList<InnerDownInfo>();
			}
		}
		else
		{
			Log.e("严重错误", "需要PlayerApplication.init()");
			return false;
		}
		downInfos = new ArrayList<DownInfo>();
		innerDownInfoMap = new HashMap<String,InnerDownInfo>();
		for(InnerDownInfo innerDownInfo : innerDownInfos)
		{
			if(!innerDownInfo.isDone())
			{
				innerDownInfo.setIsstop(true);
				
				BaseDownLoadTask down = new DownloadTask();
				down.setDownInfo(innerDownInfo);
				down.setListener(taskListener);
				innerDownInfo.setDownLoadTask(down);
			}
			downInfos.add(innerDownInfo);
			innerDownInfoMap.put(innerDownInfo.getVid(), innerDownInfo);
		}
		return true;
	}
	
	final void saveDownInfos()
	{
		if(AppContext.getContext() != null)
		{
			ObjectCache.save(innerDownInfos,"downinfo",AppContext.getContext());
		}
	}
	
	/**
	 * Deletes children first, because a directory can only be removed once it is empty.
	 */
	private void deleteFileRecursively(File target)
	{
        if (target.isFile())
        {
            target.delete();
        }
        else if (target.isDirectory())
        {
        	File[] files = target.listFiles();
        	if (files == null || files.length == 0)
        	{
        		target.delete();
        		return;
            }
        	for (File file : files)
        	{
        		deleteFileRecursively(file);
            }
        	target.delete();
        }
	}
	
	private InnerDownInfo getInnerDownInfo(String vid)
	{
		if(innerDownInfoMap.containsKey(vid))
		{
			return innerDownInfoMap.get(vid);
		}
		else
		{
			return null;
		}
	}
}
