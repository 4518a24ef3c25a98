/*
 * Shows a bottom sheet built on a SlidingDrawer from the drawer_up layout, with a half-transparent
 * backdrop behind it. openDrawer makes this view visible and plays the up animation, whose start
 * opens the drawer and fades the backdrop in. closeDrawer plays the close animation, which fades
 * the backdrop out and closes the drawer when it ends. The drawer's close callback hides the whole
 * view and forwards to any registered listener. drawerRunningFlag rejects new open or close
 * requests while one is running.
 */
package com.ez.android.activity.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SlidingDrawer;
import android.widget.SlidingDrawer.OnDrawerCloseListener;
import android.widget.SlidingDrawer.OnDrawerOpenListener;

import com.ez.android.R;

public class AHUpDrawer extends LinearLayout implements View.OnClickListener {

	/**
	 * True from the moment an open or close starts until 200 ms after the drawer reports it
	 * finished.
	 */
	private boolean drawerRunningFlag = false;
	protected View rootView;
	protected SlidingDrawer drawer;
	private View transHalf;
	private Animation upAnimation;
	private Animation closeAnimation;
	private Animation alphaOpen, alphaClose;
	protected LinearLayout content;
	protected Context context;
	private OnDrawerCloseListener drawerCloseListener;

	private Button btnCancel;

	public AHUpDrawer(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	public AHUpDrawer(Context context) {
		super(context);
		this.context = context;
		init();
	}

	private void init() {
		rootView = inflate(context, R.layout.drawer_up, null);
		transHalf = rootView.findViewById(R.id.half_tran_back);
		setBackgroundColor(Color.TRANSPARENT);
		drawer = (SlidingDrawer) rootView.findViewById(R.id.ah_drawer);
		content = (LinearLayout) rootView.findViewById(R.id.drawer_content);
		btnCancel = (Button) rootView.findViewById(R.id.drawer_cancel);
		btnCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				closeDrawer();
			}
		});
		addView(rootView);

		setGravity(Gravity.BOTTOM);
		// A tap on this view outside the sheet closes the drawer, unless an animation is already
		// running.
		setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!drawerRunningFlag) {
					closeDrawer();
				}
			}
		});

		// fillAfter keeps the final alpha once the 300 ms fade is over, so the backdrop stays
		// opaque or transparent.
		alphaOpen = new AlphaAnimation(0.0f, 1.0f);
		alphaOpen.setFillAfter(true);
		alphaOpen.setDuration(300);
		alphaClose = new AlphaAnimation(1.0f, 0.0f);
		alphaClose.setFillAfter(true);
		alphaClose.setDuration(300);
		upAnimation = AnimationUtils.loadAnimation(getContext(),
				R.anim.anim_updrawer);
		closeAnimation = AnimationUtils.loadAnimation(getContext(),
				R.anim.anim_updrawer_close);

		closeAnimation.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				transHalf.startAnimation(alphaClose); // 背后咯视图渐隐动画
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Closing the drawer fires onDrawerClosed below, which hides this view, so the
				// backdrop is set to GONE only after its fade-out.
				drawer.close();
				transHalf.setVisibility(View.GONE);
			}
		});

		upAnimation.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				// The drawer is opened at the start of the slide animation so its content is
				// already laid out while it moves.
				drawer.open();
				transHalf.startAnimation(alphaOpen);
				transHalf.setVisibility(View.VISIBLE); // 背后视图渐显动画
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {

			}
		});

		drawer.setOnDrawerCloseListener(new SlidingDrawer.OnDrawerCloseListener() {
			@Override
			public void onDrawerClosed() {
				// The flag is cleared 200 ms later rather than at once, so a tap landing right
				// after the close is ignored.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						drawerRunningFlag = false;
					}
				}, 200);
				if (drawerCloseListener != null) {
					drawerCloseListener.onDrawerClosed();
				}
				// Hiding the whole widget here is what makes isOpenDrawer return false afterwards.
				AHUpDrawer.this.setVisibility(View.GONE);
			}
		});

		drawer.setOnDrawerOpenListener(new OnDrawerOpenListener() {
			@Override
			public void onDrawerOpened() {
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						drawerRunningFlag = false;
					}
				}, 200);
			}
		});
	}

	public void addDrawerChildView(View view) {
		content.addView(view);
	}

	/**
	 * 关闭Drawer
	 * 
	 */
	public void closeDrawer() {
		if (!drawerRunningFlag) {
			drawerRunningFlag = true;
			drawer.startAnimation(closeAnimation);
		}
	}

	public SlidingDrawer getDrawer() {
		return drawer;
	}

	public boolean isOpenDrawer() {
		// Reads this view's visibility, not the drawer's state, so it is true as soon as
		// openDrawer runs and stays true until the close callback hides the view.
		int vis = getVisibility();
		return vis == VISIBLE;
	}

	@Override
	public void onClick(View v) {
		// Closes the drawer when the clicked view is the backdrop; any other id is ignored.
		switch (v.getId()) {
		case R.id.half_tran_back:
			closeDrawer();
			break;
		default:
			break;
		}
	}

	public void openDrawer() {
		if (!drawerRunningFlag) {
			drawerRunningFlag = true;
			// Made visible before the animation starts, because an animation on a GONE view would
			// not be seen.
			setVisibility(View.VISIBLE);
			drawer.startAnimation(upAnimation);
		}
	}
	
	public void openDrawerNoAnim(){
		// Skips the animation and the running flag, and leaves the backdrop's visibility as it is.
		setVisibility(View.VISIBLE);
		drawer.open();
	}

	/**
	 * 取消按钮可用性
	 */
	public void setCancelButtonEnable(boolean enable) {
		if (!enable) {
			btnCancel.setVisibility(View.GONE);
		} else {
			btnCancel.setVisibility(View.VISIBLE);
		}
	}

	public void setOnDrawerCloseListener(
			OnDrawerCloseListener drawerCloseListener) {
		this.drawerCloseListener = drawerCloseListener;
	}
}
