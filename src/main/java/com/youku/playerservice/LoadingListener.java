/*
 * Receives notice that a loading period has started and that it has ended.
 */
package com.youku.playerservice;

public interface LoadingListener {

    public void onNoTrackStartLoading();

    public void onNoTrackEndLoading();
}
