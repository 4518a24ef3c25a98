/*
 * Builds a horizontal bar holding one comment TextView that stretches over the spare width, with
 * background and text colours taken from the skin by key. setRightView rebuilds the children so
 * that a caller-supplied view sits to the right of the comment text. The other setters pass state
 * straight through to the TextView.
 */
package com.ez.android.activity.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ez.android.skin.SkinsUtil;
import com.ez.android.util.ScreenUtils;

public class AHUnifiedComment extends LinearLayout {
	private Context mContext;
	private TextView mComment;

	private TextView mReturn;

	private LayoutInflater inflater;

	private Handler mHandler;

	public AHUnifiedComment(Context context) {
		this(context, null);
	}

	public AHUnifiedComment(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		// Both values are 5dp, so the padding is 10dp on the left, 5dp at the top and bottom, and
		// 0 on the right.
		final int pad = ScreenUtils.dpToPxInt(context, 5);
		final int pad2 = ScreenUtils.dpToPxInt(context, 5);
		setPadding(pad * 2, pad, 0, pad);

		inflater = LayoutInflater.from(context);

		mContext = context;
		mHandler = new Handler();

		mComment = new TextView(context);
		mComment.setGravity(Gravity.CENTER);
		
		// Must run after mComment is created, because it sets that view's text colour.
		setColorForPackageName(context);

		// Width 0 with weight 1 makes the comment take all the width left over by the other
		// children.
		LayoutParams lparam0 = new LayoutParams(0, LayoutParams.MATCH_PARENT,
				1);
		lparam0.setMargins(0, 0, pad2, 0);
		addView(mComment, lparam0);
	}

	public void setColorForPackageName(Context context) {
		setBackgroundColor(SkinsUtil.getColor(context, "bgcolor01"));
		mComment.setTextColor(SkinsUtil.getColor(context, "title_color"));
	}
	
	public void setCommentClickable(boolean enable) {
		mComment.setClickable(enable);
	}

	public void setCommentEnable(boolean enable) {
		mComment.setEnabled(enable);
	}

	public void setCommentListener(OnClickListener listener) {
		mComment.setOnClickListener(listener);
	}

	public void setCommentText(String content) {
		mComment.setText(content);
	}

	public void setCommentVisiable(int visiable) {
		mComment.setVisibility(visiable);
	}

	public void setRightView(View v) {
		// Clearing first means repeated calls keep only the newest right view. The comment is
		// re-added with a 10dp margin in place of the 5dp one set in the constructor.
		removeAllViews();
		LayoutParams lparam0 = new LayoutParams(0, LayoutParams.MATCH_PARENT,
				1);
		int pad = ScreenUtils.dpToPxInt(mContext, 10);
		lparam0.setMargins(0, 0, pad, 0);
		addView(mComment, lparam0);
		LayoutParams lparam1 = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.MATCH_PARENT);
		lparam1.setMargins(0, 0, pad, 0);
		addView(v, lparam1);
	}
}
