/*
 * Creates threads named with a per-factory counter that starts at 0, each set to the priority
 * given to the constructor.
 */
package com.youku.network;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

class NetworkThreadFactory implements ThreadFactory {

    private final AtomicInteger threadCount = new AtomicInteger();
    private int priority;

    public NetworkThreadFactory(int priority){
        this.priority = priority;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        // Atomic, so concurrent pool growth never gives two threads the same number.
        int count = threadCount.getAndIncrement();
        Thread ret = new Thread(runnable, "NetWork PoolThread:" + count);
        ret.setPriority(priority);
        return ret;
    }
}
