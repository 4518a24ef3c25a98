/*
 * Carries every setting for one request: url, host, action, app key, timeouts, method, redirect
 * flag, and several parameter and header maps. It also holds Mtop API fields such as name,
 * version, data and protocol. Fields start with defaults, such as 10000 for each timeout, GET,
 * UTF-8 and a data body of "{}". Many fields have only getters in this class, so they keep those
 * defaults or null. getApiKey joins the API name and version into one key when both are present.
 */
package com.youku.network;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.common.util.StringUtils;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.ProtocolEnum;
import mtopsdk.mtop.intf.Mtop;

public class RequestConfig {
    private String action;
    private String url;
    private String host;
    private String appKey;
    private int connectTimeout = 10000;
    private int readTimeout = 10000;
    private String charset = "UTF-8";
    private boolean followRedirect = true;
    /**
     * retryTimes and maxRetries are separate fields, both 2, and neither has a setter in this
     * class.
     */
    private int retryTimes = 2;

    private Map<String, String> queryParams = new HashMap<String, String>();
    private Map<String, String> formParams = new HashMap<String, String>();
    /**
     * Unlike the other maps this one starts null, and it has no setter in this class.
     */
    private Map<String, String> headers;
    private String namespace;
    /**
     * Defaults to an empty JSON object.
     */
    private String data = "{}";
    private String apiName;
    private String apiVersion;
    private ProtocolEnum protocol;
    private boolean needEcode;
    private boolean needSession;
    private String sessionId;
    private String token;
    private String traceId;
    private boolean sslEnabled;
    private boolean gzipEnabled;
    private int cacheTime = -1;
    private String ext;
    private String pageName;
    private Mtop mtop;
    private Map<String, String> extHeaders = new HashMap<String, String>();
    private int maxRetries = 2;
    private int socketTimeout = 10000;
    private int writeTimeout = 10000;
    private String method = "GET";
    /**
     * setMethod changes only the method string, and this field has no setter, so getMethodEnum
     * keeps returning GET.
     */
    private MethodEnum methodEnum = MethodEnum.GET;
    private RawPayload responseData;
    private Map<String, String> extraParams = new HashMap<>();

    /**
     * Same as the constructor; every field starts at the default declared above.
     */
    public static RequestConfig create(){
        return new RequestConfig();
    }

    public String getAction(){
        return action;
    }

    public void setAction(String action){
        this.action = action;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public void setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    public void setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public boolean isFollowRedirect() {
        return followRedirect;
    }

    public void setFollowRedirect(boolean followRedirect) {
        this.followRedirect = followRedirect;
    }

    public int getRetryTimes() {
        return retryTimes;
    }

    /**
     * Returns the live map, so changes the caller makes there apply to this request.
     */
    public Map<String, String> getQueryParams() {
        return queryParams;
    }

    public void addQueryParam(String key, String value) {
        // A repeated key replaces the earlier value.
        queryParams.put(key, value);
    }

    public Map<String, String> getFormParams() {
        return formParams;
    }

    public String getNamespace() {
        return namespace;
    }

    public String getCharset() {
        return charset;
    }

    public String getApiName() {
        return apiName;
    }

    public void setApiName(String name) {
        apiName = name;
    }

    public String getApiVersion() {
        return apiVersion;
    }

    public void setApiVersion(String apiVersion) {
        this.apiVersion = apiVersion;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public boolean isNeedEcode() {
        return needEcode;
    }

    public void setNeedEcode(boolean needEcode) {
        this.needEcode = needEcode;
    }

    public boolean isNeedSession() {
        return needSession;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public ProtocolEnum getProtocol() {
        return protocol;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getToken() {
        return token;
    }

    public String getTraceId() {
        return traceId;
    }

    public int getCacheTime() {
        return cacheTime;
    }

    public String getExt() {
        return ext;
    }

    public String getPageName() {
        return pageName;
    }

    public boolean isSslEnabled() {
        return sslEnabled;
    }

    public boolean isGzipEnabled() {
        return gzipEnabled;
    }

    public Mtop getMtop() {
        return mtop;
    }

    public String getApiKey() {
        // Both name and version must pass StringUtils.isBlank checks; if either fails, the key is
        // null.
        boolean checkApi = !StringUtils.isBlank(apiName) && !StringUtils.isBlank(apiVersion);
        if (checkApi) {
            return StringUtils.concatStr2LowerCase(apiName, apiVersion);
        } else {
            return null;
        }
    }

    /**
     * Live map that addExtHeader writes into, so the caller sees later additions.
     */
    public Map<String, String> getExtHeaders() {
        return extHeaders;
    }

    public void addExtHeader(String key, String value) {
        extHeaders.put(key, value);
    }

    public Map<String, String> getExtraParams() {
        return extraParams;
    }

    public int getMaxRetries() {
        return maxRetries;
    }

    public int getSocketTimeout() {
        return socketTimeout;
    }

    public void setSocketTimeout(int socketTimeout) {
        this.socketTimeout = socketTimeout;
    }

    public int getWriteTimeout() {
        return writeTimeout;
    }

    public void setWriteTimeout(int writeout) {
        this.writeTimeout = writeout;
    }

    public MethodEnum getMethodEnum() {
        return methodEnum;
    }

    /**
     * The field has no setter in this class.
     */
    public RawPayload getResponseData() {
        return responseData;
    }
}
