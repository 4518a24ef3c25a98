/*
 * Unchecked exception for decompression failures. Its four constructors only forward the message
 * and cause to RuntimeException, so callers need not declare it.
 */
package com.telvitia.common.exception;

public class DeCompressException extends RuntimeException {

    private static final long serialVersionUID = -5461570331072106576L;

    public DeCompressException() {
        super();
    }

    public DeCompressException(String message, Throwable throwable) {
        super(message, throwable);
    }

    public DeCompressException(String message) {
        super(message);
    }

    public DeCompressException(Throwable throwable) {
        super(throwable);
    }

}
