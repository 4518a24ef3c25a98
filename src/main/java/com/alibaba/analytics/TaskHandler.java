/*
 * Runs Runnables on the thread of the Looper it is built with. postTask packs a task into a
 * Message, and handleMessage unpacks and runs it, logging any Throwable so that one failing task
 * does not stop the looper.
 */
package com.alibaba.analytics;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alibaba.analytics.identity.Logger;

public class TaskHandler extends Handler {

	public TaskHandler(Looper looper){
		super(looper);
	}

	// wraps the runnable in a message so it runs in handleMessage
	public void postTask(Runnable task){
		Logger.trace();
		if(task == null){
			return;
		}
		try {
			Message msg = Message.obtain();
	    	msg.what = 1;

	    	msg.obj = task;
			this.sendMessage(msg);
		} catch (Throwable e) {
        }
	}

	@Override
	public void handleMessage(Message msg) {
		try {
			if(msg.obj != null){
				// The what code is never checked, so any message whose obj is a Runnable is run.
				if(msg.obj instanceof Runnable){
					try {
						Runnable task = (Runnable)msg.obj;
						task.run();
					} catch (Throwable e) {
			            Logger.error("AnalyticsMgr", e);
			        }
				}
			}
		} catch (Throwable e) {
			Logger.error("AnalyticsMgr", e);
        }

		super.handleMessage(msg);
	}

}
