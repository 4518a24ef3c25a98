/*
 * Checked exception that carries only a message, so callers must catch or declare it.
 */
package com.youku.download;

/**
 * The video's download information is missing or unusable.
 */
public class DownInfoException extends Exception {
    public DownInfoException(String message) {
        super(message);
    }
}
