/*
 * Holds one decoded Retrofit envelope; success is derived from code rather than stored in a field
 * of its own.
 */
package com.ez.android.api;

/**
 * Envelope of every JSON answer of the Retrofit API, read by Gson:
 * {"code": 0, "message": "...", "data": ...}; code 0 means success, any other code is an error
 * whose text is in message. The same keys as {@link ApiResponse}.
 */
public class ResultClient<T> {

    public static final int CODE_OK = 0;

    /**
     * Starts at -1 so that an answer without a "code" key reads as a failure; Gson keeps this
     * initializer because it uses the no-arg constructor.
     */
    private int code = -1;
    private String message;
    private T data;

    public ResultClient() {
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public boolean isOk() {
        return code == CODE_OK;
    }

    /**
     * Marks the envelope as a success (code 0) or a generic failure (code -1).
     */
    public void setSuccess(boolean success) {
        // Overwrites the code the server sent, so a specific non-zero code is lost.
        code = success ? CODE_OK : -1;
    }
}
