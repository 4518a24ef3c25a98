/*
 * Describes a log-trace task: its mode, id, session, and a Strategy holding timing and query
 * settings. makeInfo builds it from an MTOP JSON response, taking taskId and session from the top
 * level and traceMode and strategy from the nested "data" object. isStop treats the task as ended
 * once the current time reaches the end time that Strategy computed at parse time.
 */
package com.taobao.tao.log.query;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class TaskStatusInfo implements IMTOPDataObject {

    private String session;

    private TraceMode traceMode;

    private String taskId;

    private Strategy strategy;

    /**
     * makeInfo never fills this field; only setExtension sets it.
     */
    private Map<String, Object> extension;

    public TraceMode getTraceMode() {
        return traceMode;
    }

    public void setTraceMode(TraceMode traceMode) {
        this.traceMode = traceMode;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    /**
     * Returns the stored map typed as Object.
     */
    public Object getExtension() {
        return extension;
    }

    public void setExtension(Map<String, Object> extension) {
        this.extension = extension;
    }

    public Strategy getStrategy() {
        return strategy;
    }

    public void setStrategy(Strategy strategy) {
        this.strategy = strategy;
    }

    public String getSession() {
        return session;
    }

    public boolean isStop() {
        // A missing strategy counts as stopped; otherwise the task stops once now is at or past
        // endTime.
        return strategy == null ? true : (strategy.endTime <= System.currentTimeMillis());
    }

    /**
     * Returns null for null input, for a JSONException while parsing, or for a missing or unknown
     * trace mode or data object.
     */
    public static TaskStatusInfo makeInfo(JSONObject json) {
        if (json == null) {
            return null;
        }
        try {
            JSONObject jsonObject = json.getJSONObject("data");
            TaskStatusInfo info = new TaskStatusInfo();
            // For example "realtime" becomes REALTIME; an unknown mode throws
            // IllegalArgumentException and a missing one throws NullPointerException, and either
            // makes makeInfo return null.
            info.traceMode = TraceMode.valueOf(jsonObject.getString("traceMode").toUpperCase());
            info.taskId = json.getString("taskId");
            info.session = json.getString("session");
            // A missing "strategy" object makes makeStrategy throw NullPointerException, which the
            // catch below turns into null; a JSONException inside makeStrategy leaves strategy
            // null instead, and isStop then reports true.
            info.strategy = Strategy.makeStrategy(jsonObject.getJSONObject("strategy"));
            return info;
        } catch (JSONException | IllegalArgumentException | NullPointerException e) {
            e.printStackTrace();
            return null;
        }
    }

    public enum TraceMode {
        /**
         * 实时全量日志模式
         */
        REALTIME,
        /**
         * 上一次日志模式
         */
        BATCH,
        OTHERS
    }

    public static class Strategy implements IMTOPDataObject {

        public TraceMode type;

        /**
         * Given in seconds; makeStrategy turns it into a millisecond end time.
         */
        public long returnTime;

        public long endTime;

        public int executeTimes;

        public int queryFrequency;

        public String security;

        public Object extension;

        public static Strategy makeStrategy(JSONObject json) {
            try {
                Strategy strategy = new Strategy();
                strategy.returnTime = json.getLong("returnTime");
                // For example, returnTime 60 parsed at time T gives endTime T + 60000 ms, so the
                // window counts from parse time.
                strategy.endTime = System.currentTimeMillis() + strategy.returnTime * 1000L;
                // A missing integer key unboxes null and throws NullPointerException, which this
                // catch doesn't handle, so it reaches the caller.
                strategy.executeTimes = json.getInteger("executeTimes");
                strategy.queryFrequency = json.getInteger("queryFrequency");
                strategy.security = json.getString("security");
                return strategy;
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        }
    }
}
