/*
 * Wraps AudioManager focus calls around one listener given at construction. requestFocus asks for
 * lasting focus on the music stream, and abandonFocus releases focus for that same listener.
 * Pairing the two calls on one instance is what lets the release match the request.
 */
package com.youku.player2.plugin.baseplayer;

import android.content.Context;
import android.media.AudioManager;

public class AudioFocusHelper {
    protected AudioManager.OnAudioFocusChangeListener focusListener = null;

    public AudioFocusHelper(AudioManager.OnAudioFocusChangeListener listener) {
        this.focusListener = listener;
    }

    public void requestFocus(Context context) {
        AudioManager audioMgr = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // The request's result is not checked, so callers cannot tell whether focus was granted.
        audioMgr.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN);
    }

    public void abandonFocus(Context context) {
        AudioManager audioMgr = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        audioMgr.abandonAudioFocus(focusListener);
    }
}
