/*
 * Runs tasks on the main Looper through a Handler; postAtFront places a task ahead of messages
 * already queued.
 */
package com.youku.playerservice.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public class MainThreadExecutor implements Executor {

	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	@Override
	public void execute(Runnable command) {
		mainHandler.post(command);
	}

	public void postAtFront(Runnable command)
	{
		mainHandler.postAtFrontOfQueue(command);
	}
}
