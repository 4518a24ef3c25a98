package com.ez.android.activity.widget.refreshweb;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ez.android.R;

/**
 * Header for a pull-to-refresh list. It moves between the pull, release, loading and reset states
 * by swapping the label, the arrow animation and the progress visibility.
 */
public class LoadingLayout extends FrameLayout {

	static final int DEFAULT_ROTATION_ANIMATION_DURATION = 150;

	private String title;
	private String releaseLabel;
	private String pullLabel;
	private String refreshingLabel;
	private final TextView headerText;
	private final ImageView headerImage;
	private final ProgressBar headerProgress;

	private final Animation rotateAnimation, resetRotateAnimation;

	private TextView titleLabel;

	public LoadingLayout(Context context, int relativeId,
			String releaseLabel, String pullLabel, String refreshingLabel) {
		super(context);
		ViewGroup headerView = (ViewGroup) LayoutInflater.from(context)
				.inflate(R.layout.app_pulltorefresh_head, this);

		headerText = (TextView) headerView
				.findViewById(R.id.head_tipsTextView);
		headerImage = (ImageView) headerView
				.findViewById(R.id.head_arrowImageView);
		headerProgress = (ProgressBar) headerView
				.findViewById(R.id.head_progressBar);
		titleLabel = (TextView) headerView.findViewById(R.id.head_lastUpdatedTextView);

		final LinearInterpolator interpolator = new LinearInterpolator();
		// Rotates about the arrow's centre to -180 to flip it. setFillAfter keeps it flipped after
		// the animation ends.
		rotateAnimation = new RotateAnimation(0, -180,
				Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		rotateAnimation.setInterpolator(interpolator);
		rotateAnimation.setDuration(DEFAULT_ROTATION_ANIMATION_DURATION);
		rotateAnimation.setFillAfter(true);

		// Turns the arrow back from -180 to 0. pullToRefresh uses this and releaseToRefresh uses
		// the forward rotation, so they stay a matching pair.
		resetRotateAnimation = new RotateAnimation(-180, 0,
				Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		resetRotateAnimation.setInterpolator(interpolator);
		resetRotateAnimation.setDuration(DEFAULT_ROTATION_ANIMATION_DURATION);
		resetRotateAnimation.setFillAfter(true);

		this.releaseLabel = releaseLabel;
		this.pullLabel = pullLabel;
		this.refreshingLabel = refreshingLabel;

		// mode 2 pulls up, every other mode pulls down
		switch (relativeId) {
		case 2:
			headerImage.setImageResource(R.drawable.app_pull_up_arrow);
			break;
		default:
			headerImage.setImageResource(R.drawable.app_pull_down_arrow);
			break;
		}
	}

	public void loading() {
		titleLabel.setText(title);// 设置刷新时间
		headerText.setText(refreshingLabel);// 刷新中。。
		// Clearing drops the fill-after pose, so the arrow returns to its unrotated drawable while
		// loading.
		headerImage.clearAnimation();// 清除动画
		headerProgress.setVisibility(View.INVISIBLE);

	}

	public void pullToRefresh() {
		headerProgress.setVisibility(View.INVISIBLE);// 进度栏
		headerText.setText(pullLabel);// 下拉刷新
		// Clearing first means the reset rotation always starts from -180, even if another
		// rotation is still running.
		headerImage.clearAnimation();// 清除动画
		headerImage.startAnimation(resetRotateAnimation);// 设置动画

	}

	public void releaseToRefresh() {
		titleLabel.setText(title);// 设置刷新时间
		headerProgress.setVisibility(View.INVISIBLE);
		headerText.setText(releaseLabel);// 释放立即刷新
		headerImage.clearAnimation();
		headerImage.startAnimation(rotateAnimation);// 执行动画

	}

	/**
	 * Resets the View ready for a different state
	 */
	public void reset() {
		headerText.setText(pullLabel);// 拉动刷新
		headerImage.setVisibility(View.VISIBLE);// 显示图标
		// Uses GONE here, unlike the INVISIBLE in the other states, so the progress bar is taken
		// out of the layout.
		headerProgress.setVisibility(View.GONE);// 隐藏转圈进度条
	}

	/**
	 * Set the label in the refresh View.
	 * 
	 * @param refreshingLabel
	 *            - Label to set
	 */
	public void setLoadingLabel(String refreshingLabel) {
		this.refreshingLabel = refreshingLabel;

	}

	/**
	 * Set the label in the refresh View.
	 * 
	 * @param pullLabel
	 *            - Label to set
	 */
	public void setPullLabel(String pullLabel) {
		this.pullLabel = pullLabel;

	}

	/**
	 * Set the label in the refresh View.
	 * 
	 * @param releaseLabel
	 *            - Label to set
	 */
	public void setReleaseLabel(String releaseLabel) {
		this.releaseLabel = releaseLabel;

	}

	/**
	 * Set the Text color for the Text Views
	 * <p/>
	 * 
	 * @param color
	 *            - Color to set
	 */
	public void setTextColor(int color) {
		headerText.setTextColor(color);
	}

	/**
	 * This text is shown by loading, releaseToRefresh and startPull. Until it is set it is null.
	 */
	protected void setTitleLabel(String title) {
		this.title = title;
	}

	public void startPull() {
		titleLabel.setText(title);// 设置刷新时间
		headerProgress.setVisibility(View.INVISIBLE);
		headerText.setText(pullLabel);// 拉动刷新

	}
}
