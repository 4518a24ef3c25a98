/*
 * Tells every PlayerListener2 on the controller that playback completed when the task runs.
 */
package com.youku.playerservice;

class NotifyCompleteTask implements Callback2<Void> {

	private final PlayerController controller;

	NotifyCompleteTask(PlayerController controller) {
		this.controller = controller;
	}

	@Override
	public void onResult(Task<Void> task) {
		for (PlayerListener2 listener : controller.playEventListeners) {
			// Listeners get null for the MediaPlayer and must handle it.
			listener.onCompletion(null);
		}
	}
}
