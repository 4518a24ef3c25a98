/*
 * Turns system audio-focus changes into actions on a BasePlayerPlugin, reading and writing its
 * player and resumeOnFocus fields directly. A transient loss pauses and marks playback for resume,
 * a regain resumes only if marked, and a permanent loss pauses and gives focus up.
 */
package com.youku.player2.plugin.baseplayer;

import android.media.AudioManager;

class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {

    final BasePlayerPlugin plugin;

    AudioFocusListener(BasePlayerPlugin me) {
        plugin = me;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        /*
       * AUDIOFOCUS_NONE = 0; AUDIOFOCUS_GAIN = 1;
       * AUDIOFOCUS_GAIN_TRANSIENT =2; AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK =3;
       * AUDIOFOCUS_LOSS = -1; AUDIOFOCUS_LOSS_TRANSIENT = -2;
       * AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK = -3;
       */
        switch (focusChange) {
            // Only a player that is currently playing sets resumeOnFocus, so a pause the user made
            // before the interruption is not undone on regain.
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                // Pause playback
                if (plugin.player.isPlaying()) {
                    plugin.resumeOnFocus = true;
                    plugin.pauseNoAd();
                    plugin.requestResumePlay();
                    plugin.player.pause();
                }
                break;
            case AudioManager.AUDIOFOCUS_GAIN:
                if (plugin.resumeOnFocus && !plugin.player.isPlaying()) {
                    // Clearing the flag first makes the resume one-shot: a later GAIN without a
                    // new transient loss does nothing.
                    plugin.resumeOnFocus = false;
                    plugin.player.play();
                }

                break;

            case AudioManager.AUDIOFOCUS_LOSS:
                if (plugin.player.isPlaying()) {
                    plugin.pauseNoAd();
                }
                // Abandoning also drops the plugin's helper and clears focusRequested, so the next
                // preparing or start event requests focus again.
                plugin.abandonAudioFocus();
                break;
            // Ducking losses (-3) and every other value are ignored, so playback continues
            // unchanged.
            default:
                break;
        }
    }
}
