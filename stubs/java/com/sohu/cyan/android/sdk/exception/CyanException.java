// Stand-in for the outside library Cyan comment SDK (com.sohu.cyan.android.sdk), which no registry serves.
package com.sohu.cyan.android.sdk.exception;

/** A failed comment-service call; error_msg says why (the server's error_msg, or a local reason). */
public class CyanException extends Exception {
    public String error_msg;

    public CyanException(String errorMsg) {
        super(errorMsg);
        this.error_msg = errorMsg;
    }

    public CyanException(String errorMsg, Throwable cause) {
        super(errorMsg, cause);
        this.error_msg = errorMsg;
    }
}
