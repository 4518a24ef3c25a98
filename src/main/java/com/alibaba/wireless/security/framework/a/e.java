/*
 * Unchecked wrapper whose only state is its cause, letting a checked failure pass through code
 * that declares no exceptions.
 */
package com.alibaba.wireless.security.framework.a;

/**
 * Unchecked failure of a reflective call made through d; carries the original exception as cause.
 */
public class e extends RuntimeException {

    public e(Throwable cause) {
        super(cause);
    }
}
