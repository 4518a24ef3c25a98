/*
 * Sends a play-info request for a PlayVideoInfo, reports to the given callback, and offers cancel.
 */
package com.youku.playerservice;

/**
 * 请求调度
 */
public interface RequestDispatcher {

    void request(PlayVideoInfo playVideoInfo, PlayInfoCallback callback);

    void cancel();
}
