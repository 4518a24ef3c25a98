/*
 * Holds process-wide log configuration in static fields. init stores the application context, the
 * LogSettings and the EnvProvider, and sets the log root to the app files directory; until then
 * the directory getters return null. App key, device id, app version and user id are fetched from
 * the provider on first request and cached. They return "" when no provider is set, and a null
 * answer is not cached, so the provider is asked again next time. The services table maps names to
 * BaseUploadRequest handlers for service commands.
 */
package com.taobao.tao.log;

import android.content.Context;

import com.taobao.tao.log.writer.LogCache;

import java.io.File;
import java.util.Hashtable;
import java.util.Map;

public class LogConfig {
    /** 日志设置 */
	private static LogSettings settings;
    /** app 级别的一些配置参数 */
    private static EnvProvider envProvider;
    /** app 上下文 */
    private static Context appContext;
    /** debug 模式是否开启 */
    private static boolean debugEnabled = false;
    /** release 模式是否开启 */
    private static boolean releaseEnabled = false;
    /** appKey */
    private static String cachedAppKey;
    /** deviceId */
    private static String cachedDeviceId;
    /** userId 用户唯一 id */
    private static String cachedUserId;
    /** appVersion */
    private static String cachedAppVersion;
    /** tlog 输出的开始时间,默认为今天结束时间 */
    private static long startTime = -1;

    /** 服务名对应的 BaseUploadRequest 实例 */
	private static Map<String, BaseUploadRequest> services = new Hashtable<String, BaseUploadRequest>();

    /**
     * tlog 输出根目录
     */
    private static String logRootDir;
    /**
     * 日志目录名
     */
    private static String logDirName;
    /** 日志文件保存策略 */
	private static TLogFileSaveStrategy saveStrategy = TLogFileSaveStrategy.ONEFILE;

	public static boolean enabled = true;
	
	/**
	 * Sets the context, settings and app values every TLog path reads; logs go to
	 * <files dir>/tlog.
	 */
	public static void init(Context context, LogSettings logSettings, EnvProvider provider) {
		// The application context is kept rather than the passed one, so a short-lived caller such
		// as an Activity is not held by this static field.
		appContext = context.getApplicationContext();
		settings = logSettings;
		envProvider = provider;
		logRootDir = appContext.getFilesDir().getAbsolutePath();
		logDirName = "tlog";
	}

	public static boolean isEnabled() {
		// True when either the debug or the release flag is set; Logger echoes to logcat only
		// then.
		return debugEnabled || releaseEnabled;
	}

	public static LogSettings getSettings() {
		return settings;
	}

	public static Context getContext() {
		return appContext;
	}

    /**
     * @return tlog 输出的目录，根目录未设置时为 null
     */
	public static String getLogDir() {
		if (logRootDir != null) {
			return logRootDir + File.separator + logDirName;
		}
		return null;
	}

    /**
     * @return 日志目录下的 ext_data 目录
     */
	public static String getExtDataDir() {
        if (logRootDir != null) {
            return logRootDir + File.separator + logDirName + File.separator + "ext_data";
        }
        return null;
    }

	public static String getAssistDataDir() {
        if (logRootDir != null) {
            return logRootDir + File.separator + logDirName + File.separator + "assist_data";
        }
        return null;
    }
	
	/**
	 * Stops the log cache, then deletes only the top-level entries of the tlog directory.
	 * File.delete does not remove a non-empty directory, so ext_data or assist_data survive if
	 * they hold files, and failed deletes are ignored.
	 */
	public static void clearLogs() {
		LogCache.getInstance().stop();
		
		if (logRootDir != null) {
			 File d = new File(logRootDir + File.separator + logDirName);
		        if(d.exists() && d.isDirectory()){
		            File[] files = d.listFiles();
		            for(int i=0; files!=null && i< files.length; i++){
		               files[i].delete();
		            }
		        }
		}
	}

	public static TLogFileSaveStrategy getSaveStrategy() {
		return saveStrategy;
	}

	public static String getAppKey() {
		// Only this getter swallows provider errors, returning ""; the device id, version and user
		// id getters let provider exceptions propagate.
		try {
			if (cachedAppKey != null) {
				return cachedAppKey;
			}
			if (envProvider != null) {
				cachedAppKey = envProvider.getAppKey(appContext);
				return cachedAppKey;
			}
		} catch (Throwable e) {
			// ignore
		}
		return "";
	}

    public static String getDeviceId() {
		if (cachedDeviceId != null) {
			return cachedDeviceId;
		}
		if (envProvider != null) {
			cachedDeviceId = envProvider.getDeviceId(appContext);
			return cachedDeviceId;
		}
		return "";
	}
	
	/**
	 * The provider's answer is cached in a static field after the first non-null result.
	 */
	public static String getAppVersion() {
		if (cachedUserId != null) {
			return cachedUserId;
		}
		if (envProvider != null) {
			cachedUserId = envProvider.getAppVersion(appContext);
			return cachedUserId;
		}
		return "";
	}
	
	public static String getUserId() {
		if (cachedAppVersion != null) {
			return cachedAppVersion;
		}
		if (envProvider != null) {
			cachedAppVersion = envProvider.getUserId(appContext);
			return cachedAppVersion;
		}
		return "";
	}

	private static String userNick;
	
	public static String getUserNick() {
		return userNick;
	}
	
	public static long getStartTime() {
		// Any negative value, including one given to setStartTime, makes the next read return
		// TLogUtils.getTodayEndMillis and cache it.
		if (startTime < 0) {
			startTime = TLogUtils.getTodayEndMillis();
		}
		return startTime;
	}
	
	public static BaseUploadRequest getService(String serviceName) {
		// Hashtable.get throws on a null key, so a null name is answered with null here.
		if (serviceName == null) {
			return null;
		}
		return services.get(serviceName);
	}

	public static void setStartTime(long time) {
		startTime = time;
	}
}
