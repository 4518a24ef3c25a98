/*
 * Declares argument-less callbacks for a start event and a stop event.
 */
package com.youku.playerservice.player;

public interface StateListener {
    public void onStart();
    public void onStop();
}
