/*
 * Shows web content in a WebView configured at construction with a transparent background, UTF-8
 * as the default text encoding, JavaScript on, zoom off and no cache. It records the vertical
 * scroll offset whenever a touch ends. It also holds several flags that other code sets and reads
 * through plain getters and setters. A public Handler turns SCROLL_TO_BOTTOM_FLAG messages into a
 * jump to the bottom of the page. Zoom buttons are hidden through the settings API on Honeycomb
 * and later, and by swapping a private WebView field through reflection on older versions.
 */
package com.ez.android.activity.widget;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ZoomButtonsController;

import com.telvitia.common.kit.log.TLog;

import java.lang.reflect.Field;

public class AHTopicWebView extends WebView {
	private static final String TAG = "AHTopicWebView";
	/**
	 * 滑动到底部
	 */
	public static final int SCROLL_TO_BOTTOM_FLAG = 0x01;

	private int scrollY;

	private boolean isSetBottom = false;

	private boolean isLastScrollY = false;

	/**
	 * Stays -1 until setFinishFlag is called; nothing in this class reads it.
	 */
	private int isfinishedTag = -1;

	private boolean isCalledPrePageForUnFinished;

	public AHTopicWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * Calls onScrollChanged with identical old and new positions, so scroll-change handling runs
	 * again for the current offset without any real scrolling.
	 */
	public void applyAfterMoveFix() {
		onScrollChanged(getScrollX(), getScrollY(), getScrollX(), getScrollY());

	}

	public boolean getCallingForUnfinishedPage() {
		return isCalledPrePageForUnFinished;
	}

	public int getFinishFlag() {
		return isfinishedTag;
	}

	public boolean getIsLastScrollY() {
		return isLastScrollY;
	}

	public boolean getIsSetBottom() {
		return isSetBottom;
	}

	public int getLastScrollY() {
		return scrollY;
	}

	/**
	 * 隐藏缩放按钮控制
	 * 
	 */
	@TargetApi(11)
	public void hideZoomControls() {
		// On API 11 and later the settings flag is enough; older versions have no such setting, so
		// the reflection path is used instead.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			getSettings().setDisplayZoomControls(false);
		} else {
			setZoomControlGone(this);
		}
	}

	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

	@SuppressWarnings("deprecation")
	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
			// Only ACTION_UP is recorded, so getLastScrollY returns the offset at the end of the
			// most recent touch. Every event is still passed to super, and its result is returned.
			scrollY = getScrollY();
			TLog.log(TAG, "scrollY:" + scrollY);
			break;
		}
		return super.onTouchEvent(event);
	}

	public void setCallingForUnfinishedPage(boolean isCalled) {
		isCalledPrePageForUnFinished = isCalled;
	}

	public void setFinishFlag(int flag) {
		this.isfinishedTag = flag;
	}

	public void setIsLastScrollY(boolean isLastScrollY) {
		this.isLastScrollY = isLastScrollY;
	}

	public void setIsSetBottom(boolean isSetBottom) {
		this.isSetBottom = isSetBottom;
	}

	/**
	 * 隐藏缩放控制视图
	 */
	public void setZoomControlGone(View wb) {
		Field field;
		try {
			// The field is looked up by name on WebView.class. If it does not exist,
			// NoSuchFieldException is caught and printed, and the view is left unchanged.
			field = WebView.class.getDeclaredField("mZoomButtonsController");
			field.setAccessible(true);
			ZoomButtonsController mZoomButtonsController = new ZoomButtonsController(
					wb);
			mZoomButtonsController.getZoomControls().setVisibility(View.GONE);
			try {
				// Installs a controller whose zoom controls are already GONE in place of the
				// WebView's own controller.
				field.set(wb, mZoomButtonsController);
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		} catch (NoSuchFieldException e1) {
			e1.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
	}

	@SuppressWarnings("deprecation")
	private void init(Context context) {
		// 0x0 is a fully transparent colour, so whatever lies behind the view shows through.
		setBackgroundColor(0x0);
		getSettings().setDefaultTextEncodingName("UTF-8");
		getSettings().setJavaScriptEnabled(true);
		getSettings().setBlockNetworkImage(false);
		getSettings().setSupportZoom(false);
		setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
	}

	@SuppressLint("HandlerLeak")
	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SCROLL_TO_BOTTOM_FLAG:
				pageDown(true);
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	public AHTopicWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public AHTopicWebView(Context context) {
		super(context);
		init(context);
	}

	/**
	 * Every override only delegates to WebViewClient and adds no behaviour.
	 */
	public static class TopicWebViewClient extends WebViewClient {
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
		}
	}
}
