/*
 * Names each new thread with a sequence number starting at 1. The number is counted atomically so
 * concurrent calls get distinct numbers. Priority and daemon status are inherited from the
 * creating thread.
 */
package com.youku.network;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

final class YoukuThreadFactory implements ThreadFactory {
    private final AtomicInteger sequence = new AtomicInteger(1);

    YoukuThreadFactory() {}

    @Override
    public Thread newThread(Runnable r) {
        return new Thread(r, "YoukuAsyncTask #" + sequence.getAndIncrement());
    }
}
