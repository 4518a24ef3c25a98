package com.midatia.common.kit.utils;

import android.os.AsyncTask;

import java.lang.ref.WeakReference;

/**
 * A utility class which implements a weak reference {@link AsyncTask}
 * 
 * @param <Params>
 *            the type of the parameters sent to the task upon execution
 * @param <Progress>
 *            the type of the progress units published during the background
 *            computation
 * @param <Result>
 *            the type of the result of the background computation
 * @param <WeakTarget>
 *            the type of the concrete class where this weak task works on.
 * 
 */
public abstract class WeakAsyncTask<Params, Progress, Result, WeakTarget>
		extends AsyncTask<Params, Progress, Result> {

	/**
	 * Held weakly so a running task does not keep its target, such as an Activity, from being
	 * collected.
	 */
	protected WeakReference<WeakTarget> mTarget;

	public WeakAsyncTask(WeakTarget target) {
		mTarget = new WeakReference<WeakTarget>(target);
	}

	@Override
	protected final void onPreExecute() {
		// If the target is already collected, the subclass hook is skipped.
		WeakTarget target = mTarget.get();
		if (target != null) {
			onPreExecute(target);
		}
	}

	/**
	 * Runs on the UI thread before {@link #doInBackground}.
	 */
	protected void onPreExecute(WeakTarget target) {

	}

	@Override
	protected final Result doInBackground(Params... params) {
		WeakTarget target = mTarget.get();
		if (target != null) {
			// The target is read once and passed on as a strong local for the whole background
			// run.
			return doInBackground(target, params);
		}

		// A collected target yields a null result without calling the subclass.
		return null;
	}

	protected abstract Result doInBackground(WeakTarget target,
			Params... params);

	@Override
	protected final void onPostExecute(Result result) {
		// onPostExecute(target, result) is skipped when the target is gone, so a null result from
		// a vanished target never reaches subclass code.
		WeakTarget target = mTarget.get();
		if (target != null) {
			onPostExecute(target, result);
		}
	}

	/**
	 * Runs on the UI thread after {@link #doInBackground}.
	 */
	protected void onPostExecute(WeakTarget target, Result result) {
	}
}
