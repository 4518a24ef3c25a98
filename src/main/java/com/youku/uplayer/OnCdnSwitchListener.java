/*
 * Notified, with no arguments, when the CDN is switched.
 */
package com.youku.uplayer;

/**
 * Callback of the native player (MediaPlayerProxy).
 */
public interface OnCdnSwitchListener {
    void onCdnSwitch();
}
