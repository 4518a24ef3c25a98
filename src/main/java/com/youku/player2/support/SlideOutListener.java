/*
 * Listener for slideOut that, at the animation's end, runs the optional callback first and then
 * clears the view's animation, so SlideAnimator accepts the next slide.
 */
package com.youku.player2.support;

import android.view.View;
import android.view.animation.Animation;

final class SlideOutListener implements Animation.AnimationListener {
	final AnimationCallback callback;
	final View view;

	SlideOutListener(AnimationCallback callback, View view) {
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
