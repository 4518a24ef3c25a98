/*
 * Callback run once a slide animation ends, before the view's animation is cleared.
 */
package com.youku.player2.support;

public interface AnimationCallback {
	abstract void onEnd();
}
