/*
 * Receives network errors as Android MediaPlayer codes plus an index and a value.
 */
package com.youku.uplayer;

import android.media.MediaPlayer;

/**
 * Callback of the native player (MediaPlayerProxy).
 */
public interface OnNetworkErrorListener {
    void onError(MediaPlayer mp, int what, int extra, int index, Object value);
}
