/*
 * Renders a list footer that inflates list_cell_footer into itself and switches its progress bar
 * and text by state code. Only STATE_LOADMORE and STATE_NOMORE change the views. The other codes
 * are just recorded, and getState returns them.
 */
package com.ez.android.activity.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ez.android.R;

public class AHFooterView extends FrameLayout {

	private ProgressBar mProgressBar;
	private TextView mText;
	
	public static final int STATE_LOADMORE = 1;
	public static final int STATE_NOMORE = 2;
	public static final int STATE_NETWORKERROR = 3;
	public static final int STATE_ERROR = 4;
	
	private int mState;
	
	public AHFooterView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public AHFooterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public AHFooterView(Context context) {
		super(context);
		init(context);
	}
	
	void init(Context context)
	{
		// Attaches the inflated layout to this frame, so findViewById below searches it.
		this.inflate(context, R.layout.list_cell_footer, this);
		mProgressBar = (ProgressBar) findViewById(R.id.progressbar);
		mText = (TextView) findViewById(R.id.text);
	}
	
	public int getState() {
		return mState;
	}

	public void setState(int state) {
		// Stored before the switch, so even codes with no visual change are returned by getState.
		this.mState = state;
		switch (state) {
		case STATE_LOADMORE:
		{
			if(mProgressBar != null)
				mProgressBar.setVisibility(View.VISIBLE);
			if(mText != null)
			{
				mText.setVisibility(View.VISIBLE);
				mText.setText(R.string.loading);
			}
		}
			break;
		case STATE_NOMORE:
		{
			// Hides the spinner and keeps only the no-more text.
			mProgressBar.setVisibility(View.GONE);
			mText.setVisibility(View.VISIBLE);
			mText.setText(R.string.midatia_loading_no_more);
		}
			break;
		case STATE_ERROR:
			break;
		case STATE_NETWORKERROR:
			break;
		default:
			break;
		}
	}

}
