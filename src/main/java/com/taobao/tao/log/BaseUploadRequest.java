/*
 * Upload requests store the API name, priority and extras map on each request call, then pass the
 * API name, priority and JSON body to the subclass's execute and return its result.
 */
package com.taobao.tao.log;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

public abstract class BaseUploadRequest {
    private int priority;
    private String api;
    private Map<String, String> extras;

    public abstract boolean execute(String str, int i, JSONObject jSONObject);

    public boolean request(String str, int i, JSONObject jSONObject, Map<String, String> map) {
        this.extras = map;
        this.api = str;
        this.priority = i;
        return execute(str, i, jSONObject);
    }
}
