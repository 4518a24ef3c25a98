/*
 * Handle passed to Callback2.onResult; proceed is its only operation.
 */
package com.youku.playerservice;

public interface Task<T> {

	void proceed();
}
