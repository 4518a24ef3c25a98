/*
 * Collects query values as strings in a LinkedHashMap, so insertion order is kept and a repeated
 * key replaces its value in the original position; HttpClient appends the joined result.
 */
package com.youku.cloud.utils.http;

import com.youku.cloud.utils.StringEncoder;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Query parameters of a request, in the order put.
 */
public class HttpParams {
    private final Map<String, String> params = new LinkedHashMap<>();

    public void put(String key, String value) {
        params.put(key, value);
    }

    public void put(String key, int value) {
        params.put(key, String.valueOf(value));
    }

    public void put(String key, long value) {
        params.put(key, String.valueOf(value));
    }

    /** key=value pairs joined with '&', values url-encoded; null values are left out. */
    public String toQueryString() {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (entry.getValue() == null) {
                continue;
            }
            // The separator goes before every written pair except the first, so a skipped null
            // never leaves a stray &.
            if (sb.length() > 0) {
                sb.append('&');
            }
            // Only values are encoded and keys go out as they are; put("q","a b") then put("n",2)
            // gives q=a+b&n=2.
            sb.append(entry.getKey()).append('=').append(StringEncoder.encode(entry.getValue()));
        }
        return sb.toString();
    }
}
