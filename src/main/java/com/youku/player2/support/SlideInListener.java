/*
 * Listener for slideIn that, when the animation ends, calls the callback if it is non-null and
 * then clears the view's animation, so later slides on the view are not skipped.
 */
package com.youku.player2.support;

import android.view.View;
import android.view.animation.Animation;

final class SlideInListener implements Animation.AnimationListener {
	final AnimationCallback callback;
	final View view;

	SlideInListener(AnimationCallback callback, View view) {
		this.callback = callback;
		this.view = view;
	}

	public void onAnimationStart(Animation animation) {
	}

	public void onAnimationRepeat(Animation animation) {
	}

	public void onAnimationEnd(Animation animation) {
		if (callback != null)
			callback.onEnd();
		view.clearAnimation();
	}
}
