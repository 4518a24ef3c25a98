/*
 * Callback that receives the new video width and height.
 */
package com.youku.playerservice.player;

public interface VideoSizeListener {
    void onVideoSizeChanged(int width, int height);
}
