/*
 * Runnable that calls handleFinish on the NetworkListener with the captured finish event and
 * context, so that work runs on whatever thread or executor the runnable is posted to.
 */
package com.youku.network.call;

import anetwork.channel.NetworkEvent;

class NetworkListener$2 implements Runnable {
	final NetworkListener this$0;
	final NetworkEvent.FinishEvent val$finishEvent;
	final Object val$context;

	NetworkListener$2(NetworkListener networkListener, NetworkEvent.FinishEvent finishEvent, Object obj) {
		this.this$0 = networkListener;
		this.val$finishEvent = finishEvent;
		this.val$context = obj;
	}

	@Override
	public void run() {
		this.this$0.handleFinish(this.val$finishEvent, this.val$context);
	}
}
