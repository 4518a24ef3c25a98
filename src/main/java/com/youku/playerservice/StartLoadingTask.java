/*
 * Moves the controller to state 8, unless it is in state 4, and tells every PlayerListener2 that
 * loading started.
 */
package com.youku.playerservice;

class StartLoadingTask implements Callback2<Void> {

	private final PlayerController controller;

	StartLoadingTask(PlayerController controller) {
		this.controller = controller;
	}

	@Override
	public void onResult(Task<Void> task) {
		if (controller.currentState != 4)
			controller.currentState = 8;
		for (PlayerListener2 listener : controller.playEventListeners) {
			listener.onStartLoading();
		}
	}
}
