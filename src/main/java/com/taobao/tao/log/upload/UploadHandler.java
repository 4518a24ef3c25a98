package com.taobao.tao.log.upload;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.taobao.tao.log.Logger;
import com.taobao.tao.log.ResponseBuilder;

import java.io.File;

class UploadHandler extends Handler {

    final LogFileEventReporter uploader;

    UploadHandler(LogFileEventReporter eventReporter, Looper looper) {
        super(looper);
        uploader = eventReporter;
    }

    /**
     * 4 queues a file and triggers 2; 2 uploads the next valid pending file or finishes; 3 cancels
     * the current upload.
     */
    @Override
    public void handleMessage(Message msg) {
        switch(msg.what) {
            case 4: {
                String filePath = (String) msg.obj;
                uploader.pendingFiles.add(filePath);
                uploader.handler.sendEmptyMessage(2);
                break;
            }
            case 2: {
                if(uploader.isNetworkAllowed()) {
                    if (uploader.pendingFiles.size() > 0) {
                        String filePath = null;
                        // Missing or empty files at the head of the queue are reported, removed
                        // and deleted until a usable one is found.
                        while(uploader.pendingFiles.size() > 0) {
                            filePath = uploader.pendingFiles.get(0);
                            File file = new File(filePath);
                            if (file.exists() && file.length() != 0) {
                                break;
                            }
                            ResponseBuilder
                                    .sendResponse(65534,
                                            "the size of " + filePath + " is 0 or the file isn't exists!",
                                            "4",
                                            uploader.reportParams, false, null);
                            uploader.pendingFiles.remove(0);
                            file.delete();
                        }

                        if (uploader.pendingFiles.size() == 0) {
                            break;
                        }
                        uploader.reportResponse(65534,
                                "开始上传Log文件 ：" + filePath, null, uploader.reportParams, true);

                        // Falls back to the shared LogFileUploader when no current uploader is
                        // set.
                        if(uploader.currentUploader != null) {
                            uploader.currentUploader.uploadFile(filePath,
                                    new TaskUploadCallback(uploader, filePath));
                        } else {
                            LogFileUploader.getInstance().setReportParams(uploader.reportParams)
                                    .uploadFile(filePath,
                                            new TaskUploadCallback(uploader, filePath));
                        }

                        // Removed right after the upload call, so the next file is handled only
                        // when another 2 message arrives.
                        uploader.pendingFiles.remove(0);
                        Logger.info(LogFileEventReporter.TAG, "Current upload task has finished and to upload next --> " +
                                " " + filePath);
                        break;
                    }

                    uploader.reportStatus("日志文件上传完毕！", true, "0", "");
                    uploader.finishUpload();
                    break;
                } else {
                    // Network not allowed: upload state is reset and code "5" reported.
                    uploader.resetUploadState();
                    uploader.reportStatus("网路状态不符合上传条件！", false, "5", "");
                }
                break;
            }
            case 3: {
                if(uploader.currentUploader != null) {
                    uploader.currentUploader.cleanup();
                } else {
                    LogFileUploader.getInstance().cleanup();
                    Logger.info(LogFileEventReporter.TAG, "Cancel : the mCurrentUploadFileInfo is null !");
                }
                uploader.resetUploadState();
                uploader.reportStatus("网络状态变更，不符合上传日志条件停止上传！", false,
                        "5", "");
                break;
            }
        }
    }
}
