/*
 * Thin static wrappers that send success, failure and counter events to AppMonitor; the command
 * code uses reportCounter for receipt and execution counts.
 */
package com.taobao.tao.log;

import com.alibaba.mtl.appmonitor.AppMonitor;

public class MonitorReporter {

    /**
     * 上报alarm类型消息
     */
    public static void reportAlarmSuccess(String module, String measure, String monitorPoint) {
        AppMonitor.Alarm.commitSuccess(module, measure, monitorPoint);
    }

    public static void reportAlarmFailure(String module, String measure, String monitorPoint, String errorMessage) {
        AppMonitor.Alarm.commitFail(module, measure, monitorPoint, errorMessage);
    }

    /**
     * 上报alarm类型成功消息
     */
    public static void reportSuccess(String module, String measure, String monitorPoint) {
        AppMonitor.Alarm.commitSuccess(module, measure, monitorPoint);
    }

    public static void reportAlarmFailureWithCode(String module, String measure, String monitorPoint, String errorMessage) {
        // Same as reportAlarmFailure but always sends the fixed error code "1".
        AppMonitor.Alarm.commitFail(module, measure, monitorPoint, "1", errorMessage);
    }

    /**
     * 上报counter类型消息
     */
    public static void reportCounter(String module, String measure, String monitorPoint) {
        // Each call adds 1.0 to the counter for the given module, measure and point.
        AppMonitor.Counter.commit(module, measure, monitorPoint, 1.0);
    }
}
