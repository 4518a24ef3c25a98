/*
 * Checked exception carrying an int error code next to the message and cause.
 */
package com.ez.android.exception;

/**
 * A request or data error with the code the server (or the parser) gave.
 */
public class ApiException extends Exception {

    /**
     * Fixed at construction.
     */
    private final int code;

    public ApiException(int code, String message, Throwable cause) {
        super(message, cause);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
