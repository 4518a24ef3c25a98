/*
 * Supplies shared thread pools for network work. A one-thread scheduled executor is built when the
 * class loads, and a general pool is built on the first getExecutor call. Both use
 * NetworkThreadFactory with priority 5, which equals Thread.NORM_PRIORITY.
 */
package com.youku.network;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class NetworkExecutors{
    private static ScheduledExecutorService scheduledExecutor;
    /**
     * volatile so the double-checked lock in getExecutor publishes a fully built pool to other
     * threads.
     */
    private static volatile ThreadPoolExecutor executor = null;
    private static int threadPriority = 5;

    static {
        scheduledExecutor = new ScheduledThreadPoolExecutor(1, new NetworkThreadFactory(threadPriority));
    }

    public static ThreadPoolExecutor getExecutor(){
        if(executor == null){
            synchronized (NetworkExecutors.class){
                if(executor == null){
                    // 5 core threads, maximum 30, keep-alive of 60 seconds, and capacity 0, which
                    // selects an unbounded queue.
                    executor = createExecutor(5, 30, 60, 0, new NetworkThreadFactory(threadPriority));
                }
            }
        }
        return executor;
    }

    public static ThreadPoolExecutor createExecutor(int coreSize, int maxSize, int keep
            , int capacity, ThreadFactory factory){

        // a capacity of zero or less means an unbounded queue
        BlockingQueue<Runnable> q = null;
        if(capacity > 0){
            q = new LinkedBlockingQueue<>(capacity);
        } else {
            q = new LinkedBlockingQueue<>();
        }
        // keep is in seconds. The constructor throws IllegalArgumentException if coreSize or keep
        // is negative, or if maxSize is not positive or is below coreSize.
        ThreadPoolExecutor e = new ThreadPoolExecutor(coreSize, maxSize, keep, TimeUnit.SECONDS, q, factory);
        // Guarded because allowCoreThreadTimeOut throws IllegalArgumentException when the
        // keep-alive is zero.
        if(keep > 0) {
            e.allowCoreThreadTimeOut(true);
        }
        return e;
    }

    public static ScheduledExecutorService getScheduledExecutor(){
        return scheduledExecutor;
    }
}
