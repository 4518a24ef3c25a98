/*
 * Shows a full-screen overlay, added straight to the window manager, that holds a sliding main
 * drawer, two nested child drawers and a half-transparent backdrop. During construction, init()
 * inflates the layout and fills it with the main, sub and third views and titles supplied by
 * subclasses. Field lookups in subclasses are deferred 200 ms. openDrawer attaches the overlay and
 * plays an open animation whose start opens the sliding drawer. closeDrawer plays a close
 * animation whose end closes it, and the drawer's close listener then detaches the overlay.
 * drawerRunningFlag marks a transition in progress and gates closeDrawer and the back key.
 */
package com.ez.android.activity.widget;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.ez.android.R;
import com.ez.android.model.ChooseEntity;

/**
 * Both constructors call init(), which calls the abstract getters, so subclass overrides run
 * before the subclass's own field initializers and must not rely on those fields.
 */
public abstract class AHMainDrawer extends LinearLayout implements
		View.OnClickListener {
	private WindowManager wManager;
	private WindowManager.LayoutParams wmParams;
	protected LinearLayout mainContainer;
	protected ImageButton btnFinish;
	protected TextView btnCancel;
	private TextView titleTv;
	protected Context context;

	private View topOperationLayout, view, mainView, subView, thirdView,
			viewhandle, viewcontent, transHalf, titleContainer;
	private MySlidingDrawer mainDrawer;
	private AHChildDrawer subDrawer, thirdDrawer;

	/**
	 * Set by openDrawer and closeDrawer and cleared only in the drawer's open or close listener,
	 * so a closeDrawer call made while a transition is still running is ignored.
	 */
	private boolean drawerRunningFlag = false;
	private Animation openAnimation, closeAnimation;
	protected onItemSelectListener mSelectListener;

	public interface onItemSelectListener {
		void onSelectEntity(ChooseEntity entity);
	}

	public AHMainDrawer(Context context) {
		super(context);
		this.context = context;
		init();
		skinchange();
	}

	public AHMainDrawer(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
		skinchange();
	}

	public abstract void onClickCancel();

	public abstract void onClickFinish();

	protected void onClickDrawerBackGround()
	{
		
	};
	/**
	 * 获取主界面view
	 * 
	 * @return
	 */
	public abstract View getMainView();

	protected String getSubTitleName() {
		return null;
	}

	protected View getThirdView() {
		return null;
	}

	protected String getThirdTitleName() {
		return null;
	}

	public abstract View getSubView();

	public abstract String getTitleName();

	public abstract void findSubViews();

	public abstract void findMainViews();

	/** 主抽屉关闭时是否同时关闭第二、三层抽屉 */
	protected boolean isAutoCloseSubDrawer = true;

	/**
	 * mainView 尚未生成时从 getMainView() 中查找
	 */
	protected View findMainViewById(int resId) {
		View view;
		view = mainView == null ? getMainView() : mainView;
		return view.findViewById(resId);
	}

	protected View findSubViewById(int resId) {
		View view;
		// Both branches of the inner test yield getSubView(), so a subclass with no sub view makes
		// findViewById run on null.
		view = subView == null ? (getSubView() == null ? null : getSubView())
				: subView;
		return view.findViewById(resId);
	}

	/**
	 * 设定编辑模式
	 * 
	 * @param mode
	 */
	public void setFinishMode(int mode) {
		switch (mode) {
		default:
			return;
		}
	}

	public void closeSubDrawer() {
		subDrawer.closeDrawer();
	}

	public void closeThirdDrawer() {
		thirdDrawer.closeDrawer();
	}

	public void openSubDrawer() {
		subDrawer.openDrawer();
	}

	public void openThirdDrawer() {
		thirdDrawer.openDrawer();
	}

	/**
	 * The overlay is added to the window only when it has no parent, so a second open does not add
	 * it twice; the drawer is reset to closed so that the open animation's start callback can open
	 * it.
	 */
	public void openDrawer() {
		drawerRunningFlag = true;
		if (getParent() == null) {
			wManager.addView(this, wmParams);
		}
		closeAnimation.cancel();
		mainDrawer.close();
		mainDrawer.setVisibility(View.VISIBLE);
		this.setVisibility(View.VISIBLE);
		mainDrawer.clearAnimation();
		mainDrawer.startAnimation(openAnimation);
	}

	public void closeDrawer() {
		// With the flag already set, for example during an open, nothing happens and the running
		// transition continues.
		if (!drawerRunningFlag) {
			drawerRunningFlag = true;
			openAnimation.cancel();
			if (mainDrawer != null) {
				mainDrawer.clearAnimation();
				mainDrawer.startAnimation(closeAnimation);
			}
		}
	}

	/**
	 * Skips closeAnimation, so the backdrop fade-out is not played.
	 */
	public void closeDrawerNoAnim() {
		mainDrawer.close();
	}

	public void setCancelBtnVisable(int visable) {
		btnCancel.setVisibility(visable);
	}

	public void setTitleText(String string) {
		titleTv.setText(string);
	}

	public void setSubDrawerFinishMode(int Type) {
		subDrawer.setFinishMode(Type);
	}

	public void setThirdDrawerFinishMode(int Type) {
		thirdDrawer.setFinishMode(Type);
	}

	public void init() {
		// "window" is the value of Context.WINDOW_SERVICE.
		wManager = (WindowManager) context.getSystemService("window");
		wmParams = new WindowManager.LayoutParams();
		// An attached-dialog window sized MATCH_PARENT both ways, so the overlay covers its parent
		// window.
		wmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
		wmParams.format = PixelFormat.RGBA_8888;
		wmParams.x = 0;
		wmParams.y = 0;
		wmParams.width = LayoutParams.MATCH_PARENT;
		wmParams.height = LayoutParams.MATCH_PARENT;

		// Inflated without a root and attached to this layout by addView further down, after all
		// listeners are wired.
		view = View.inflate(context, R.layout.drawer_main, null);
		mainDrawer = (MySlidingDrawer) view.findViewById(R.id.ah_drawer);
		subDrawer = (AHChildDrawer) view.findViewById(R.id.sub_drawer);
		topOperationLayout = (View) view
				.findViewById(R.id.drawer_operation_layout);
		transHalf = view.findViewById(R.id.half_tran_back);

		
		openAnimation = AnimationUtils.loadAnimation(getContext(),
				R.anim.anim_main_drawer_out);
		closeAnimation = AnimationUtils.loadAnimation(getContext(),
				R.anim.anim_main_drawer_dismiss);

		// 第二层抽屉
		subDrawer.setOnClickCloseListener(new AHChildDrawer.onClickCloseListener() {

			@Override
			public void onCloseDrawer() {
				closeDrawer();
			}
		});
		// 第三层抽屉
		thirdDrawer = (AHChildDrawer) view.findViewById(R.id.third_drawer);
		thirdDrawer.setOnClickCloseListener(new AHChildDrawer.onClickCloseListener() {

			@Override
			public void onCloseDrawer() {
				closeDrawer();
			}
		});
		// Titles are applied only when the subclass overrides the getter to return non-null.
		if (getSubTitleName() != null) {
			subDrawer.setTitleText(getSubTitleName());
		}
		if (getThirdTitleName() != null) {
			thirdDrawer.setTitleText(getThirdTitleName());
		}
		mainContainer = (LinearLayout) view.findViewById(R.id.drawer_content);
		viewhandle = view.findViewById(R.id.handle);
		viewcontent = view.findViewById(R.id.content);
		mainDrawer.setView(viewhandle, viewcontent);
		titleContainer = view.findViewById(R.id.drawer_title_container);

		btnCancel = (TextView) view.findViewById(R.id.tv_back);
		btnFinish = (ImageButton) view.findViewById(R.id.tv_close);
		titleTv = (TextView) view.findViewById(R.id.tv_title);

		if (getTitleName() != null)
			titleTv.setText(getTitleName());
		// The subclass hook runs first, then the drawer closes with animation.
		btnFinish.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onClickFinish();
				closeDrawer();
			}
		});

		// The empty listener makes the drawer clickable, so taps inside it are consumed and do not
		// reach this view's onClick, which would close everything.
		mainDrawer.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});
		// 半透明背景随抽屉打开、关闭淡入淡出
		openAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				// The backdrop fades from 0 to 1 over 300 ms, and fillAfter keeps it opaque once
				// the fade ends.
				mainDrawer.open();
				AlphaAnimation a = new AlphaAnimation(0, 1);
				a.setFillAfter(true);
				a.setDuration(300);
				transHalf.startAnimation(a);
				transHalf.setVisibility(View.VISIBLE);

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				onOpenFinishedCall();
			}
		});

		closeAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				AlphaAnimation a = new AlphaAnimation(1, 0);
				a.setDuration(300);
				a.setFillAfter(true);
				transHalf.startAnimation(a);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Closing the drawer here triggers onDrawerClosed, which detaches the overlay.
				mainDrawer.close();
				transHalf.setVisibility(View.GONE);
			}
		});

		mainDrawer.setOnDrawerCloseListener(new SlidingDrawer.OnDrawerCloseListener() {

			@Override
			public void onDrawerClosed() {
				drawerRunningFlag = false;
				// With isAutoCloseSubDrawer false, the child drawers keep their state for the next
				// open.
				if (isAutoCloseSubDrawer) {
					closeSubDrawer();
					closeThirdDrawer();
				}
				// The parent check avoids removing a view that is not attached.
				if (getParent() != null)
					wManager.removeView(AHMainDrawer.this);
				transHalf.setVisibility(View.GONE);
			}
		});
		mainDrawer.setOnDrawerOpenListener(new SlidingDrawer.OnDrawerOpenListener() {

			@Override
			public void onDrawerOpened() {
				// Ends the open transition, so closeDrawer and the back key work again.
				drawerRunningFlag = false;

			}
		});
		btnCancel.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onClickCancel();
			}
		});
		addView(view);
		mainView = getMainView();
		subView = getSubView();
		thirdView = getThirdView();

		// mainView must be non-null and have no parent yet, or ViewGroup.addView throws.
		mainContainer.addView(mainView);
		if (subView != null)
			subDrawer.addDrawerChildView(subView);
		if (thirdView != null)
			thirdDrawer.addDrawerChildView(thirdView);

		// The Handler uses the constructing thread's looper, so construction needs a looper
		// thread. The delay lets subclasses look up child views after init returns. Focus is
		// requested so that onKeyDown receives the back key.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				findMainViews();
				findSubViews();

				setFocusable(true);
				setFocusableInTouchMode(true);
				requestFocus();
			}
		}, 200);
		setListeners();
		// Taps on this layout outside the drawer reach onClick below.
		this.setOnClickListener(this);
	}

	/** 主抽屉打开动画播放完成时回调 */
	protected void onOpenFinishedCall() {

	}

	private void skinchange() {

	}

	protected void setListeners()
	{
		
	}
	public void onSkinChanged() {
		skinchange();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Runs each time openDrawer adds the overlay back to the window.
		onSkinChanged();
	}

	@Override
	public void onClick(View v) {

		// A view with id maincontainer closes the drawer directly; any other view first gives the
		// subclass its backdrop hook.
		if (v.getId() == R.id.maincontainer) {
			closeDrawer();
		} else {
			onClickDrawerBackGround();
			closeDrawer();
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed while the main drawer is open. If the sub drawer is also open, only
		// that one closes. Otherwise the main drawer closes, unless a transition is running. A
		// press while the main drawer is closed goes to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && mainDrawer.isOpened()) {
			if (subDrawer.isOpened()) {
				subDrawer.closeDrawer();
				return true;
			} else if (!drawerRunningFlag)
				closeDrawer();
			return true;
		} else
			return super.onKeyDown(keyCode, event);
	}

	/**
	 * Exposes the sliding drawer so callers can query or drive it directly.
	 */
	public SlidingDrawer getDrawer() {
		return mainDrawer;
	}

	public void setBtnLeftText(String string) {
		btnCancel.setText(string);

	}

	public void setBtnRightText(String string) {

	}
}
