/*
 * Receives the HTTP response of the pause-ad request built in PreAdPlugin.requestAds, parses the
 * body with fastjson into an AdList and hands it to PreAdPlugin.onAdListLoaded. Each step of the
 * request (start, success, failure, cancel) also sends AdTracker a report with its own code.
 */
package com.youku.cloud.player.controls;

import com.alibaba.fastjson.JSON;
import com.youku.cloud.base.AdTracker;
import com.youku.cloud.module.AdList;
import com.youku.cloud.utils.AppContext;
import com.youku.cloud.utils.http.async.HttpCallback;

import java.util.List;
import java.util.Map;

class AdInfoCallback extends HttpCallback {
    final PreAdPlugin outer;

    AdInfoCallback(PreAdPlugin outer) {
        this.outer = outer;
    }

    @Override
    public void onRequestStart() {
        AdTracker.report(AppContext.getContext(), 1, 10, 100);
    }

    @Override
    public void onSuccess(int statesCode, Map<String, List<String>> headers, String content) {
        AdList adList = null;
        // A parse exception is swallowed and treated like a null result, so both lead to the
        // failure path below.
        try {
            adList = JSON.parseObject(content, AdList.class);
        } catch (Exception e) {
            adList = null;
        }
        if (adList != null) {
            outer.onAdListLoaded(adList);
            AdTracker.report(AppContext.getContext(), 2, 10, 200);
        } else {
            // A parse failure goes through onFailure with status -1, which picks the first branch
            // there, so it is reported apart from HTTP 4xx and other errors.
            onFailure(-1, null, "json反序列化失败", new Throwable("json反序列化失败"));
        }

    }

    @Override
    public void onFailure(int statesCode, Map<String, List<String>> headers, String content, Throwable error) {
        if( statesCode == -1 ) {
            AdTracker.report(AppContext.getContext(), 2, 10, 202);
        } else if( statesCode >= 400 && statesCode < 500 ){
            AdTracker.report(AppContext.getContext(), 2, 10, 205);
        } else {
            AdTracker.report(AppContext.getContext(), 2, 10, 201);
        }
    }

    @Override
    public void onCancelled() {
        AdTracker.report(AppContext.getContext(), 2, 10, 204);
    }
}
