/*
 * Runs tasks without a thread pool: every execute call gets a thread of its own named cloud-async.
 */
package com.youku.cloud.utils.http.async;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs doInBackground on a worker thread and onPostExecute with its result on the main thread.
 */
public abstract class AsyncTask<Params, Progress, Result> {

    protected abstract Result doInBackground(Params... params);

    protected void onPostExecute(Result result) {
    }

    @SafeVarargs
    public final AsyncTask<Params, Progress, Result> execute(final Params... params) {
        // The Handler is bound to the main looper, so onPostExecute runs on the main thread even
        // when execute is called from another thread.
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Result result = doInBackground(params);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        onPostExecute(result);
                    }
                });
            }
        }, "cloud-async").start();
        // Each call starts a new thread, so the same task object can run more than once.
        return this;
    }
}
