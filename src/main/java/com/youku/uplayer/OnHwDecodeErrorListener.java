/*
 * Notified, with no arguments, when a hardware decode error happens.
 */
package com.youku.uplayer;

/**
 * Callback of the native player (MediaPlayerProxy).
 */
public interface OnHwDecodeErrorListener {
    void onHwDecodeError();
}
