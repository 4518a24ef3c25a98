/*
 * Builds the emoji keyboard: a pager of face grids, one per page reported by FaceBoardConfig, with
 * a circle indicator bound to that pager. Cell taps go to FaceItemClickListener. It uses the page
 * index kept by the page-change listener to turn a cell into a code or a backspace, then forwards
 * either to the registered OnFaceClickedListener. The static helpers edit an EditText for the
 * caller: they insert a code at the cursor, remove a whole bracketed code or one character before
 * it, and test whether a code precedes the cursor.
 */
package com.ez.android.activity.widget.face;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.ez.android.R;
import com.telvitia.common.kit.log.TLog;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

public class FaceBoardView extends LinearLayout {

	private Context mContext;
	private int mCurrentPage = 0;
	private FaceViewPager mFaceViewPager;
	private CirclePageIndicator mCircleFlowIndicator;
	
	public FaceBoardView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		// Attaches the inflated layout to this view; the pager and indicator can only be looked up
		// after this, and initViews needs both.
		LayoutInflater.from(mContext).inflate(R.layout.ahlib_face_board_layout, this, true); 
		mFaceViewPager = (FaceViewPager) this.findViewById(R.id.face_view_pager);
		mCircleFlowIndicator = (CirclePageIndicator) this.findViewById(R.id.circle_flow_indicator);
		
		initViews();
	}
	
	private void initViews() {
		
		// The pager gets its adapter here, before the indicator binds to it in initPageIndicator.
		initFaceViewPager();
		initPageIndicator();
	}
	
	private void initPageIndicator() {
		
		mCircleFlowIndicator.setStrokeColor(Color.parseColor("#4c000000"));
		mCircleFlowIndicator.setFillColor(Color.parseColor("#000000"));
		mCircleFlowIndicator.setViewPager(mFaceViewPager);
	}

	private void initFaceViewPager() {
		List<View> grids = new ArrayList<>();
		final int totalPage = FaceBoardConfig.getTotalPage();
		TLog.error("TOTAL page:" + totalPage);
		// One grid per page; each grid's adapter is given its page number so it shows its own
		// slice of faces.
		for (int page = 0; page < totalPage; page++) {
			GridView faceGrid = createFaceGridView(page);
			grids.add(faceGrid);
		}
		
		FacePageAdapter pageAdapter = new FacePageAdapter(grids, mFaceViewPager);
		mFaceViewPager.setAdapter(pageAdapter);
		mFaceViewPager.setCurrentItem(mCurrentPage);
		// Keeps mCurrentPage in step with the visible page, because click handling reads this
		// field rather than asking the clicked grid which page it belongs to.
		mFaceViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				mCurrentPage = position;
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
			
			@Override
			public void onPageScrollStateChanged(int state) {}
		});
		
		pageAdapter.notifyDataSetChanged();
	}

	private GridView createFaceGridView(int page) {
		
		GridView faceGridView = new GridView(mContext);
		faceGridView.setNumColumns(FaceBoardConfig.COLUMNS_NUM);
		// Transparent selector and background, so a tapped cell shows no highlight beyond what the
		// item drawables provide.
		faceGridView.setSelector(new ColorDrawable(0x00000000));
		faceGridView.setBackgroundColor(0x0000);
		faceGridView.setCacheColorHint(0);
		faceGridView.setHorizontalSpacing(1);
		faceGridView.setVerticalSpacing(1);
		faceGridView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
						LayoutParams.MATCH_PARENT));
		faceGridView.setGravity(Gravity.CENTER);
		faceGridView.setVerticalScrollBarEnabled(false);
		faceGridView.setHorizontalScrollBarEnabled(false);
		
		FaceGridAdapter faceAdapter = new FaceGridAdapter(mContext, page);
		faceGridView.setAdapter(faceAdapter);
		// Blocks drag handling inside the grid; see forbidenFaceViewPageScroll.
		faceGridView.setOnTouchListener(forbidenFaceViewPageScroll());
		faceGridView.setOnItemClickListener(new FaceItemClickListener());
		
		return faceGridView;
	}
	
	/**
	 * 表情点击监听
	 */
	private class FaceItemClickListener implements android.widget.AdapterView.OnItemClickListener{

		@Override
		public void onItemClick(AdapterView adapterView, View view, int position,
				long id) {
			
			// Position 23 is the delete key on every page, including the partly filled last one.
			if(position == FaceBoardConfig.MAX_FACE_NUM_PRE_PAGE) {//点击删除键
				if(mOnFaceClickedListener != null) {
					mOnFaceClickedListener.onBackspaceClicked(view);
				}
			} else { //点击某个表情
				
				if(mOnFaceClickedListener != null) {
					// On a blank cell of the last page this yields an empty string, which is still
					// passed on; insertFaceCodeInEditText ignores such a value.
					String face = FaceBoardConfig.getFaceCode(mCurrentPage, position);
					mOnFaceClickedListener.onFaceClicked(view, face);
				}
			}
		}
	}

	/**
	 * Consumes every ACTION_MOVE so the GridView never acts on a drag and does not scroll. Down
	 * and up events are not consumed, so taps still reach the item click listener.
	 */
	private View.OnTouchListener forbidenFaceViewPageScroll() {
		View.OnTouchListener forbidenListener =  new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_MOVE) {
					return true;
				} else {
					return false;
				}
			}
		};
		
		return forbidenListener;
	}
	
	/**
	 * Does nothing for a null field or an empty code. When a range is selected, Math.min and
	 * Math.max put its ends in order, so a backward selection is replaced the same way as a
	 * forward one.
	 */
	public static void insertFaceCodeInEditText(EditText inputEditText, String face) {
		
		if(null != inputEditText && !TextUtils.isEmpty(face)) {
			int startIndex = inputEditText.getSelectionStart();
			int endIndex = inputEditText.getSelectionEnd();
			if (startIndex >= 0) {// 光标已定位
				inputEditText.getText().replace(Math.min(startIndex, endIndex), Math.max(startIndex, endIndex), face, 0, face.length());
			} else {// 光标未定位
				inputEditText.append(face);
			}
			
			// With no cursor, startIndex is negative, so the cursor goes to the end of the
			// appended text; otherwise it goes right after the inserted face code.
			inputEditText.setSelection(startIndex >= 0 ? Math.min(startIndex, endIndex) + face.length() : inputEditText.length());
		}
	}
	
	/**
	 * Deletes a whole code when the text before the cursor ends with ']' and contains '['. For
	 * "hi[OK]" with the cursor at 6, the last '[' is at 2, characters 2 to 6 are removed, and "hi"
	 * is left. Otherwise it falls back to a single backspace. A cursor at 0, or no cursor, does
	 * nothing. The match is purely textual, so any bracketed text goes as one unit, known code or
	 * not.
	 */
	public static void deletePreFaceCodeInEditText(EditText inputEditText) {
		
		if(null != inputEditText) {
			int startIndex = inputEditText.getSelectionStart();
			Editable content = inputEditText.getText();
			String inputString = content.toString();
			if(startIndex > 0 && startIndex <= inputString.length()) {
				String endPartString = inputString.substring(0, startIndex);
				int indexFaceTitle = endPartString.endsWith("]") ? 
									endPartString.lastIndexOf("[") : -1;
				if(indexFaceTitle >= 0) {
					inputEditText.getText().delete(indexFaceTitle, startIndex);
				} else {
					
					deletePreChar(inputEditText);
				}
			}
		}
	}
	
	/**
	 * Applies the same textual test as deletePreFaceCodeInEditText, so it predicts whether that
	 * method will remove a whole bracketed code.
	 */
	public static boolean isFaceIconBeforeCurrentCursor(EditText inputEditText) {
		boolean flag = false;
		if(null != inputEditText) {
			int startIndex = inputEditText.getSelectionStart();
			Editable content = inputEditText.getText();
			String inputString = content.toString();
			if(startIndex > 0 && startIndex <= inputString.length()) {
				String endPartString = inputString.substring(0, startIndex);
				if(endPartString.endsWith("]")
						&&endPartString.contains("[")) {
					flag = true;
				}
			}
		}
		
		return flag;
	}
	
	public static void deletePreChar(EditText inputEditText) {
		if(inputEditText != null) {
			// Sends only a key-down DEL event flagged as coming from the soft keyboard, so the
			// EditText applies its own backspace handling to the cursor or selection.
			KeyEvent downEvent = new KeyEvent(0L, 0L, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0, KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
			inputEditText.dispatchKeyEvent(downEvent);
		}
	}
	
	public interface OnFaceClickedListener {
		void onFaceClicked(View view, String faceCode);
		void onBackspaceClicked(View backspaceButton);
	}
	
	/**
	 * Optional; while it is null, face and delete taps are ignored.
	 */
	private OnFaceClickedListener mOnFaceClickedListener;
	
	public void setOnFaceClickedListener(OnFaceClickedListener l) {
		mOnFaceClickedListener = l;
	}
}
