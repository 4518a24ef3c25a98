/*
 * Plain mtop data object for sending a command's result back. API_NAME and VERSION name the call,
 * and the setters fill appKey, appVersion and data.
 */
package com.taobao.tao.log.query;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * mtop request that sends the result of a command back to the log service.
 */
public class PutTaskResRequest implements IMTOPDataObject {
    public String API_NAME = "mtop.tlog.task.result.put";
    public String VERSION = "1.0";
    public String appKey;
    public String appVersion;
    public String data;

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setData(String data) {
        this.data = data;
    }
}
