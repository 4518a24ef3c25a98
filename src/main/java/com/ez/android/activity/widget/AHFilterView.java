/*
 * Shows a horizontally scrolling bar of filter tabs, built from an ordered map of label to click
 * listener. The view tree is this scroll view, then a vertical outer layout holding the tab row
 * and a 1px bottom line. notifyDataSetChanged rebuilds the row with a 1px divider between tabs,
 * which puts the tab at position p at child index 2p and the divider before it at 2p-1. The
 * position-based setters depend on that layout. changedSkin recolors the background, the line, the
 * dividers and the tabs. Touches ask the parent not to intercept, so horizontal scrolling is kept.
 */
package com.ez.android.activity.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ez.android.R;
import com.ez.android.skin.ISkinUIObserver;
import com.ez.android.skin.SkinsUtil;
import com.ez.android.util.ScreenUtils;

import java.util.LinkedHashMap;
import java.util.Map;

@SuppressWarnings("deprecation")
public class AHFilterView extends HorizontalScrollView implements ISkinUIObserver {

	/**
	 * 外层布局，包含tab容器和底部分隔线
	 */
	private LinearLayout _tabsContainer;
	/**
	 * tab的容器
	 */
	private LinearLayout tabsContainer;
	/**
	 * tab的内边距
	 */
	private int tabPadding = ScreenUtils.dpToPxInt(getContext(),10);
	/**
	 * 字体的大小
	 */
	private int tabTextSize = 14;
	private TextView bottomView;
	/**
	 * 文字颜色
	 */
	private ColorStateList tabTextColor = null;
	private LinearLayout.LayoutParams defaultTabLayoutParams;

	/**
	 * tab的边距
	 */
	private int tabMargins = 20;
	private LinkedHashMap<String, OnClickListener> tabsStrListener;
	private OnScrollStopListner onScrollstopListner;
	private View[] views;

	public AHFilterView(Context context) {
		this(context, null);
	}

	public AHFilterView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AHFilterView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Stretches the content to the full width when the tabs are narrower than the view.
		setFillViewport(true);
		// Needed so onDraw runs, which is what drives the scroll-stop callback.
		setWillNotDraw(false);
		
		_tabsContainer = new LinearLayout(context);
		_tabsContainer.setOrientation(LinearLayout.VERTICAL);
		_tabsContainer.setLayoutParams(new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		
		tabsContainer = new LinearLayout(context);
		tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
		tabsContainer.setGravity(Gravity.CENTER_VERTICAL);
		// Height 0 with weight 1 lets the tab row take all the vertical space left over by the 1px
		// bottom line.
		tabsContainer.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, 0,1));

		bottomView = new TextView(context);
		bottomView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1));
		
		_tabsContainer.addView(tabsContainer);
		_tabsContainer.addView(bottomView);
		addView(_tabsContainer);
		
		tabTextColor = SkinsUtil.getColorStateList(context, "dir_primarybar_txt");
		this.defaultTabLayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		defaultTabLayoutParams.setMargins(tabMargins, 0, tabMargins, 0);
		// At this point no tabs exist yet, so only the background and the bottom line are colored.
		changedSkin();
	}
	
	public void changedSkin() {
		_tabsContainer.setBackgroundColor(SkinsUtil.getColor(getContext(), "bgcolor05"));
		bottomView.setBackgroundColor(SkinsUtil.getColor(getContext(), "bgcolor02"));
		for(int i=0;i<tabsContainer.getChildCount();i++){
			if(tabsContainer.getChildAt(i) instanceof ImageView){
				((ImageView) tabsContainer.getChildAt(i)).setBackgroundColor(SkinsUtil.getColor(getContext(), "bgcolor04"));
			}else if(tabsContainer.getChildAt(i) instanceof TextView){
				((TextView) tabsContainer.getChildAt(i)).setTextColor(tabTextColor);
				((TextView) tabsContainer.getChildAt(i)).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_equ_filter_icon, 0);
				
			}
		}
	}
	
	public LinkedHashMap<String, OnClickListener> getTabsStrings() {
		return tabsStrListener;
	}

	public void notifyDataSetChanged() {
		this.tabsContainer.removeAllViews();
		// Requires setTabsStrListener to have supplied the map; views is filled in map iteration
		// order, so index i is the i-th key.
		views = new View[tabsStrListener.size()];
		int i = 0;
		for(Map.Entry<String, OnClickListener> map : tabsStrListener.entrySet()){
			TextView currentView = new TextView(getContext());
			currentView.setGravity(Gravity.CENTER);
			// The trailing space separates the label from the filter icon drawn to its right.
			currentView.setText(new StringBuilder(map.getKey()).append(" ").toString());
			currentView.setOnClickListener(map.getValue());
			currentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, tabTextSize);
			currentView.setTextColor(tabTextColor);
			currentView.setPadding(tabPadding, 0, tabPadding, 0);
			currentView.setFocusable(true);
			currentView.setSingleLine(true);
			currentView.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
			currentView.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ic_equ_filter_icon),
					null);
			views[i] = currentView;
			tabsContainer.addView(currentView, this.defaultTabLayoutParams);
			// 每个tab后加一条分隔线，最后一条在循环后移除
			ImageView line = new ImageView(getContext());
			LinearLayout.LayoutParams lp_line = new LinearLayout.LayoutParams(1, LayoutParams.MATCH_PARENT);
			lp_line.setMargins(0, tabPadding, 0, tabPadding);
			tabsContainer.addView(line,lp_line);
			i++;
		}
		// Drops the divider added after the last tab; with 3 tabs, 6 children become T,D,T,D,T. An
		// empty map adds no children, so nothing is removed.
		if (tabsContainer.getChildCount() > 0) {
			tabsContainer.removeViewAt(tabsContainer.getChildCount() - 1);
		}
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (onScrollstopListner != null) {
			// Fires on every redraw of this view, which includes each scroll frame.
			onScrollstopListner.onScrollStoped();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Stops ancestors such as a vertical scroller from taking the gesture away from this
		// horizontal bar.
		this.getParent().requestDisallowInterceptTouchEvent(true);
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public void onSkinChanged() {
		changedSkin();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		this.getParent().requestDisallowInterceptTouchEvent(true);
		return super.onTouchEvent(ev);
	}
	
	public void setOnScrollStopListner(OnScrollStopListner onScrollstopListner) {
		this.onScrollstopListner = onScrollstopListner;
	}
	
	public void setTabsStrListener(
			LinkedHashMap<String, OnClickListener> tabsStrListener) {
		this.tabsStrListener = tabsStrListener;
		notifyDataSetChanged();
		// Called after the rebuild because the new dividers have no color until changedSkin gives
		// them bgcolor04.
		changedSkin();
	}

	public void setText(int position, String label) {
		// 取当前option的textView
		LinearLayout layout = (LinearLayout) ((LinearLayout) this.getChildAt(0))
				.getChildAt(0);
		// Position 1 maps to child 2, skipping the divider at index 1.
		View option = layout.getChildAt(position * 2);
		if (option instanceof TextView) {
			TextView textView = (TextView) option;
			// String.valueOf turns a null label into the text "null".
			textView.setText(new StringBuilder(String.valueOf(label)).append(" ").toString());
		}
		// Setting the same kind of params again requests a layout, so the row is remeasured for
		// the new text width.
		tabsContainer.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, 0,1));
		invalidate();
	}

	public void setViewEnabled(int position, boolean enabled) {
		LinearLayout layout = (LinearLayout) ((LinearLayout) this.getChildAt(0))
				.getChildAt(0);
		// Position must be within the tab count, or getChildAt yields null.
		View option = layout.getChildAt(position * 2);
		option.setEnabled(enabled);

	}

	public void setViewGone(int position) {
		LinearLayout layout = (LinearLayout) ((LinearLayout) this.getChildAt(0))
				.getChildAt(0);
		layout.getChildAt(position * 2).setVisibility(View.GONE);
		// 第一个tab前面没有分隔线
		View divider = layout.getChildAt(position * 2 - 1);
		if (divider != null) {
			divider.setVisibility(View.GONE);
		}
	}

	public void setViewVisible(int position) {
		LinearLayout layout = (LinearLayout) ((LinearLayout) this.getChildAt(0))
				.getChildAt(0);
		layout.getChildAt(position * 2).setVisibility(View.VISIBLE);
		View divider = layout.getChildAt(position * 2 - 1);
		if (divider != null) {
			divider.setVisibility(View.VISIBLE);
		}
	}

	public void setVisable(int index, int visibility) {
		// Indexes the views array in map order and hides only the tab; the divider next to it
		// keeps its visibility, unlike setViewGone.
		views[index].setVisibility(visibility);
	}

	public interface OnScrollStopListner {
		public void onScrollStoped();
	}
}
