/*
 * Notified with each subtitle update the native player reports.
 */
package com.youku.uplayer;

/**
 * Callback of the native player (MediaPlayerProxy).
 */
public interface OnSubtitleListener {
    void onSubtitleUpdate(AssSubtitle subtitle);
}
