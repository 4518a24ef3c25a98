/*
 * Wraps a WebView with a full-size overlay that shows loading and network-error states, remembers
 * the last real page URL so a retry click can reload it, and reports scroll offset and horizontal
 * scroll range to listeners on each draw. loadUrl records the URL and sets the static isinit flag.
 * AHWebViewClient.onPageStarted then consumes that flag to clear any earlier error and show the
 * loading overlay. onReceivedError marks the error, and onPageFinished hides the overlay unless an
 * error was seen.
 */
package com.ez.android.activity.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.telvitia.common.kit.log.TLog;

import java.io.File;

public class AHWebView extends WebView {
		
	private OnZoomChangeListener onZoomChangeListener;
	private static final String TAG = "AHWebView";

	/**
	 * Values for fromType; the retry click in AHWebViewClient acts only for TYPE_VIDEO_PAGE.
	 */
	public static final int TYPE_ARTICLE_PAGE = 11;
	public static final int TYPE_VIDEO_PAGE = 12;
	public static final int TYPE_TOPIC_PAGE = 13;
	
	public static final int LOAD_BEGIN = 1;//正在加载
	public static final int LOAD_FINISH = 2;//加载结束
	public static final int LOAD_ERROR = 3;//加载出错
	private static final int SET_INIT_WEBVIEW_STATUS = 1;//初始位置
	private static final int UNSET_INIT_WEBVIEW_STATUS = 2;
	/**
	 * Static, so shared by every AHWebView and every AHWebViewClient in the process: loadUrl sets
	 * it to SET for a regular URL, and the next onPageStarted on any client resets it to UNSET.
	 */
	private static int isinit = UNSET_INIT_WEBVIEW_STATUS;
	private WebViewScrollListener webviewscrolllistener;
	
	/**
	 * Per view; decides how this view's retry click behaves.
	 */
	private int fromType;
	/**
	 * Per view; the retry click reloads the URL this view loaded last.
	 */
	private String curUrl;
	public int direction;
	public boolean fling;
	public IViewMoveEventListener mIViewMoveEventListener;
	
	public AHWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public AHWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AHWebView(Context context) {
		super(context);
	}
	
	public static class TopicWebViewChromeClient extends WebChromeClient{
		public TopicWebViewChromeClient(Context context){
			
		}
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
		}
	}
	
	/**
	 * Walks the tree depth first, deleting each entry whose lastModified is below numDays, and
	 * returns the total deleted at all levels. numDays is compared directly with epoch
	 * milliseconds, so callers pass a cutoff time such as now minus 7 * 86400000. Children are
	 * cleared before their directory is tested, because File.delete fails on a directory that
	 * still has entries.
	 */
	public int clearCacheFolder(File dir, long numDays) {
		int deletedFiles = 0;
		if (dir != null && dir.isDirectory()) {
			File[] files = dir.listFiles();
			for (int i = 0; i < files.length; i++) {
				File child = files[i];
				if (child.isDirectory()) {
					deletedFiles += clearCacheFolder(child, numDays);
				}
				if (child.lastModified() < numDays) {
					if (child.delete()) {
						deletedFiles++;
					}
				}
			}
		}
		return deletedFiles;
	}
	
	public String getCurUrl() {
		return curUrl;
	}

	public void loadPageData(String baseurl,String url) {
		loadDataWithBaseURL(baseurl,url, "text/html", "UTF-8", baseurl);
	}
	
	@SuppressLint("DefaultLocale")
	@Override
	public void loadUrl(String url) {
		// The case-insensitive check skips any URL containing "error.htm" or "javascript:", e.g.
		// "JavaScript:play()", so script calls and error pages neither reset the error state nor
		// replace curUrl, and retry still targets the last real page.
		if((!url.toLowerCase().contains("error.htm"))&&(!url.toLowerCase().contains("javascript:"))){
			// Makes the next onPageStarted clear isError, so a fresh navigation starts with the
			// loading overlay rather than a stale error.
			setWebViewErrorLayout(SET_INIT_WEBVIEW_STATUS);
			setCurUrl(url);
		}
		super.loadUrl(url);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		// Runs on every draw before the content is painted, so listeners see the current vertical
		// scroll offset and the horizontal content range, which grows as the page is zoomed in.
		if (webviewscrolllistener != null) {
			webviewscrolllistener.topDistance(getScrollY());
		}
		if(onZoomChangeListener != null){
			onZoomChangeListener.zoomChanges(super.computeHorizontalScrollRange());
		}
		super.onDraw(canvas);
		
	}
	
	@Override
	public void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
	}
	
	public static class AHWebViewClient extends WebViewClient {
		private AHErrorLayout mErrorLayout;
		protected boolean isError = false;
		private boolean isSetAllow = false;

		public AHWebViewClient(final Context context, final WebView webview) {
			super();
			// Each client adds its own overlay as a full-size child of the WebView, hidden until a
			// page starts loading.
			mErrorLayout = new  AHErrorLayout(context);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			mErrorLayout.setLayoutParams(params);
			mErrorLayout.setVisibility(View.GONE);
			webview.addView(mErrorLayout);
			mErrorLayout.setOnLayoutClickListener( new OnClickListener() { 
				@Override 
				public void onClick(View v) { 
					if(webview instanceof AHWebView){
						AHWebView ahView = (AHWebView) webview;
						// Only TYPE_VIDEO_PAGE reloads; for any other fromType the click does
						// nothing. isError is cleared before loadUrl so the following
						// onPageStarted shows the loading state instead of keeping the error.
						switch(ahView.fromType){
						case TYPE_VIDEO_PAGE:
							isError = false;
							webview.stopLoading();
							webview.loadUrl(ahView.curUrl);
							reloadData();
							break;
						}
					}
				} 
			}); 
		}

		public void setErrorFlag(boolean flag) {
			this.isError = flag;
		}
		/**
		 * Empty hook run after a retry reload; subclasses override it to refetch their own data.
		 */
		protected void reloadData(){};
		@Override
		public void onPageFinished(WebView view, String url) {
			// Re-enables network images that onPageStarted blocked, so images arrive only after
			// the page text has finished.
			if (!isError && mErrorLayout != null) {
				mErrorLayout.setVisibility(View.GONE);
			}
			view.getSettings().setLoadsImagesAutomatically(true);
			view.getSettings().setBlockNetworkImage(false);
			super.onPageFinished(view, url);
		}
		
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			view.getSettings().setBlockNetworkImage(true);
			// Consumes the shared flag once; a page start without a preceding regular loadUrl
			// keeps any existing error.
			if(isinit == SET_INIT_WEBVIEW_STATUS){
				isinit = UNSET_INIT_WEBVIEW_STATUS;
				isError = false;
			}
			if (!isError && mErrorLayout != null) {
				mErrorLayout.setVisibility(View.VISIBLE);
				mErrorLayout.setErrorType(AHErrorLayout.NETWORK_LOADING);
			}
			isSetAllow = false;
		}
		
		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			TLog.log(TAG, "errorCode:" + errorCode + " description:" + description);
			isError = true;
			if (mErrorLayout != null) {
				mErrorLayout.setVisibility(View.VISIBLE);
				mErrorLayout.setErrorType(AHErrorLayout.NETWORK_ERROR);
			}
			super.onReceivedError(view, errorCode, description, failingUrl);
		}
		
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			TLog.log(TAG, "url:" + url);
			// Returning true stops the WebView from navigating, so links tapped inside the page
			// are only logged.
			return true;
		}
	}
	
	public void setFromType(int type) {
		fromType = type;
	}
	
	public void setCurUrl(String url){
		curUrl = url;
	}
	
	/**
	 * The parameter shadows the static field; this writes the shared flag for all instances.
	 */
	public void setWebViewErrorLayout(int isinit){
		AHWebView.isinit = isinit;
	}
	
	public interface WevViewScrollEventListener {
		void overHight();

		void underHight();
		
		void doNextPage();
	}
	
	public interface WebViewScrollListener { 
	    void topDistance(int top);
	}
	
	public interface OnZoomChangeListener{
		void zoomChanges(int count);
	}
	
	public void setOnZoomChangeListener(OnZoomChangeListener listener){
		onZoomChangeListener = listener;
	}
	
	public void setWevViewScrollEventListener(WevViewScrollEventListener listener) {
	}
	public void setWebviewscrolllistener(WebViewScrollListener lis){
		webviewscrolllistener = lis;
	}
	public interface IViewMoveEventListener{
		void onMoveLeft();
		void onMoveRight();
		boolean isLeftEnd();
		boolean isRightEnd();
	}
}
