/*
 * Reports the video-info step as done to the controller's statistics when they exist, records a
 * trace mark, then calls controller.start.
 */
package com.youku.playerservice;

import com.youku.log.DebugLog;
import com.youku.uplayer.LogTag;

class PrepareAndStartTask implements Callback2<Void> {

	private final PlayerController controller;

	PrepareAndStartTask(PlayerController controller) {
		this.controller = controller;
	}

	@Override
	public void onResult(Task<Void> task) {
		DebugLog.debug(LogTag.TAG_PLAYER, "播放信息获取成功+2");
		// statistics may be null; the trace mark and start still run.
		if (controller.statistics != null)
			controller.statistics.onVideoInfoGettedDone();
		PlayFlowTrace.mark("prepareAndStartPlayVideo");
		controller.start();
	}
}
