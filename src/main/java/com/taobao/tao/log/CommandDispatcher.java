/*
 * Runs remote log-control commands. postResult queues a raw command string, with its user and
 * service ids, onto one background HandlerThread, while the handle methods act on commands already
 * parsed into JSON. Each handler reads the command's "data" value and changes shared log state:
 * the upload reporter, settings and preferences, the id generator, the upload config, uploader
 * tasks or registered services. Most handlers reply through ResponseBuilder with status "0" for
 * success and "2" for bad or failing input. The batch handler feeds nested commands back through
 * postResult, so they run later on the handler thread in the order posted.
 */
package com.taobao.tao.log;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.tao.log.cache.AssistDataWriter;
import com.taobao.tao.log.idgen.IdGenerator;
import com.taobao.tao.log.upload.LogFileEventReporter;
import com.taobao.tao.log.upload.UploadConfig;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommandDispatcher {
	private Handler handler;
	private HandlerThread handlerThread;
	/**
	 * Created lazily by getInstance, which takes no lock itself; postResult holds the class lock
	 * while it calls getInstance.
	 */
	private static CommandDispatcher instance;
	
	private CommandDispatcher() {}
	
	/**
	 * The first call builds the dispatcher and starts its handler thread, so every later message
	 * goes to the same looper.
	 */
	protected static CommandDispatcher getInstance() {
		if (instance == null) {
			instance = new CommandDispatcher();
			instance.initHandler();
		}
		return instance;
	}

	private void initHandler() {
		// The thread must be started before getLooper is called, because the looper only exists
		// once the thread runs.
		handlerThread = new HandlerThread("tlog-command-pareser", 19);
		handlerThread.start();
		handler = new CommandHandler(this, handlerThread.getLooper());
	}
	
	/**
	 * An empty or null result is dropped before any message is built. Otherwise the three strings
	 * travel in the message Bundle under the keys "result", "userId" and "serviceId" to the
	 * handler thread.
	 */
	public synchronized static void postResult(String result, String userId, String serviceId) {
		if (TextUtils.isEmpty(result)) {
			return;
		}
		Message message = Message.obtain();
		Bundle b = new Bundle();
		b.putString("result", result);
		b.putString("userId", userId);
		b.putString("serviceId", serviceId);
		message.setData(b);
		getInstance().handler.sendMessage(message);
	}

	/**
	 * Collects matching log files from every entry of the "data" array into the shared reporter,
	 * then uploads them once for all entries. A null command or missing array returns without any
	 * response.
	 */
	static void handleUploadCommand(JSONObject command, Map<String, String> extraParams) {
		if (command == null) {
			return;
		}

		JSONArray files = command.getJSONArray("data");
		if (files == null) {
			return;
		}

		// 如果是需要上传文件
		LogFileEventReporter reporter = LogFileEventReporter.getInstance(LogConfig.getContext());
        // 设置一些临时数据，在后续发送请求等操作的时候使用
		reporter.setExtraParams(extraParams);

		for (int i= 0; i <files.size(); i++) {
			JSONObject data = files.getJSONObject(i);
			String filePrefix = data.getString("fileName");
			int numOfDay = data.getIntValue("numberOfDay");
			// Every entry calls setNetworkRequired on the same reporter, so the last accepted
			// entry decides the value.
			boolean network = data.containsKey("network") ? data.getBoolean("network") : false;
			String filePath = data.containsKey("filePath") ? data.getString("filePath") : null;
			String day = data.getString("day");
			// A "day" such as "a,b" becomes {"a","b"}, and these tokens narrow each of the file
			// listings below.
			String[] days = TextUtils.isEmpty(day) ? null : day.split(",");
			
			// An entry needs a prefix and either numberOfDay of at least 1 or a day list. For
			// example, numberOfDay 0 with an empty day is rejected with status "2" and skipped,
			// while numberOfDay 0 with day "a,b" is accepted.
			if (TextUtils.isEmpty(filePrefix) || (numOfDay < 1 && TextUtils.isEmpty(day))) {
				ResponseBuilder.sendResponse(2, "the params are wrong!", "2", extraParams, false, null);
				continue;
			} else {
				ResponseBuilder.sendResponse(2, "", "0", extraParams, true, null);
			}
				
			List<String> tlogFiles = TLogUtils.listLogFilesWithLimit(filePrefix, numOfDay, days);
			
			if (tlogFiles != null && tlogFiles.size() > 0) {
				// 设置需要上传的文件名及类型
				reporter.addFiles(tlogFiles);
			}
			List<String> extFiles = TLogUtils.listExternalLogFiles(filePrefix, numOfDay, days);
			if (extFiles != null && extFiles.size() > 0) {
				// 设置需要上传的文件名及类型
				reporter.addFiles(extFiles);
			}
			List<String> extDFiles = TLogUtils.listFilesByDate(LogConfig.getAssistDataDir(), days);
			if (extDFiles != null && extDFiles.size() > 0) {
				// Buffered assist data is flushed before its dated files are queued, so the files
				// hold what was written up to this point.
				AssistDataWriter.getInstance().flush();
				reporter.addFiles(extDFiles);
			}
			if (!TextUtils.isEmpty(filePath)) {
				// 设置需要上传的文件名及类型
				reporter.addFile(filePath);
			}
			reporter.setNetworkRequired(network);
		}
	
			// 通知准备 log 文件上传
			Logger.infoJoined("TLog.TLogCommandPareser", "There is ", Integer.toString(reporter.getCount()), " files match condition to upload!");
			
		// Status "3" is sent when no entry produced a file. Otherwise the count is reported first
		// and the upload then starts.
		if (reporter.getCount() == 0) {
			ResponseBuilder.sendResponse(2, "there are not files matching the condition", "3", extraParams, false, null);
			Logger.info("TLog.TLogCommandPareser", "There is not log files to upload");
		} else {
			JSONObject jo = new JSONObject();
			jo.put("content", "There are " + reporter.getCount() + " files to upload!");
			ResponseBuilder.sendResponse(65534, "", "0", extraParams, true, jo);
			reporter.upload();
	        //上报monitor指令被成功执行
        	MonitorReporter.reportCounter("tlog_monitor_module", "tlog_command_execute", "commandID : 1");
		}
	}
	
	/**
	 * Turns log recording on, or wipes it, from the fields of "data", keeping both the in-memory
	 * settings and the default SharedPreferences in step.
	 */
	final void handleRecordingCommand(JSONObject command, Map<String, String> extraParams) {
		Logger.info("TestCostTime", "StartRecording Command is : " + command.toString());
		JSONObject data = command.getJSONObject("data");
		if (data != null) {
			SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(
	        		LogConfig.getContext()).edit();
			boolean destroy = data.getBoolean("tlog_destroy");
			boolean enabled = data.getBoolean("tlog_switch");
			String tlogLevel = data.getString("tlog_level");
			String tlogModule = data.getString("tlog_module");
			Integer tlogEndtime = data.getInteger("tlog_endtime");

			LogSettings settings = LogConfig.getSettings();
			
			// With no settings object, the method returns without sending any response.
			if (settings == null) {
				return;
			}
			
			// The destroy path clears logs, sets enabled true and upload false, and stores the
			// switch as false. It replies and stops before the level, module and end-time fields
			// are read.
			if (destroy) {
				LogConfig.clearLogs();
				settings.setEnabled(true);
				settings.setUploadEnabled(false);

				editor.putBoolean("tlog_switch", false);
				editor.apply();
				ResponseBuilder.sendResponse(4, "", "0", extraParams, true, null);
				return;
			}
			settings.setEnabled(false);
			settings.setUploadEnabled(enabled);
			editor.putBoolean("tlog_switch", enabled);

			if (!TextUtils.isEmpty(tlogLevel)) {
				settings.setLogLevel(tlogLevel);
				editor.putString("tlog_level", tlogLevel);
			} else {
				// An empty level leaves the in-memory level unchanged, but "ERROR" is stored as
				// the saved level.
				editor.putString("tlog_level", "ERROR");
			}
			if (!TextUtils.isEmpty(tlogModule)) {
				settings.setLevels(TLogUtils.parseLevelConfig(tlogModule));
				editor.putString("tlog_module", tlogModule);
			} else {
				editor.putString("tlog_module", "");
			}

			// tlog_endtime counts seconds from now and is capped at 24 hours. For example, 3600
			// gives now+3,600,000 ms. A value of 100000 gives now+100,000,000 ms, which is past
			// the 86,400,000 ms cap, so the cap is used. A value of 0 or less gives a time not
			// after now, so recording ends at once.
			if (tlogEndtime != null) {
				long end = System.currentTimeMillis() + tlogEndtime * 1000L;
				long todayEnd = System.currentTimeMillis() + 86400000L;
				if (end > System.currentTimeMillis() && end < todayEnd) {
					settings.setEndTime(end);
					editor.putLong("tlog_endtime", end);
				} else if (end >= todayEnd) {
					settings.setEndTime(todayEnd);
					editor.putLong("tlog_endtime", todayEnd);
				} else {
					// 非法的结束时间，本次立即关闭记录
					settings.setEndTime(System.currentTimeMillis());
					editor.putLong("tlog_endtime", System.currentTimeMillis());
				}
			} else {
				// With no end time given, recording runs for 24 hours from now.
				long todayEnd = System.currentTimeMillis() + 86400000L;
				settings.setEndTime(todayEnd);
				editor.putLong("tlog_endtime", todayEnd);
			}

			editor.putString("tlog_version", TLogUtils.getAppVersion(LogConfig.getContext()));

			// apply writes the preference edits in the background; the in-memory settings were
			// already changed above.
			editor.apply();

			JSONObject jo = new JSONObject();
			jo.put("tlog_module", settings.getLevel(null));
			// The reply carries the received "data" object.
			ResponseBuilder.sendResponse(4, "", "0", extraParams, true, data);
            //上报monitor指令被成功执行
        	MonitorReporter.reportCounter("tlog_monitor_module", "tlog_command_execute", "commandID : 3");
		} else {
			ResponseBuilder.sendResponse(4, "the param is null!", "2", extraParams, false, null);
		}
	}
	
	/**
	 * Re-queues nested commands through postResult. Any exception, such as a missing data object,
	 * or a null command ends with status "2".
	 */
	final void handleBatchCommand(JSONObject command, Map<String, String> extraParams) {
		
		try {
			if (command != null) {
				JSONObject data = command.getJSONObject("data");
				String commandsOrder = data.getString("orderBy");
				JSONArray commands = data.getJSONArray("commands");
				
				String[] orderBy = null;
				if (!TextUtils.isEmpty(commandsOrder)) {
					orderBy = commandsOrder.split(",");
				}
				// With no "orderBy", each command is posted as it comes with service id "mtop".
				// When orderBy is present but its count differs from the command count, or there
				// are no commands, nothing is posted, but the success reply below is still sent.
				if (commands == null || commands.size() <= 0 || orderBy == null || orderBy.length<=0 || commands.size() != orderBy.length) {
					if (orderBy == null || orderBy.length == 0) {
						for (int i=0; commands != null && i<commands.size(); i++) {
							Object task = commands.get(i);
							CommandDispatcher.postResult(task.toString(), null, "mtop");
						}
					}
				} else {
					// For each serial number in orderBy, the first command with that serialNumber
					// is posted. For example, "2,1" posts serial 2 before serial 1. A serial with
					// no matching command is skipped.
					for (int i=0; i< orderBy.length; i++) {
						String order = orderBy[i];
						for (int j=0; j<commands.size(); j++) {
							JSONObject task = (JSONObject)commands.getJSONObject(j);
							String taskSerialNum = task.getString("serialNumber");
							if (order.equals(taskSerialNum)) {
								CommandDispatcher.postResult(task.toString(), null, extraParams.get("serviceId"));
								break;
							}
						}
					}
				}
				JSONObject jo = new JSONObject();
				jo.put("content", "命令解释执行成功");
				ResponseBuilder.sendResponse(65534, "", "0", extraParams, true, jo);
                //上报monitor指令被成功执行
        		MonitorReporter.reportCounter("tlog_monitor_module", "tlog_command_execute", "commandID : 65533");
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		ResponseBuilder.sendResponse(65534, "", "2", extraParams, false, null);
	}
	
	/**
	 * Seeds the id generator with the given prefix and timestamp. A missing data object or
	 * timestamp throws inside the try, and the failure reply "2" below is sent.
	 */
	final void handleTraceCommand(JSONObject command, Map<String, String> extraParams) {
		if (command != null) {
			try {
				JSONObject data = command.getJSONObject("data");
				String prefix = data.getString("prefix");
				long t = data.getLong("timestamp");
				String traceModules = data.getString("traceModules");
				IdGenerator.getInstance().initialize(prefix, t);
				ResponseBuilder.sendResponse(10, "", "0", extraParams, true, null);
                //上报monitor指令被成功执行
        		MonitorReporter.reportCounter("tlog_monitor_module", "tlog_command_execute", "commandID : 9");
				return;
			} catch (Exception e) { }
		}
		ResponseBuilder.sendResponse(10, "", "2", extraParams, false, null);
	}
	
	/**
	 * The extra params are stored on the upload config before the model is checked, so the reset
	 * path also keeps them.
	 */
	final void handleStrategyCommand(JSONObject command, Map<String, String> extraParams) {
		if (command != null) {
			try {
				JSONObject data = command.getJSONObject("data");
				UploadConfig uploadConfig = UploadConfig.getInstance();
				uploadConfig.setExtraParams(extraParams);
				String model = data.getString("model");
				// Any model other than "realtime" resets the upload config and returns without a
				// reply. A realtime model with an empty strategy still gets a success reply.
				if (model != null && model.equals("realtime")) {
					JSONObject strategy = data.getJSONObject("strategy");
					if (strategy != null && strategy.size() > 0) {
						Map<String, Integer> configs = new HashMap<String, Integer>(strategy.size());
						// A missing interval, logNum or logSize is stored as -1.
						configs.put("interval", strategy.getInteger("interval") == null ? -1 : strategy.getInteger("interval"));
						configs.put("logNum", strategy.getInteger("logNum") == null ? -1 : strategy.getInteger("logNum"));
						configs.put("logSize", strategy.getInteger("logSize") == null ? -1 : strategy.getInteger("logSize"));
						JSONArray arr = strategy.getJSONArray("network");
						String[] networks = null;
						if (arr != null) {
							networks = new String[arr.size()];
							for (int i=0; i< arr.size(); i++) {
								String type = arr.getString(i);
								networks[i] = type;
							}
						}
						// A missing retryTimes or duration fails to unbox and throws, which leads
						// to the "2" reply. The retryTimes value is passed to setLogLevel.
						int level = strategy.getInteger("retryTimes");
						long duration = strategy.getLong("duration");
						uploadConfig.setMaxTimeMillis(duration);
						uploadConfig.setNetworkTypes(networks);
						uploadConfig.applyConfig(configs);
						uploadConfig.setLogLevel(level);
						uploadConfig.start();
					}
					ResponseBuilder.sendResponse(12, "", "0", extraParams, true, null);
	                //上报monitor指令被成功执行
        			MonitorReporter.reportCounter("tlog_monitor_module", "tlog_command_execute", "commandID : 11");
					return;
				} else {
					uploadConfig.reset();
					return;
				}
			} catch (Exception e) { }
		}
		ResponseBuilder.sendResponse(12, "", "2", extraParams, false, null);
	}

    /**
     * Clears the uploader's task status. Any exception is ignored, and no reply is sent.
     */
    final void handleFlushCommand(JSONObject command, Map<String, String> extraParams) {
        try {
            TLogUploader.getInstance().clearTaskStatus();
        } catch (Exception e) { }
    }
	
	/**
	 * Forwards the command to the upload service registered under serviceName. An unknown service,
	 * a false result or any exception gives status "2". The monitor counter is reported on both
	 * paths.
	 */
	final void handleServiceCommand(JSONObject command, Map<String, String> extraParams) {
		boolean result = false;
		if (command != null) {
			try {
				JSONObject data = command.getJSONObject("data");
				String serviceName = data.getString("serviceName");
				int cmdID = data.getInteger("commandID");
				BaseUploadRequest upReq = LogConfig.getService(serviceName);
				if (upReq != null) {
					result = upReq.request(serviceName, cmdID, data, extraParams);
				}
			} catch (Exception e) { }
		}
		if (result) {
			ResponseBuilder.sendResponse(65527, "", "0", extraParams, true, null);
		} else {
			ResponseBuilder.sendResponse(65527, "", "2", extraParams, false, null);
		}
		//上报monitor指令已执行
        MonitorReporter.reportCounter("tlog_monitor_module", "tlog_command_execute", "commandID : 65526");
	}
	
	/**
	 * Accepts the command and does nothing, sending no reply.
	 */
	final void handleNoopCommand(JSONObject command, Map<String, String> extraParams) {
		
	}
}
