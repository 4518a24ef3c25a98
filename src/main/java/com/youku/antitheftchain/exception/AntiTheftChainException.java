/*
 * Checked exception carrying only a message, thrown by AntiTheftChain.getCkey.
 */
package com.youku.antitheftchain.exception;

/**
 * No ckey could be made for a request.
 */
public class AntiTheftChainException extends Exception {
    public AntiTheftChainException(String message) {
        super(message);
    }
}
