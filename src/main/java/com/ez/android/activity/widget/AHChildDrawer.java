/*
 * Hosts a sliding drawer, inflated from drawer_child, inside a bottom-aligned LinearLayout. The
 * layout shows itself to open the drawer and hides itself once the drawer has closed. Callers add
 * content with addDrawerChildView, set a title and a close listener, then call openDrawer and
 * closeDrawer. The isOpen flag records the last requested state, not where the slide animation is.
 * Clicks that reach the layout itself close the drawer, as does the back button.
 */
package com.ez.android.activity.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.ez.android.R;

public class AHChildDrawer extends LinearLayout implements View.OnClickListener {

	private View topContainer;
	private Context context;
	private SlidingDrawer drawer;
	private Animation openAnimation;
	private Animation closeAnimation;
	private LinearLayout subContainer;
	private ImageButton btnCancel, btnClose;
	private TextView tvTitle;
	private onClickCloseListener listener;
	private boolean isOpen;
	private final int MULTI_MODE = 0x2;
	private final int SINGLE_MODE = 0x1;


	public AHChildDrawer(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public AHChildDrawer(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	private void init() {
		// Inflated with no parent, so it stays detached until it is added to this layout near the
		// end of init.
		View view = View.inflate(context, R.layout.drawer_child, null);
		setFocusable(false);
		drawer = (SlidingDrawer) view.findViewById(R.id.ah_drawer);
		topContainer = (View) view
				.findViewById(R.id.drawer_operation_layout_child);
		/*
		 * 设置抽屉关闭时不可见
		 */
		drawer.setOnDrawerCloseListener(new SlidingDrawer.OnDrawerCloseListener() {
			@Override
			public void onDrawerClosed() {
				// Hides the whole layout once the slide has finished, so it stops covering the
				// screen; openDrawer makes it visible again.
				setVisibility(GONE);
			}
		});
		subContainer = (LinearLayout) view.findViewById(R.id.subdrawer_content);
		btnCancel = (ImageButton) view.findViewById(R.id.tv_back);
		btnCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				closeDrawer();
			}
		});
		
		btnClose = (ImageButton) view.findViewById(R.id.tv_close);
		btnClose.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The onClickFinish hook runs before the listener is told, so an override's work
				// is done by the time onCloseDrawer fires.
				onClickFinish();
				if(listener != null) { listener.onCloseDrawer(); }
			}
		});
		tvTitle = (TextView) view.findViewById(R.id.tv_title);
		// The empty listener makes the drawer clickable, so taps inside it are consumed there and
		// do not fall through to this layout's own click listener, which would close it.
		drawer.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
			}
		});
		/*
		 * 抽屉打开后设置控件可获取焦点并可用
		 */
		drawer.setOnDrawerOpenListener(new SlidingDrawer.OnDrawerOpenListener() {
			@Override
			public void onDrawerOpened() {
				// Focus and enabled state are turned on only after the open slide completes, which
				// is why the constructor starts the layout non-focusable.
				setFocusable(true);
				setEnabled(true);
			}
		});

		openAnimation = AnimationUtils.loadAnimation(getContext(),
				R.anim.anim_main_drawer_out);
		openAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
			}
		});
		closeAnimation = AnimationUtils.loadAnimation(getContext(),
				R.anim.anim_main_drawer_dismiss);
		closeAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				setVisibility(View.GONE);
			}
		});
		this.addView(view);
		this.setGravity(Gravity.BOTTOM);
		// Any click that no child consumes lands in onClick below and closes the drawer.
		this.setOnClickListener(this);
	}

	public void addDrawerChildView(View view) {
		subContainer.addView(view);
	}

	public void openDrawer() {
		isOpen = true;
		// Snaps the drawer shut without animation first, so animateOpen always starts from the
		// closed position even if the drawer was left open.
		drawer.close();
		// Must come before animateOpen, because a previous close left the layout GONE and the
		// slide would not be seen.
		setVisibility(View.VISIBLE);
		drawer.animateOpen();
	}

	public void closeDrawer() {
		// The flag flips at once, before the close animation ends; the layout disappears only
		// later, in onDrawerClosed.
		isOpen = false;
		drawer.animateClose();
	}
	
	public SlidingDrawer getDrawer() {
		return this.drawer;
	}

	public boolean isOpened() {
		return this.isOpen;
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Runs the skin hook on every attach; its body here is empty.
		onSkinChanged();
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

	public void onSkinChanged() {
		
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Closes for any clicked view, whatever its id.
		closeDrawer();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 点击完成时调用的方法
	 */
	protected void onClickFinish() {

	}

	/**
	 * 设置返回按钮是否显示
	 * @param enabled
	 */
	public void setCancelButtonEnable(boolean enabled) {
		if (!enabled) {
			// GONE rather than INVISIBLE, so the title row reflows into the button's space.
			btnCancel.setVisibility(View.GONE);
		} else {
			btnCancel.setVisibility(View.VISIBLE);
		}

	}

	public void setOnClickCloseListener(onClickCloseListener listener) {
		this.listener = listener;
	}

	/**
	 * 设置抽屉标题
	 * @param title
	 */
	public void setTitleText(String title) {
		this.tvTitle.setText(title);
	}

	/**
	 * 用户查看结果时的模式
	 * @param mode
	 */
	public void setFinishMode(int mode) {
		switch (mode) {
		case SINGLE_MODE:

			break;
		case MULTI_MODE:

			break;
		}
	}

	/**
	 *  当点击关闭
	 */
	public interface onClickCloseListener {
		public void onCloseDrawer();
	}

}
