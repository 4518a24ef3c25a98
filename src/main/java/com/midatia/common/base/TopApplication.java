/*
 * Base Application that, below API 21, holds startup until a second dex is ready and then installs
 * MultiDex. It compares the classes2.dex digest read from the APK's manifest with the value saved
 * in SharedPreferences; on a mismatch it starts LoadResActivity in the package from getDexPackage
 * and polls until installFinish has saved the matching digest or a time limit passes. Processes
 * whose name contains ":mini" skip both this and initConfig. Subclasses supply initConfig, the dex
 * package and the set of process names that must not wait.
 */
package com.midatia.common.base;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.support.multidex.MultiDex;
import android.util.Log;

import java.io.File;
import java.util.Map;
import java.util.Set;
import java.util.jar.Attributes;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

public abstract class TopApplication extends Application {

	private static final String TAG = "TopApp";
	public static final String KEY_DEX2_SHA1 = "dex2-SHA1-Digest";

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		Log.e(TAG, "App attachBaseContext ");

		// On API 21 and above, and in a ":mini" process, there is no wait and no MultiDex install
		// here.
		if (quickStart() || Build.VERSION.SDK_INT >= 21) {
			return;
		} else {
			if (needWait(base)) {
				Log.e(TAG, "attachBaseContext needWait");
				// Processes named by getOtherProcessList skip the wait but still install MultiDex.
				if (!isDexProcessOrOtherProcesses()) {
					waitForDexopt(base);
				}
			} else {
				Log.e(TAG, "no need needWait");
			}
			MultiDex.install(this);
		}
	}

	/**
	 * Finds this process's entry by pid and tests its name against the subclass's set; gives false
	 * when that set is null or empty.
	 */
	private boolean isDexProcessOrOtherProcesses() {
		int pid = android.os.Process.myPid();
		ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
			if (pid == process.pid) {
				Set<String> otherProcessSet = getOtherProcessList();
				if (otherProcessSet != null && otherProcessSet.size() > 0) {
					if (otherProcessSet.contains(process.processName)) {
						return true;
					}
				}
			}
		}
		return false;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		Log.e(TAG, "Application: onCreate->当前进程:" + getCurProcessName(this));

		// In a ":mini" process, initConfig is skipped.
		if (quickStart()) {
			Log.e(TAG, "Quickstart ...");
			return;
		} else {
			initConfig();
		}
	}

	/**
	 * A null process name gives false, since StringUtils.contains returns false for a null first
	 * argument.
	 */
	public boolean quickStart() {
		String proc = getCurProcessName(this);
		if (StringUtils.contains(proc, ":mini")) {
			Log.e(TAG, ":mini start!");
			return true;
		}
		return false;
	}

	private boolean needWait(Context context) {
		String flag = get2thDexSHA1(context);
		Log.e(TAG, "dex2-sha1 " + flag);
		// The preferences file is named after the app's version name, so each version keeps its
		// own saved digest.
		SharedPreferences sp = context.getSharedPreferences(PackageUtil.getPackageInfo(context).versionName, MODE_PRIVATE|MODE_MULTI_PROCESS);
		String saveValue = sp.getString(KEY_DEX2_SHA1, "");
		// If the digest cannot be read, flag falls back to the APK file's modification time.
		return !StringUtils.equals(flag, saveValue);
	}

	/**
	 * 获取classes2.dex文件的sha1签名
	 */
	private String get2thDexSHA1(Context context) {
		ApplicationInfo ai = context.getApplicationInfo();
		String source = ai.sourceDir;
		try {
			JarFile jar = new JarFile(source);
			Manifest mf = jar.getManifest();
			Map<String, Attributes> map = mf.getEntries();
			Attributes a = map.get("classes2.dex");
			// Reads the digest entry for classes2.dex from the APK's jar manifest. If the entry is
			// missing or reading fails, the APK file's modification time is used instead.
			String sha1 = a.getValue("SHA1-Digest");
			if (sha1 != null) {
				return sha1;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return String.valueOf(new File(source).lastModified());
	}

	/**
	 * Saves the current digest so that needWait turns false and the polling loop in waitForDexopt
	 * ends.
	 */
	public void installFinish(Context context) {
		SharedPreferences sp = context.getSharedPreferences(PackageUtil.getPackageInfo(context).versionName, MODE_PRIVATE|MODE_MULTI_PROCESS);
		String dex2sha1 = get2thDexSHA1(context);
		sp.edit().putString(KEY_DEX2_SHA1, dex2sha1).commit();
	}

	/**
	 * 获取当前进程名
	 */
	public static String getCurProcessName(Context context) {
		// Returns null when no running process matches this pid or the lookup throws.
		try {
			int pid = android.os.Process.myPid();
			ActivityManager activityManager = (ActivityManager) context
					.getSystemService(Context.ACTIVITY_SERVICE);
			for (ActivityManager.RunningAppProcessInfo appProcess : activityManager
					.getRunningAppProcesses()) {
				if (appProcess.pid == pid) {
					return appProcess.processName;
				}
			}
		} catch (Exception e) {
		}
		return null;
	}

	protected abstract void initConfig();

	/**
	 * Starts LoadResActivity in a new task, then polls needWait every 200 ms on the calling thread
	 * until it turns false or the limit passes: 3 * 40 * 1000 = 120000 ms below API 12, 10000 ms
	 * otherwise.
	 */
	public void waitForDexopt(Context base) {
		Log.e(TAG, "waitForDexopt .....");
		Intent intent = new Intent();
		ComponentName componentName = new ComponentName(getDexPackage(), LoadResActivity.class.getName());
		intent.setComponent(componentName);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		base.startActivity(intent);
		long startWait = System.currentTimeMillis();
		long waitTime = Build.VERSION.SDK_INT< 12?3*40*1000:10*1000;
		int sleepSlice = 200;
		while (needWait(base)) {
			try {
				long timeCost = System.currentTimeMillis() - startWait;
				Log.e(TAG, "wait ms :" + timeCost);
				Log.e(TAG, "wait ms  ....." + (timeCost));
				if (timeCost >=waitTime) {
					Log.e(TAG, "stop wait ms  .....");
					break;
				}
				Thread.sleep(sleepSlice);//休眠一段时间后再检查
			} catch (InterruptedException e) {
				// An interrupt is only printed, and the loop keeps polling.
				e.printStackTrace();
			}
		}
	}

	protected abstract String getDexPackage();
	protected abstract Set<String> getOtherProcessList();
}
