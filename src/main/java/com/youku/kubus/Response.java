/*
 * Plain result of EventBus.request; both fields are public and mutable, and the code is not
 * checked.
 */
package com.youku.kubus;

/**
 * The answer to a request: 200 with the body a subscriber gave, 404 when nobody answered.
 */
public class Response {
    public int code;
    public Object body;

    public Response(int code, Object body) {
        this.code = code;
        this.body = body;
    }
}
