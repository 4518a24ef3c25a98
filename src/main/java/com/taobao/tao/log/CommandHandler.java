/*
 * Runs on the dispatcher's background looper and turns each queued Message into one handled
 * command. It parses the Bundle's "result" JSON, gathers userId, serviceId, serialNumber, taskId
 * and session into the extraParams map that every reply for that command reuses, and sends an
 * immediate receipt ack (65525). It then routes the command by its "command" id. Any exception is
 * printed and dropped, so one bad command leaves the looper running.
 */
package com.taobao.tao.log;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

class CommandHandler extends Handler {
	final CommandDispatcher dispatcher;
	
	CommandHandler(CommandDispatcher dispatcher, Looper looper) {
		super(looper);
		this.dispatcher = dispatcher;
	}
	
	@Override
	public void handleMessage(Message msg) {
		try {
			Bundle b = msg.getData();
			String result = b.getString("result", null);
			String userId = b.getString("userId", null);
			// Bundle.getString also returns the default when a null value was stored, so a null
			// serviceId from postResult becomes "mtop".
			String serviceId = b.getString("serviceId", "mtop");
			if (result == null) {
				return;
			}
			JSONObject command = JSON.parseObject(result);
			if (command == null) {
				return;
			}
			// 读出命令重要信息
			int serialNumber = command.getIntValue("serialNumber");
			int taskId = command.getIntValue("taskId");
			int cmdId = command.getInteger("command");
			String session = command.getString("session");
			Map<String, String> extraParams = new HashMap<String, String>();
			extraParams.put("userId", userId);
			extraParams.put("serviceId", serviceId);
			// Numbers are stored as strings, and ResponseBuilder turns them back with
			// Integer.parseInt.
			extraParams.put("serialNumber", serialNumber+"");
			extraParams.put("taskId", taskId+"");
			extraParams.put("session", session);
			ResponseBuilder.sendResponse(65525, "", "0", extraParams, true, null);
            //上报monitor已收到下发命令
        	MonitorReporter.reportCounter("tlog_monitor_module", "tlog_command_receiver", "commandID : " + cmdId);
			// An unknown command id matches no case, so only the receipt ack goes out.
			switch(cmdId) {
			case 1:
				CommandDispatcher.handleUploadCommand(command, extraParams);
				break;
			case 3:
				// The full command JSON is broadcast to any receiver registered for this action
				// before it is applied here.
				Intent intent = new Intent("tlog_multi_process_message");
				Bundle bundle = new Bundle();
				bundle.putInt("command", 3);
				bundle.putString("data", command.toJSONString());
				intent.putExtras(bundle);
				LogConfig.getContext().sendBroadcast(intent);

				dispatcher.handleRecordingCommand(command, extraParams);
				break;
			case 13:
				dispatcher.handleNoopCommand(command, extraParams);
				break;
			case 65533:
				dispatcher.handleBatchCommand(command, extraParams);
				break;
			case 9:
				dispatcher.handleTraceCommand(command, extraParams);
				break;
			case 11:
				dispatcher.handleStrategyCommand(command, extraParams);
				break;
			case 65530:
                dispatcher.handleFlushCommand(command, extraParams);
                break;
            case 65526:
                dispatcher.handleServiceCommand(command, extraParams);
                break;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
