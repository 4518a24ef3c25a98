/*
 * Pairs a task with the values passed to its callback on the handler thread.
 */
package com.youku.network;

class AsyncResult<Data> {
    final YoukuAsyncTask task;
    final Data[] values;

    AsyncResult(YoukuAsyncTask task, Data... values) {
        this.task = task;
        this.values = values;
    }
}
