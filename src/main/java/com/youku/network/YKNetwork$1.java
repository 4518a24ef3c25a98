/*
 * Runnable that enqueues a NetworkCall's dispatcher with the given callback. callExecutor is read
 * only when run executes, so setCallListener must have run before then.
 */
package com.youku.network;

class YKNetwork$1 implements Runnable {

    final NetworkCall this$0;
    final ResponseCallback val$callback;

    YKNetwork$1(NetworkCall networkcall, ResponseCallback responsecallback) {
        this.this$0 = networkcall;
        this.val$callback = responsecallback;
    }

    @Override
    public void run() {
        this$0.callExecutor.enqueue(val$callback);
    }

}
