/*
 * Rebuilds the playlist from the controller's current play data with the media player's configured
 * PlaylistBuilder, and asks the player to switch to it.
 */
package com.youku.playerservice;

import com.youku.log.DebugLog;
import com.youku.uplayer.LogTag;

class SwitchDataSourceTask implements Callback2<Integer> {

	private final PlayerController controller;

	SwitchDataSourceTask(PlayerController controller) {
		this.controller = controller;
	}

	@Override
	public void onResult(Task<Integer> task) {
		DebugLog.debug(LogTag.TAG_PLAYER, "switchDataSource");
		String playlist = controller.mediaPlayer.getConfig().build(controller.currentPlayData);
		controller.mediaPlayer.requestDataSourceSwitch(playlist);
	}
}
