/*
 * Chosen per subscriber through Subscribe.threadMode and switched on in EventBus.deliver.
 */
package com.youku.kubus;

/**
 * The thread a subscriber method runs on: the posting thread, the main thread, or a worker.
 */
public enum ThreadMode {
    POSTING,
    MAIN,
    BACKGROUND
}
