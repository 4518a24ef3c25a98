/*
 * Uploads one local log file through the shared uploader manager, using a single shared instance.
 * uploadFile initialises the manager on first use and builds an UploadTask. It copies the source
 * into a tmp folder under the log directory, zips the copy, and hands the result to doUpload.
 * doUpload submits the stored task asynchronously, with an UploadTaskListener wrapping the
 * caller's callback. doUpload and cleanup read the uploaderTask and uploaderManager fields that
 * uploadFile sets, so uploadFile must run first.
 */
package com.taobao.tao.log.upload;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.taobao.tao.log.LogConfig;
import com.taobao.tao.log.ResponseBuilder;
import com.taobao.tao.log.TLogUtils;
import com.uploader.export.IUploaderManager;
import com.uploader.export.IUploaderTask;
import com.uploader.export.UploaderCreator;
import com.uploader.portal.UploaderDependencyImpl;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class LogFileUploader extends ZipLogUploader {

	private static final LogFileUploader instance = new LogFileUploader();

	private IUploaderTask uploaderTask;
	private IUploaderManager uploaderManager;
	private Map<String, Object> extraData;
	private Map<String, String> reportParams;

	public static LogFileUploader getInstance() {
		return instance;
	}

	/**
	 * Returns the shared instance so calls can be chained; the map is kept by reference and sent
	 * with the compression-failure report in uploadFile.
	 */
	public LogFileUploader setReportParams(Map<String, String> params) {
		this.reportParams = params;
		return instance;
	}

	@Override
	public void uploadFile(String filePath, UploadCallback callback) {
		uploaderManager = UploaderCreator.get();
		if (!uploaderManager.isInitialized()) {
			UploadEnvironment env = new UploadEnvironment(this, LogConfig.getContext());
			uploaderManager.initialize(LogConfig.getContext(),
					new UploaderDependencyImpl(LogConfig.getContext(), env));
		}
		UploadTask task = new UploadTask(this);
		task.filePath = "motu-debug-log";
		task.category = ".log";
		// The action parameter is attached only when extraData is set, and carries that map
		// serialised to JSON text.
		if (extraData != null) {
			Map<String,String> params = new HashMap<String, String>();
			params.put("action",JSON.toJSON(extraData).toString());

			task.params = params;
		}

		// 拷贝一份文件到cahce目录下
		File reservedDir = new File(LogConfig.getLogDir() + File.separator + "tmp");
		if(!reservedDir.exists()){
			reservedDir.mkdirs();
		}
 
		File srcFile = new File(filePath);
		try {
			// Zipping works on a copy in the tmp folder, so the source file stays as it is; if the
			// copy throws IOException, the trace is printed and nothing is submitted.
			File temp = TLogUtils.copyFile(srcFile, new File(reservedDir,srcFile.getName()));
			String compressedPath = null;
			if(temp != null){
				compressedPath = zipFile(temp);
			}
			
			if (compressedPath != null) {
				task.name = compressedPath;
			} else {
				// With no zipped path, whether the copy or zipFile returned null, the unzipped
				// source path is uploaded instead and the failure is reported.
				task.name = filePath;
				// 记录压缩异常
				ResponseBuilder.sendResponse(65534, "", "7",
						reportParams, false, null);
			}
			this.uploaderTask = task;
			doUpload(task.name, callback);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void doUpload(String filePath, UploadCallback callback) {
		Log.i("TLog.LogFileUploaderImp", "the file " + filePath + " is addTask to the uploader thread!");
		// The task submitted is the stored uploaderTask; the filePath argument only appears in the
		// log line.
		uploaderManager.uploadAsync(this.uploaderTask, new UploadTaskListener(this, callback), null);

	}

	@Override
	public void cleanup() {
		if (uploaderTask != null && uploaderManager != null) {
			uploaderManager.cancelAsync(uploaderTask);
		}
	}
}
