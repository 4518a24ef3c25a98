/*
 * Drains a ParcelableInputStream into a ByteArrayOutputStream kept on the NetworkListener, then
 * closes both streams. Under the listener's lock it checks whether a finish event has arrived. If
 * not, it marks the stream as finished; if so, it calls notifyResponse with that event and the
 * captured context.
 */
package com.youku.network.call;

import anetwork.channel.aidl.ParcelableInputStream;

import java.io.ByteArrayOutputStream;

import mtopsdk.network.util.NetworkUtils;

class NetworkListener$1 implements Runnable {
	final NetworkListener this$0;
	final ParcelableInputStream val$inputStream;
	final Object val$context;

	NetworkListener$1(NetworkListener networkListener, ParcelableInputStream parcelableInputStream, Object obj) {
		this.this$0 = networkListener;
		this.val$inputStream = parcelableInputStream;
		this.val$context = obj;
	}

	@Override
	public void run() {
		try {
			// A positive reported length presizes the buffer, so a length of 10240 gives a
			// 10240-byte initial capacity; zero or less falls back to the listener's
			// defaultBufferSize.
			int bufferSize = this.this$0.defaultBufferSize;
			if (this.val$inputStream.length() > 0) {
				bufferSize = this.val$inputStream.length();
			}
			this.this$0.outputStream = new ByteArrayOutputStream(bufferSize);
			// The stream is copied in 4096-byte chunks until read returns -1.
			byte[] buffer = new byte[4096];
			while (true) {
				int readed = this.val$inputStream.read(buffer);
				if (readed == -1) {
					break;
				}
				this.this$0.outputStream.write(buffer, 0, readed);
			}
		} catch (Exception e2) {
			// On an Exception the partial body is discarded by nulling the output stream, so the
			// closeQuietly call below receives null; the finish handshake still runs afterwards.
			this.this$0.outputStream = null;
			if (this.val$inputStream != null) {
				try {
					this.val$inputStream.close();
				} catch (Exception e3) {
				}
			}
			NetworkUtils.closeQuietly(this.this$0.outputStream);
			synchronized (this.this$0) {
				if (this.this$0.finishEvent == null) {
					this.this$0.streamFinished = true;
					return;
				} else {
					this.this$0.notifyResponse(this.this$0.finishEvent, this.val$context);
					return;
				}
			}
		} catch (Throwable th) {
			// A non-Exception Throwable closes the streams and is rethrown without the handshake,
			// so neither streamFinished nor notifyResponse is reached on that path.
			if (this.val$inputStream != null) {
				try {
					this.val$inputStream.close();
				} catch (Exception e4) {
				}
			}
			NetworkUtils.closeQuietly(this.this$0.outputStream);
			throw th;
		}
		if (this.val$inputStream != null) {
			try {
				this.val$inputStream.close();
			} catch (Exception e) {
			}
		}
		NetworkUtils.closeQuietly(this.this$0.outputStream);
		// Locking on the listener makes the finishEvent check and the streamFinished write one
		// step relative to any other code that locks the same listener.
		synchronized (this.this$0) {
			if (this.this$0.finishEvent == null) {
				this.this$0.streamFinished = true;
			} else {
				this.this$0.notifyResponse(this.this$0.finishEvent, this.val$context);
			}
		}
	}
}
