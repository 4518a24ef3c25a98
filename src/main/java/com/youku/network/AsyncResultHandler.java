/*
 * Delivers task results on the Handler's thread. Each message carries an AsyncResult, and its what
 * code picks the task callback that receives the values.
 */
package com.youku.network;

import android.os.Handler;
import android.os.Message;

class AsyncResultHandler extends Handler {
    @Override
    public void handleMessage(Message msg) {
        AsyncResult result = (AsyncResult) msg.obj;
        switch (msg.what) {
            case 1:
                // Only the first value reaches onPostExecute, so values must hold at least one
                // element here.
                result.task.onPostExecute(result.values[0]);
                break;
            case 2:
                result.task.onProgressUpdate(result.values);
                break;
            case 3:
                result.task.onCancelled();
                break;
        }
    }
}
