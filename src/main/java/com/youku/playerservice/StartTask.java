/*
 * Starts the controller's media player only from a state that allows it, after setting the current
 * and last state and calling the matching controller hook. Any other state is logged and ignored.
 */
package com.youku.playerservice;

import com.youku.log.DebugLog;
import com.youku.playerservice.util.PlayerLog;
import com.youku.uplayer.LogTag;

class StartTask implements Callback2<Void> {

	private final PlayerController controller;

	StartTask(PlayerController controller) {
		this.controller = controller;
	}

	@Override
	public void onResult(Task<Void> task) {
		DebugLog.debug(LogTag.TAG_PLAYER, "start");
		PlayerLog.debug("start");
		// From 9, the state and last state become 6 and onPrepareStart runs; from 2, 10 or 11,
		// both become 4 and onPreparing runs. In each case this happens before mediaPlayer.start.
		if (controller.currentState == 9) {
			controller.currentState = 6;
			controller.lastState = 6;
			controller.onPrepareStart();
			controller.mediaPlayer.start();
		} else if (controller.currentState == 2 || controller.currentState == 10
				|| controller.currentState == 11) {
			controller.currentState = 4;
			controller.lastState = controller.currentState;
			controller.onPreparing();
			controller.mediaPlayer.start();
		} else {
			DebugLog.error(LogTag.TAG_PLAYER, "start in wrong state, mCurrentState=" + controller.currentState + " mTargetState=" + controller.lastState);
		}
	}
}
