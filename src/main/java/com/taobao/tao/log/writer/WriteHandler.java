/*
 * Handler on the "tlog_write" thread that passes each what-1 message's string to
 * LogFileManager.appendToBuffer, so all buffering and block writes for a manager happen on that
 * single thread.
 */
package com.taobao.tao.log.writer;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class WriteHandler extends Handler {

    final LogFileManager fileManager;

    WriteHandler(LogFileManager fileManager, Looper looper) {
        super(looper);
        this.fileManager = fileManager;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                String record = (String) msg.obj;
                fileManager.appendToBuffer(record);
                break;
        }
    }
}
