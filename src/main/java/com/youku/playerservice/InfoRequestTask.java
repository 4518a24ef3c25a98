/*
 * Starts the play-info request for one PlayVideoInfo when the task runs, and routes the
 * dispatcher's answer back to the controller through a RequestCallbackAdapter.
 */
package com.youku.playerservice;

/**
 * 请求播放信息
 */
class InfoRequestTask implements Callback2<PlayVideoInfo> {

	final PlayerController controller;
	final PlayVideoInfo playVideoInfo;
	final RequestDispatcher dispatcher;

	InfoRequestTask(PlayerController controller, RequestDispatcher dispatcher, PlayVideoInfo playVideoInfo) {
		this.controller = controller;
		this.dispatcher = dispatcher;
		this.playVideoInfo = playVideoInfo;
	}

	@Override
	public void onResult(Task<PlayVideoInfo> task) {
		// The adapter reaches the controller through this object, and the task argument is not
		// used.
		dispatcher.request(playVideoInfo, new RequestCallbackAdapter(this));
	}
}
