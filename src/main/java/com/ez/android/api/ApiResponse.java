/*
 * Wraps one JSON answer of the loopj API and reads its code, message and data once, at
 * construction. A null JSON object is replaced by an empty one, which yields code -1, no message,
 * no data and ok false. Failures without a body use the second constructor. Callers may later
 * change message and ok without touching the stored JSON.
 */
package com.ez.android.api;

import org.json.JSONObject;

/**
 * Envelope of the JSON answers of the loopj API, on org.json:
 * {"code": 0, "message": "...", "data": object|array|string}. Code 0 means success; any other
 * code is an error (2001 token expired, 1020 quick-register needed, ...) whose text is in
 * message. The same keys as {@link ResultClient}.
 */
public class ApiResponse {

    public static final String KEY_CODE = "code";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_DATA = "data";

    private final JSONObject json;
    private final int errorCode;
    private final Object data;
    private String message;
    private boolean ok;

    public ApiResponse(JSONObject json) {
        this.json = json == null ? new JSONObject() : json;
        // A missing or non-numeric code reads as -1, so such an answer is never ok.
        this.errorCode = this.json.optInt(KEY_CODE, -1);
        this.message = this.json.optString(KEY_MESSAGE, null);
        this.data = this.json.opt(KEY_DATA);
        // Derived once here; after that only setOk changes it, and errorCode keeps the value that
        // was received.
        this.ok = errorCode == 0;
    }

    /**
     * A failure that never reached a parsable answer (network error, bad body).
     */
    public ApiResponse(int errorCode, String message) {
        this.json = new JSONObject();
        this.errorCode = errorCode;
        this.message = message;
        this.data = null;
        this.ok = false;
    }

    /**
     * The "data" value: a JSONObject, a JSONArray, a String or null.
     */
    public Object getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public boolean isOk() {
        return ok;
    }

    public void setOk(boolean ok) {
        this.ok = ok;
    }

    /**
     * The whole answer as received, for caching; the constructor reads it back.
     */
    public String toJSONStirng() {
        // Returns the JSON as received, so changes made through setMessage or setOk do not appear
        // in it.
        return json.toString();
    }
}
