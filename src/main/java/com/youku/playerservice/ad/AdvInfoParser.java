/*
 * Turns a JSON string into a VideoAdvInfo with fastjson, then fills in fields on each ad entry in
 * its VAL list. Each entry gets the response's P as its POSITION and a 1-based INDEX. It also
 * takes LU as its RS when LU is non-empty.
 */
package com.youku.playerservice.ad;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

public class AdvInfoParser {
    /**
     * Returns null for null or empty input, and for input that fastjson rejects with a
     * JSONException after printing the stack trace.
     */
    public static VideoAdvInfo parseAdvInfo(String json) {
        if (TextUtils.isEmpty(json)) return null;

        try {
            VideoAdvInfo videoAdvInfo = JSONObject.parseObject(json, VideoAdvInfo.class);
            if (videoAdvInfo != null && videoAdvInfo.VAL != null) {
                for (int i=0; i<videoAdvInfo.VAL.size(); i++) {
                    AdvInfo info = videoAdvInfo.VAL.get(i);
                    info.POSITION = videoAdvInfo.P;
                    // With three entries in VAL, they get INDEX 1, 2 and 3 in list order.
                    info.INDEX = i + 1;
                    resolveSource(info);
                }
            }
            return videoAdvInfo;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void resolveSource(AdvInfo info) {
        // When LU is null or empty, RS keeps whatever value parsing gave it.
        if (!TextUtils.isEmpty(info.LU)){
            info.RS = info.LU;
        }
    }
}
