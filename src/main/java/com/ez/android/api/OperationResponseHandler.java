/*
 * Hands loopj answers, as decoded text, to two overridable hooks, together with the objects given
 * to the constructor, so one handler class can serve calls that need their own context passed
 * back. Both hooks do nothing unless they are overridden.
 */
package com.ez.android.api;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

import java.io.UnsupportedEncodingException;

/**
 * loopj handler that passes the answer as text, together with the objects given to its
 * constructor. An exception thrown by the success callback turns into a failure.
 */
public class OperationResponseHandler extends AsyncHttpResponseHandler {

    /**
     * Passed back to both hooks as given; it is an empty array when the constructor received no
     * arguments.
     */
    private final Object[] params;

    public OperationResponseHandler(Object... params) {
        this.params = params;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        String content = text(responseBody);
        try {
            onSuccess(statusCode, content, params);
        } catch (Exception e) {
            e.printStackTrace();
            // The failure hook receives the exception's message, which may be null.
            onFailure(statusCode, e.getMessage(), params);
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        // When there is no body the error's text is passed instead, or "null" when the error is
        // null too.
        onFailure(statusCode, responseBody != null ? text(responseBody) : String.valueOf(error), params);
    }

    private String text(byte[] body) {
        if (body == null) return "";
        try {
            return new String(body, getCharset());
        } catch (UnsupportedEncodingException e) {
            return new String(body);
        }
    }

    public void onSuccess(int statusCode, String content, Object[] params) throws Exception {
    }

    public void onFailure(int statusCode, String content, Object[] params) {
    }
}
