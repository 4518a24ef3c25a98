/*
 * Runnable that passes the NetworkListener's stored response to its callback, without checking the
 * callback for null.
 */
package com.youku.network.call;

class NetworkListener$3 implements Runnable {
	final NetworkListener this$0;

	NetworkListener$3(NetworkListener networkListener) {
		this.this$0 = networkListener;
	}

	@Override
	public void run() {
		this.this$0.callback.onResponse(this.this$0.response);
	}
}
