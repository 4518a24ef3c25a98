/*
 * Slides a view horizontally by its own width over 300 ms, out to the right or in from the right,
 * and reports the end through an AnimationCallback. A call is ignored while the view already has
 * an animation attached. The listener clears that animation on end, so the next call can run.
 */
package com.youku.player2.support;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * 动画类
 */
public final class SlideAnimator {


	public static void slideOut(View view, AnimationCallback callback) {
		if (view.getAnimation() == null) {
			TranslateAnimation translate = new TranslateAnimation(
					Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
					1f, Animation.RELATIVE_TO_SELF, 0f,
					Animation.RELATIVE_TO_SELF, 0f);

			translate.setDuration(300);
			translate.setRepeatCount(0);
			// Without fill-after, the view is drawn back at its original position once the
			// animation ends.
			translate.setFillAfter(false);
			translate.setAnimationListener(new SlideOutListener(callback, view));

			view.startAnimation(translate);
		}
	}

	public static void slideIn(View view, AnimationCallback callback) {
		if (view.getAnimation() == null) {
			TranslateAnimation translate = new TranslateAnimation(
					Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF,
					0f, Animation.RELATIVE_TO_SELF, 0f,
					Animation.RELATIVE_TO_SELF, 0f);

			translate.setDuration(300);
			translate.setRepeatCount(0);
			translate.setFillAfter(false);
			translate.setAnimationListener(new SlideInListener(callback, view));

			view.startAnimation(translate);
		}
	}
}
