/*
 * Single-method callback that receives a Task typed by its result.
 */
package com.youku.playerservice;

public interface Callback2<T> {
    void onResult(Task<T> task);
}
