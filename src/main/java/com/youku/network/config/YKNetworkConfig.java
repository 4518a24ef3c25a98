package com.youku.network.config;

import android.text.TextUtils;

import com.taobao.orange.OrangeConfig;
import com.youku.httpcommunication.AccsWhitelist;
import com.youku.httpcommunication.Logger;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * network config
 */
public class YKNetworkConfig {
    private static boolean mainProcess;
    //default use OkHttp
    private static YKNetworkConfig$CallType defaultCallType = YKNetworkConfig$CallType.OKHTTP;
    private static volatile boolean mainProcessChecked = false;

    /**
     * Double-checked lazy init: the volatile flag is written after mainProcess, so a thread seeing
     * it true also sees the result; the check runs at most once.
     */
    private static boolean isMainProcess() {
        if (!mainProcessChecked) {
            synchronized (YKNetworkConfig.class) {
                if (!mainProcessChecked) {
                    mainProcess = AccsWhitelist.isMainProcess();
                    mainProcessChecked = true;
                }
            }
        }
        return mainProcess;
    }
    
    public static YKNetworkConfig$CallType getCallType(String url) {
        // This log reads the cached field before isMainProcess() runs, so the first call logs
        // false even in the main process.
        Logger.logVerbose("YKNetwork", "isMainProcess---"+mainProcess+"--url--:"+url);
        // Outside the main process every URL goes to OkHttp, ahead of the host and port rules.
        if (!isMainProcess()) {
            return YKNetworkConfig$CallType.OKHTTP;
        }
        if (TextUtils.isEmpty(url)) {
            return defaultCallType;
        }
        // a URL with an explicit port other than 80 goes through OkHttp
        if (hasCustomPort(url)) {
            return YKNetworkConfig$CallType.OKHTTP;
        }
        // hosts handled by the network SDK
        if (isNetworkSdkHost(url)) {
            return YKNetworkConfig$CallType.NETWORKSDK;
        }
        return defaultCallType;
    }

    private static boolean isNetworkSdkHost(String url) {
        try {
            URL u = new URL(url);
            String host = u.getHost();
            return AccsWhitelist.isNetworkSdkHost(host);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return false;
    }
    
    private static boolean hasCustomPort(String url) {
        boolean hasCustomPort = false;
        try {
            URL u = new URL(url);
            int port = u.getPort();
            hasCustomPort = (port != -1 && port != 80);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return hasCustomPort;
    }

    /**
     * get okhttp length limit from orange
     * @return the configured limit, or -1 if none
     */
    public static long getOkhttpLengthLimit() {
        long limit = -1;
        try {
            String limitStr = OrangeConfig.getInstance().getConfig("network_config", "okhttp_length_limit", ""+limit);
            // A non-numeric config value leaves limit at -1, meaning no limit.
            limit = Long.parseLong(limitStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return limit;
    }

    /**
     * need limit response-Length?
     * @param length response length
     * @param limit length limit, -1 for none
     * @return true if the length is above the limit
     */
    public static boolean exceedsLimit(long length, long limit) {
        // With limit 1000, length 1000 passes and 1001 exceeds.
        return (limit == -1) ? false : (length > limit);
    }
}
