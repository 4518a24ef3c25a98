/*
 * Runs an image carousel over a list of Article that appears endless. setList copies the data,
 * creates one ImageView per article and installs an adapter reporting Integer.MAX_VALUE pages.
 * Each page maps to an article by position modulo the article count. Paging starts at size*1000,
 * so the user can swipe either way. Page changes report the wrapped index to the listener, and
 * clicks and touches on images are forwarded too. dispatchTouchEvent keeps horizontal drags for
 * the pager and releases vertical ones to the parent.
 */
package com.ez.android.activity.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.ez.android.model.Article;
import com.telvitia.common.kit.log.TLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义ViewPager，要求adapter的数据必须为Article
 * 
 */
public class AHFocusPager extends ViewPager {

	public static final String TAG =  "AHFocusPager";

	/**
	 * Wrapped index, 0 to n-1, that is reported to the listener.
	 */
	private int currentPosition = 0;
	/** 数据源 */
	private List<Article> mData = new ArrayList<Article>();

	/** 适配器 */
	private PagerAdapter adapter;
	/** 存放ImageView */
	private ImageView[] mImageViews;
	private float mDownX;
	private float mDownY;
	/**
	 * Raw adapter position in the huge page range; showNext advances from it.
	 */
	private int realPosition = 0;
	
	private OnPageChangedListener pagechangedListener;
	
	public AHFocusPager(Context context, AttributeSet attrs) {
		super(context,attrs);
		init();
	}
	
	public AHFocusPager(Context context) {
		super(context);
		init();
	}

	/** 横向滑动时阻止父控件拦截触摸事件 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Records the down point so later moves can compare horizontal against vertical
			// travel.
			mDownX = ev.getX();
			mDownY = ev.getY();
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaX = Math.abs(ev.getX() - mDownX);
			float deltaY = Math.abs(ev.getY() - mDownY);
			// A move of 30px across and 10px down keeps the gesture in the pager; 10 across and 30
			// down lets the parent intercept. A tie goes to the parent.
			if (deltaX > deltaY) {
				getParent().requestDisallowInterceptTouchEvent(true);
			} else {
				getParent().requestDisallowInterceptTouchEvent(false);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			getParent().requestDisallowInterceptTouchEvent(false);
			break;
		default:
			break;
		}
		return super.dispatchTouchEvent(ev);
	}
	
	private void init() {
		setOnPageChangeListener(new OnPageChangeListener() {
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
			}
			
			@Override
			public void onPageSelected(int position) {
				realPosition = position;
				// With 3 articles, page 3001 gives 3001 % 3 = 2, the third article.
				currentPosition = position % mImageViews.length;
				if (pagechangedListener != null) {
					pagechangedListener.onPageChanged(currentPosition);
				}
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		});
	}
	
	/** 初始化adapter需要的数据 */
	private PagerAdapter initAdapter() {
		PagerAdapter adapter = new PagerAdapter() {
			@Override
			public boolean isViewFromObject(View view, Object object) {
				return (view == object);
			}

			@Override
			public int getCount() {
				// The huge count makes the page range practically unbounded while any article
				// exists.
				return mImageViews.length == 0 ? 0 : Integer.MAX_VALUE;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				TLog.log(TAG, "instantiateItem display :" + position);
				Article article = mData.get(position % mImageViews.length);
				
				ImageView view = mImageViews[position
						% mImageViews.length];
				// Only n views serve every page, so the view may still be attached for another
				// position; it is detached first because a view can have only one parent.
				if (view.getParent() != null) {
					((ViewPager) container).removeView(view);
				}
				// Only the first thumbnail of each article is shown; an article with no thumbs
				// shows no image.
				if (!article.getThumbs().isEmpty()) {
					Glide.with(view.getContext()).load(article.getThumbs().get(0)).into(view);
				}
				((ViewPager) container).addView(view, 0);
				return mImageViews[position % mImageViews.length];
			}
		};
		return adapter;
	}

	public List<Article> getList() {
		return mData;
	}

	public void setList(List<Article> data) {
		TLog.log(TAG, "set list");
		// Copies the list, so later changes to the caller's list do not alter mData.
		data = new ArrayList<Article>(data);
		/**为了下次建立数据是初始化数据**/
		this.mData.clear();
		this.mData.addAll(data);
		adapter = initAdapter();
		// The image views must exist before setAdapter, because instantiateItem reads them. An
		// empty list leaves zero views, and the adapter then reports no pages.
		mImageViews = new ImageView[data.size()];
		for (int i = 0; i < mImageViews.length; i++) {
			ImageView imageView = new ImageView(getContext());
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			// The captured index is the article index, so onClick reports a position in mData, not
			// a pager page.
			final int pos = i;
			imageView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (pagechangedListener != null) {
						pagechangedListener.onClick(pos);
					}
				}
			});
			imageView.setOnTouchListener(new OnTouchListener() {
				@SuppressLint("ClickableViewAccessibility")
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (pagechangedListener != null) {
						pagechangedListener.onTouch(event);
					}
					// Returning false lets the event go on to click handling and paging.
					return false;
				}
			});
			mImageViews[i] = imageView;
		}
		TLog.log(TAG, "before set adapter");
		setAdapter(adapter);
		TLog.log(TAG, "after set adapter");
		TLog.log(TAG, "init setCurrentItem:" + data.size() * 1000);
		// With 5 articles the pager starts at page 5000, which maps to article 0 and leaves 5000
		// pages to the left; an empty list starts at 0.
		realPosition = data.size() * 1000;
		setCurrentItem(data.size() * 1000);
	}
	
	public void setOnPageChangedListener(
			OnPageChangedListener pagechangedListener) {
		this.pagechangedListener = pagechangedListener;
	}
	
	public interface OnPageChangedListener {
		public void onPageChanged(int position);
		public void onClick(int position);
		public void onTouch(MotionEvent event);
	}
	
	public void showNext() {
		TLog.log(TAG, "show next item");
		// Increments before the call; onPageSelected then stores the same value in realPosition
		// again.
		setCurrentItem(++realPosition);
	}
}
