/*
 * Bridges the player library's OnLoadingStatusListenerNoTrack callbacks onto the controller,
 * passing each start and end of loading to the matching onNoTrack method with nothing added.
 */
package com.youku.playerservice;

import com.youku.uplayer.OnLoadingStatusListenerNoTrack;

class LoadingStatusAdapter implements OnLoadingStatusListenerNoTrack {

	final PlayerController controller;

	LoadingStatusAdapter(PlayerController controller) {
		this.controller = controller;
	}

	@Override
	public void onStartLoading() {
		controller.onNoTrackStartLoading();
	}

	@Override
	public void onEndLoading() {
		controller.onNoTrackEndLoading();
	}
}
