/*
 * Builds the JSON reply for a pushed command and sends it through TLogUploader. The command id,
 * error code, message, payload and success flag come from the caller. Session, serialNumber,
 * taskId, userId and serviceId come from the extraParams map CommandHandler filled in, and app and
 * device values come from LogConfig.
 */
package com.taobao.tao.log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

/**
 * 回复服务器 json 数据结构
 *
 */
public class ResponseBuilder {

	public static void sendResponse(int commandId, String message, String errCode, Map<String, String> extraParams, boolean success, com.alibaba.fastjson.JSON object) {
		JSONObject result = new JSONObject();
		result.put("version", "1.0");//客户端-服务器通信协议版本
		result.put("appVersion", LogConfig.getAppVersion());//应用版本
		result.put("appkey", LogConfig.getAppKey());
		result.put("command", commandId);
		result.put("data", object); // 需要回复给服务端的数据
		result.put("session", extraParams == null ? "" : extraParams.get("session"));
		result.put("errCode", errCode); // 命令执行成功返回数字 0，执行失败返回错误码
		result.put("user", LogConfig.getUserNick());
		result.put("errMsg", message); // 命令执行错误信息，成功为空字符串
		// serialNumber and taskId go back as numbers; a map without those keys makes parseInt
		// throw, while a null map uses 0.
		result.put("serialNumber", Integer.parseInt((extraParams == null ? "0" : extraParams.get("serialNumber")))); //与command中serialNumber一致
		result.put("success", success);
		result.put("deviceId", LogConfig.getDeviceId());
		result.put("taskId", Integer.parseInt((extraParams == null ? "0" : extraParams.get("taskId"))));
		TLogUploader.getInstance().send(LogConfig.getContext(), extraParams == null ? "" : (String)extraParams.get("userId"), extraParams == null ? "" : extraParams.get("serviceId"), result, extraParams == null ? "" : extraParams.get("taskId"));
	}
}
