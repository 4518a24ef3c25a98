/*
 * Same shape as YKNetwork$1, but it calls enqueueAsync on the dispatcher instead of enqueue.
 * callExecutor is read when run executes, not at construction.
 */
package com.youku.network;

class YKNetwork$2 implements Runnable {

    final NetworkCall this$0;
    final ResponseCallback val$callback;

    YKNetwork$2(NetworkCall networkcall, ResponseCallback responsecallback) {
        this.this$0 = networkcall;
        this.val$callback = responsecallback;
    }

    @Override
    public void run() {
        this$0.callExecutor.enqueueAsync(val$callback);
    }

}
