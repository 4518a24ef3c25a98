/*
 * A comment input dialog anchored to the bottom of the screen: the constructor inflates the
 * layout, attaches a text watcher that enables the send button only while the field has text, and
 * wires the send click to hide the keyboard, dismiss, and pass the trimmed text to the listener.
 * onCreate stretches the window to the display width, pins it to the bottom, and asks for the soft
 * keyboard to open with the window resized above it. Dismissing, cancelling, pressing back and
 * sending all run hideKeyboard.
 */
package com.ez.android.activity.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.ez.android.R;
import com.ez.android.activity.login.SimpleTextWatcher;
import com.telvitia.common.kit.log.TLog;
import com.telvitia.common.kit.util.TDevice;

/**
 * 图片评论编辑框
 */
public class InputGalleryCommentDialog extends Dialog implements
		View.OnLayoutChangeListener {
	/**
	 * Set in onCreate to one third of the screen height.
	 */
	private float keyHeight;
	private TextWatcher watcher = new SimpleTextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			super.onTextChanged(s, start, before, count);
			// TextUtils.isEmpty is true only for zero length, so whitespace-only text still
			// enables send, and the listener then receives an empty string after trim.
			if (TextUtils.isEmpty(s)) {
				send.setEnabled(false);
			} else {
				send.setEnabled(true);
			}
		}
	};

	EditText mEtContent;
	TextView send;
	private OnOptionListener mListener;

	public InputGalleryCommentDialog(Context context, int theme,
			OnOptionListener listener) {
		super(context, theme);
		init(context);
		// Assigned after init, which works because the send handler reads mListener only when the
		// button is tapped.
		this.mListener = listener;
	}

	public InputGalleryCommentDialog(Context context,
			OnOptionListener listener) {
		this(context, R.style.Widget_Dialog_Bottom, listener);
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Pairs with the addTextChangedListener in init so the watcher no longer holds the field
		// once the dialog leaves the window.
		mEtContent.removeTextChangedListener(watcher);
	}

	private void init(Context context) {
		setCancelable(true);
		setCanceledOnTouchOutside(true);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LayoutInflater inflater = LayoutInflater.from(context);
		View root = inflater.inflate(R.layout.dialog_gallery_input_comment,
				null);
		mEtContent = (EditText) root.findViewById(R.id.et_content);
		mEtContent.addTextChangedListener(watcher);
		send = (TextView) root.findViewById(R.id.tv_send);
		send.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The keyboard is hidden before dismiss while the field is still attached to the
				// window.
				hideKeyboard();
				dismiss();
				if (mListener != null) {
					mListener.onSendComment(mEtContent.getText().toString()
							.trim());
				}
			}
		});
		root.addOnLayoutChangeListener(this);
		setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				hideKeyboard();
			}
		});
		setOnCancelListener(new OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				hideKeyboard();
			}
		});
		setContentView(root);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		keyHeight = TDevice.getScreenHeight() / 3f;
		getWindow().setGravity(Gravity.BOTTOM);
		Display d = getWindow().getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// Display.getWidth gives the full display width in pixels, so the bottom dialog spans the
		// screen edge to edge.
		lp.width = d.getWidth();
		getWindow().setAttributes(lp);
		// STATE_VISIBLE opens the keyboard as soon as the dialog shows, and ADJUST_RESIZE shrinks
		// the window so the bottom input stays above the keyboard.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Back dismisses here, yet super.onKeyUp still runs afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			hideKeyboard();
			dismiss();
		}
		return super.onKeyUp(keyCode, event);
	}

	private void hideKeyboard() {
		TDevice.hideSoftKeyboard(mEtContent);
		// Between the two hide calls the field is disabled and unfocused so it cannot request the
		// keyboard again.
		mEtContent.setEnabled(false);
		mEtContent.clearFocus();
		TDevice.hideSoftKeyboard(mEtContent);
	}

	@Override
	public void onLayoutChange(View v, int left, int top, int right,
			int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
		// Logs every layout pass of the root view with the old and new bottom edge.
		TLog.log("layout change oldbottom:"
				+ oldBottom + " / " + bottom);
	}

	public interface OnOptionListener {
		public void onSendComment(String content);
	}

}
