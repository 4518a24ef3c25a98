/*
 * Relays a basic player error, captured with its MediaPlayer and what/extra codes when the task is
 * built, to every PlayerListener2 on the controller once the task runs.
 */
package com.youku.playerservice;

import android.media.MediaPlayer;

class ErrorNotifyTask implements Callback2<PlayerMessage> {
	private final PlayerController controller;
	private final MediaPlayer mediaPlayer;
	private final int what;
	private final int extra;

	ErrorNotifyTask(PlayerController controller, MediaPlayer mediaPlayer, int what, int extra) {
		this.controller = controller;
		this.mediaPlayer = mediaPlayer;
		this.what = what;
		this.extra = extra;
	}

	@Override
	public void onResult(Task<PlayerMessage> task) {
		// The listener list is read when the task runs, not when it is built, and the task
		// argument is unused.
		for (PlayerListener2 listener : controller.playEventListeners) {
			listener.onError(mediaPlayer, what, extra);
		}
	}
}
