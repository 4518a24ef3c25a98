/*
 * Carries an error with two integer arguments and an untyped payload to every PlayerEventListener
 * in the controller's infoListeners when the task runs; playEventListeners are not told.
 */
package com.youku.playerservice;

import android.media.MediaPlayer;

class ExtendedErrorTask implements Callback2<PlayerMessage> {
	private final PlayerController controller;
	private final MediaPlayer mediaPlayer;
	private final int what;
	private final int arg1;
	private final int arg2;
	private final Object payload;

	ExtendedErrorTask(PlayerController controller, MediaPlayer mediaPlayer, int what, int arg1, int arg2, Object payload) {
		this.controller = controller;
		this.mediaPlayer = mediaPlayer;
		this.what = what;
		this.arg1 = arg1;
		this.arg2 = arg2;
		this.payload = payload;
	}

	@Override
	public void onResult(Task<PlayerMessage> task) {
		// All five captured values reach each listener unchanged, and the task argument is
		// ignored.
		for (PlayerEventListener listener : controller.infoListeners) {
			listener.onError(mediaPlayer, what, arg1, arg2, payload);
		}
	}
}
