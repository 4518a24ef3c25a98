/*
 * Shows a paged forum thread as three WebViews in a ViewFlipper, used as a ring that holds the
 * previous, current and next page so a vertical fling can switch pages without waiting for a load.
 * Callers set the thread with initUrlParams and the start page with initCurrPageIndex, then the
 * page count, which queues the neighbour preloads. A PageInfo should be set first, since sendPv is
 * called without a null check when a page is shown or flung to. All loads go through Handler
 * messages, which find the neighbour of the current view by its tag and load the URL for the
 * matching page index. Touches are intercepted only at the top or bottom of the current page,
 * where a fling switches pages and queues a preload of the new neighbour.
 */
package com.ez.android.activity.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import com.ez.android.R;
import com.ez.android.api.remote.ForumApi;
import com.ez.android.skin.SkinsUtil;
import com.telvitia.common.kit.log.TLog;
import com.telvitia.common.kit.util.TDevice;

public class AHMultipleWebViewContainer extends LinearLayout implements
		GestureDetector.OnGestureListener {
	/**
	 * Host callback: sendPv gets the page index each time a page becomes current by a fling or a
	 * CACHE_PAGE_CUR load, and displayPageText gets the current page and page count after every
	 * load message.
	 */
	public interface PageInfo {
		void sendPv(int currentPage);
		void displayPageText(int currentPage,int pageCount);
	}
	private final static String TAG 								= AHMultipleWebViewContainer.class.getSimpleName();
	
	private int curWebViewScrollY;
	
	/**
	 * Tags of the three WebViews; each equals that view's child index in the flipper, which lets
	 * the handler turn the current view's tag into its neighbour's index.
	 */
	public static final int FIRST_ID 								= 0;
	public static final int SECOND_ID 								= 1;
	public static final int THREE_ID 								= 2;
	/**
	 * Message codes for mHander: NEXT and PRE fill the view after or before the current one, CUR
	 * reloads the current view.
	 */
	public static final int CACHE_PAGE_NEXT 						= 1;//继续加载下一页
	public static final int CACHE_PAGE_PRE 							= 2;//继续前一页
	public static final int CACHE_PAGE_CUR 							= 3;
	public static final int CHECK_PRE_PAGE_HEIGHT 					= 11;
	private static final int PAGE_SIZE 								= 20;
	private static final long durationMillis 						= 500L;
	private static final int AnimType 								= 1;
	private PageInfo mPageInfo;
	private int mTopicId;
	private int mIsOwner;
	private int mNightMode;
	private int mFontSizeMode;
	private int mPageSize 											= PAGE_SIZE;
	private int mReplyId 											= 1; //帖子回复在第几条
	private int mSpMode;
	private boolean mIsScrolltoY;
	private boolean isScrolledPageDown 								= true;
	private boolean isScrolledPageUp 								= true;
	public ViewFlipper flipper;
	public AHTopicWebView curPageView								;
	public AHTopicWebView prePageView								;
	public AHTopicWebView nextPageView								;
	private AHTopicWebView firstWebView 							;
	private AHTopicWebView secondWebView 							;
	private AHTopicWebView threeWebView 							;
	public GestureDetector detector 								;
	private Context mContext;
	private Animation ForwardZoomOut, ForwardZoomIn;// 从右向左
	private Animation BackwardZoomOut,BackwardZoomIn; // 从左向右
	/**
	 * Page numbers start at 1. NextTopicPageIndex and preTopicPageIndex are set just before a
	 * preload message is sent and read when it is handled.
	 */
	private int topicPageIndex 										= 1;// 当前页值
	private int NextTopicPageIndex 									= 1;// 下一页
	private int preTopicPageIndex 									= 1;// 前一页
	private int curTopicPageIndex 									= 1;
	private int pageCount,topicCount,count;
	@SuppressLint("HandlerLeak") 
	public Handler mHander 											= new Handler() {
		@Override
		public void handleMessage(Message msg) {
			AHTopicWebView webView = null;
			switch (msg.what) {
			case CACHE_PAGE_NEXT: // 预先后加载webview
				nextPageView = null;
				if (flipper.getCurrentView() == null)
					return;
				webView = null;
				// The ring runs 0, 1, 2, 0: with the current view tagged SECOND_ID the next page
				// goes into child THREE_ID, and from THREE_ID it wraps to FIRST_ID.
				int nextTagId = (Integer) flipper.getCurrentView().getTag();
				TLog.log(TAG,"webview tag id:"+nextTagId);
				switch (nextTagId) {
				case FIRST_ID:
					webView = ((AHTopicWebView) flipper.getChildAt(SECOND_ID));
					break;
				case SECOND_ID:
					webView = ((AHTopicWebView) flipper.getChildAt(THREE_ID));
					break;
				case THREE_ID:
					webView = ((AHTopicWebView) flipper.getChildAt(FIRST_ID));
					break;

				default:
					break;
				}
				TLog.log(TAG, "nextPageView: "+nextPageView+" webview:"+webView);
				TLog.log(TAG, "nextTopicPageIndex:"+NextTopicPageIndex+" pagecount:"+pageCount);
				// Nothing is loaded past the last page: with pageCount 5 and NextTopicPageIndex 6,
				// nextPageView stays null, so scrollBottomForNextPage does nothing.
				if (webView!=null&&NextTopicPageIndex<=pageCount) {
					mReplyId =1;
					nextPageView = webView;
					TLog.log(TAG, "nextPageView=secondWebView:"+(nextPageView==secondWebView));
					nextPageView.loadUrl(getUrl(NextTopicPageIndex));
				}
				displayPageText(curTopicPageIndex,pageCount);
				break;
			case CACHE_PAGE_PRE:// 预先加载前一页
				prePageView = null;
				// The ring read the other way: current THREE_ID gives child SECOND_ID, and
				// FIRST_ID wraps to THREE_ID.
				int preTagId = (Integer) flipper.getCurrentView().getTag();
				webView = null;
				switch (preTagId) {
				case FIRST_ID:
					webView = ((AHTopicWebView) flipper.getChildAt(THREE_ID));
					break;
				case SECOND_ID:
					webView = ((AHTopicWebView) flipper.getChildAt(FIRST_ID));
					break;
				case THREE_ID:
					webView = ((AHTopicWebView) flipper.getChildAt(SECOND_ID));
					break;
				default:
					break;
				}
				TLog.log(TAG, " prePageView:"+prePageView);
				// On page 1 preTopicPageIndex is 0, so prePageView stays null and nothing is
				// loaded.
				if (webView!=null&&preTopicPageIndex>0) {
					TLog.log(TAG, " preTopicPageIndex:"+preTopicPageIndex);
					mReplyId =1;
					prePageView = webView;
					prePageView.loadUrl(getUrl(preTopicPageIndex));
				}
				displayPageText(curTopicPageIndex,pageCount);
				break;
			case CACHE_PAGE_CUR:
				// Reloads whatever page the flipper shows now and reports it through sendPv, which
				// needs mPageInfo to be set.
				curPageView =(AHTopicWebView)flipper.getCurrentView();
				TLog.log(TAG, " curTopicPageIndex:"+curTopicPageIndex);
				if (curPageView!=null) {
					mPageInfo.sendPv(curTopicPageIndex);
					curPageView.loadUrl(getUrl(curTopicPageIndex));
					TLog.log(TAG, "curPageView  curWebViewScrollY:"+curWebViewScrollY);
				}
				displayPageText(curTopicPageIndex,pageCount);
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};
	
	public AHMultipleWebViewContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public AHMultipleWebViewContainer(Context context) {
		super(context);
		init(context);
	}

	/**
	 * Builds the flipper, the four 500 ms slide animations and the three WebViews; calling it
	 * again would add a second flipper with three more views.
	 */
	public void init(Context context) {
		 mContext = context; 
		 flipper = new ViewFlipper(context); 				// 初始化ViewFlipper对象::LayoutParams.MATCH_PARENT填充父（或者视图）
		 flipper.setLayoutParams(new LayoutParams(-1, -1)); // 宽-1,高-1 	-1:LayoutParams.MATCH_PARENT 
		 // The detector only sees the events that onInterceptTouchEvent passes to it.
		 detector = new GestureDetector(this);				// 手势识别监听器
		 this.setLayoutParams(new LayoutParams(-1, -1));
		 this.setOrientation(LinearLayout.VERTICAL);
		// Backward animations are used when flinging down to the previous page, forward ones when
		// flinging up to the next page.
		BackwardZoomOut = AnimationUtils.loadAnimation(context,
				R.anim.fromup_out);
		BackwardZoomIn = AnimationUtils.loadAnimation(context, R.anim.fromup_in);
		ForwardZoomOut = AnimationUtils.loadAnimation(context,
				R.anim.frombottom_out);
		ForwardZoomIn = AnimationUtils.loadAnimation(context,
				R.anim.frombottom_in);
		
		BackwardZoomOut.setDuration(durationMillis);
		BackwardZoomIn.setDuration(durationMillis);
		ForwardZoomIn.setDuration(durationMillis);
		ForwardZoomOut.setDuration(durationMillis);
		addWebView(context);
		
	}

	public void addWebView(Context context) {
		
		
		// Views are added in tag order so that each tag equals the child index the handler looks
		// up.
		firstWebView = new AHTopicWebView(context);
		firstWebView.pageDown(true);
		firstWebView.setLayoutParams(new LayoutParams(-1, -1));
		firstWebView.setTag(FIRST_ID);
		
		secondWebView = new AHTopicWebView(context);
		secondWebView.pageDown(true);
		secondWebView.setLayoutParams(new LayoutParams(-1, -1));
		secondWebView.setTag(SECOND_ID);
		threeWebView = new AHTopicWebView(context);
		threeWebView.pageDown(true);
		threeWebView.setLayoutParams(new LayoutParams(-1, -1));
		threeWebView.setTag(THREE_ID);
		// 添加WebView
		flipper.addView(firstWebView);
		flipper.addView(secondWebView);
		flipper.addView(threeWebView);
		// 添加ViewFlipper容器
		this.addView(flipper);
	}



	/**
	 * 获取当前页码
	 * @return
	 */
	public int getCurrentPageIndex() {
		return curTopicPageIndex;
	}

	public AHTopicWebView getCurrentView() {
		// The cast holds because every child of the flipper is an AHTopicWebView added in
		// addWebView.
		AHTopicWebView currentView = (AHTopicWebView) flipper.getCurrentView();
		return currentView;
	}

	public int getCurrentWebViewScrollY() {
		return curWebViewScrollY;
	}

	public WebView getFirstWebView() {
		return firstWebView;
	}

	public boolean getIsScrollY() {
		return mIsScrolltoY;
	}

	public int getNexPageIndex() {
		return NextTopicPageIndex;
	}
	public int getPrePageIndex() {
		return preTopicPageIndex;
	}
	public WebView getSecondWebView() {
		return secondWebView;
	}

	public WebView getThreeWebView() {
		return threeWebView;
	}
	/**
	 * Flags are read at call time: for page 3 off Wi-Fi in night mode the result is the ForumApi
	 * thread URL followed by &smallpic=1&night=1.
	 */
	public String getUrl(int page) {
		String url = ForumApi.getThreadUrl(mTopicId, page);
		//非wifi模式使用小图
		if (!TDevice.isWifiOpen()) {
				url +=  "&smallpic=1";
		}
		if (SkinsUtil.isNightMode()) {
			url +=  "&night=1";
		}
		TLog.log(TAG, "getUrl pageIndex:"+page+" url:"+url);
		return url;
	}
	public void initCurrPageIndex(int curIndex) {
		// Sets the start page without loading anything; setPageCount or jumpPageIndexForSpMode
		// then start the loads from this index.
		this.curTopicPageIndex = curIndex;
		this.topicPageIndex = curTopicPageIndex;
	}
	public void initUrlParams(int threadid, int isOwner, int mNightMode2,
							  int text_size_mode, int curMode) {
		// mTopicId is the thread id getUrl puts into every page URL.
		mTopicId = threadid;
		mIsOwner = isOwner;
		mNightMode = mNightMode2;
		mFontSizeMode = text_size_mode;
		mSpMode = curMode;
	}
	/**
	 * 跳到某一页
	 * @param curpage
	 */
	public void jumpPageIndex(int curpage) {
		// Makes curpage current and queues preloads of its neighbours, but never reloads the
		// current view itself; with pageCount 1 or less nothing is queued, and on page 1 only the
		// next page is queued.
		curTopicPageIndex = curpage;
		topicPageIndex=  curpage;
		if (pageCount>1) {
			//1、判断当前页
			if(curTopicPageIndex>1){//中间页、末尾页
				//2、判断是否最后一页
				if (pageCount>2) {
					// Pages on both sides are preloaded here. If pageCount is 2, current page 2
					// has no next page, so the handler skips the next-page load and only the
					// previous page is loaded.
					preTopicPageIndex= topicPageIndex-1;
					NextTopicPageIndex = topicPageIndex +1;
					mHander.sendEmptyMessage(CACHE_PAGE_PRE);
					mHander.sendEmptyMessage(CACHE_PAGE_NEXT);
				}else{
					preTopicPageIndex= topicPageIndex-1;
					NextTopicPageIndex = topicPageIndex +1;
					mHander.sendEmptyMessage(CACHE_PAGE_PRE);
					mHander.sendEmptyMessage(CACHE_PAGE_NEXT);
				}
			}else{//首页和下一页
				NextTopicPageIndex = topicPageIndex +1;
				mHander.sendEmptyMessage(CACHE_PAGE_NEXT);
			}
		}
	}
	/**
	 * 逆序跳到某一页
	 * @param curpage
	 */
	public void jumpPageIndexForSpMode(int curpage) {
		// Unlike jumpPageIndex, this also queues CACHE_PAGE_CUR, even when pageCount is 1 or less,
		// so the current view is always loaded. On the last page only the previous page is
		// preloaded: with pageCount 4 and curpage 4, only page 3 is queued.
		curTopicPageIndex = curpage;
		topicPageIndex=  curpage;
		if (pageCount>1) {
			//1、判断当前页
			if(curTopicPageIndex>1){//中间页、末尾页
				//2、判断是否最后一页
				if (pageCount>=2) {
					// 最后1页
					if (pageCount==curTopicPageIndex) {
						preTopicPageIndex= topicPageIndex-1;
						mHander.sendEmptyMessage(CACHE_PAGE_PRE);
					}
					else if( curTopicPageIndex==1){
						// 前一页不需要加载
						preTopicPageIndex= 1;
						NextTopicPageIndex = topicPageIndex +1;
						mHander.sendEmptyMessage(CACHE_PAGE_NEXT);
					} else{
						preTopicPageIndex= topicPageIndex-1;
						NextTopicPageIndex = topicPageIndex +1;
						mHander.sendEmptyMessage(CACHE_PAGE_PRE);
						mHander.sendEmptyMessage(CACHE_PAGE_NEXT);
					}
				}else{
					NextTopicPageIndex = topicPageIndex +1;
					mHander.sendEmptyMessage(CACHE_PAGE_NEXT);
				}
			}else{//首页和下一页
				NextTopicPageIndex = topicPageIndex +1;
				mHander.sendEmptyMessage(CACHE_PAGE_NEXT);
			}
		}
		mHander.sendEmptyMessage(CACHE_PAGE_CUR);
	}



	@Override
	protected void onDetachedFromWindow() {
		// Pending load messages are dropped first so none is handled against a destroyed WebView.
		mHander.removeMessages(CACHE_PAGE_CUR);
		mHander.removeMessages(CACHE_PAGE_PRE);
		mHander.removeMessages(CACHE_PAGE_NEXT);
		
		// Each pass removes child 0: the decrement cancels the loop's increment and childCount
		// counts down to the break, so three children take three passes.
		int childCount = flipper.getChildCount();
		for(int index = 0 ; index < childCount ; index ++){
			WebView  webView = (WebView)flipper.getChildAt(index);
			if (webView!=null) {
				webView.stopLoading();
				webView.clearCache(true);
				flipper.removeView(webView);
				webView.removeAllViews();
				webView.destroy();
			}
			childCount--;
			// 子视图已移除，下标保持不变
			index--;
			if (childCount == 0)
				break;
		}
		super.onDetachedFromWindow();
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		TLog.log(TAG, "onFling ...");
		// Any fling that does not move down by at least 50 pixels counts as a swipe up to the next
		// page: from y 300 to y 320, 350 <= 320 fails, so it pages forward.
		if (e1 != null && e2 != null && !(e1.getY()+50 <= e2.getY())) {
			if (curTopicPageIndex<pageCount) {
				TLog.log(TAG, "论坛-帖子最终页-上翻翻后页");
				flipper.setInAnimation(ForwardZoomIn);
				flipper.setOutAnimation(ForwardZoomOut);
				// showNext wraps around the ring, so the view that held the previous page becomes
				// the next neighbour, and the CACHE_PAGE_NEXT below reloads it with page
				// topicPageIndex + 1.
				flipper.showNext(); // webivew推上去
				topicPageIndex++;
				curTopicPageIndex = topicPageIndex;
				NextTopicPageIndex = topicPageIndex + 1;
				TLog.log(TAG, "next NextTopicPageIndex:"+NextTopicPageIndex+" curTopicPageIndex:"+curTopicPageIndex);
				mPageInfo.sendPv(curTopicPageIndex);
				final AHTopicWebView webView = (AHTopicWebView)flipper.getCurrentView();
				// If scrollBottomForNextPage could not move the preloaded page to its top, try
				// again 400 ms after the switch.
				if (!isScrolledPageUp) {
					mHander.postDelayed(new Runnable() {
						@Override
						public void run() {
							webView.pageUp(true);
						}
					}, 400);
				}
				mHander.sendEmptyMessage(CACHE_PAGE_NEXT);
				return true;
			}
			return false;
		}
		// Reached only for flings that moved down by 50 pixels or more, and such a move always
		// passes this test, so it pages back unless on page 1.
		if (e1 != null && e2 != null && !(e1.getY() >= e2.getY()+50)) {
			if(curTopicPageIndex>1){
				TLog.log(TAG, "论坛-帖子最终页-下翻翻前页");
				flipper.setInAnimation(BackwardZoomIn);
				flipper.setOutAnimation(BackwardZoomOut);
				// The view that held the next page becomes the previous neighbour, which
				// CACHE_PAGE_PRE then reloads with page topicPageIndex - 1.
				flipper.showPrevious(); // webivew推下去
				final AHTopicWebView webView = (AHTopicWebView)flipper.getCurrentView();
				if (!isScrolledPageDown) {
					mHander.postDelayed(new Runnable() {
						@Override
						public void run() {
							webView.pageDown(true);
						}
					}, 400);
				}
				topicPageIndex--;
				curTopicPageIndex = topicPageIndex;
				preTopicPageIndex = topicPageIndex - 1;
				TLog.log(TAG, "before preTopicPageIndex:"+preTopicPageIndex+" curTopicPageIndex:"+curTopicPageIndex);
				mPageInfo.sendPv(curTopicPageIndex);
				mHander.sendEmptyMessage(CACHE_PAGE_PRE);
				return true;
			}
			return false;
		} 
		

		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}
	
	/**
	 * 拦截触摸事件：滚动到底部或顶部时交给手势识别翻页
	 * 
	 * @param ev
	 */
	@Override 
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		WebView curView = (WebView) flipper.getCurrentView();
		if (curView!=null) {
			// Content height times scale is the rendered height; the view is at the bottom when
			// its height plus scroll offset is within 5 pixels of it. Example: content 1000 at
			// scale 2.0 gives 2000, height 800 plus scrollY 1197 gives 1997, a gap of 3.
			int scale = (int)(curView.getContentHeight()*curView.getScale());
			int height = curView.getHeight()+curView.getScrollY();
			int value =Math.abs(scale-height);
			if (value<5 && curTopicPageIndex<pageCount) {
				return detector.onTouchEvent(ev);
			}
			// At the top of any page after the first, gestures go to the detector so a downward
			// fling can go back.
			if (curView.getScrollY()==0 && curTopicPageIndex>1) {
				return detector.onTouchEvent(ev);
			}
		}
		return super.onInterceptTouchEvent(ev);
	}

	public void scrollBottomForNextPage() {
		// After 300 ms, asks the preloaded next page to page up to its top and keeps the result in
		// isScrolledPageUp, which onFling checks to retry; nextPageView is cleared so this runs
		// once per preload.
		if (nextPageView != null) {
			TLog.log("TopicPageFragmentTest", "nextPageView tag:"+nextPageView.getTag());
			mHander.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (nextPageView!=null) {
						isScrolledPageUp = nextPageView.pageUp(true);
					}else{
						isScrolledPageUp = false;
					}
					nextPageView= null;
					TLog.log("TopicPageFragmentTest", "nextPageView:pageUp(true);"+isScrolledPageUp);
				}
			}, 300);
		}
		
	}
	public void scrollBottomForPreviosPage() {
		// After 300 ms, pages the preloaded previous page down to its end so a fling back shows
		// its bottom; the result goes to isScrolledPageDown for onFling's retry, and prePageView
		// is cleared.
		if (prePageView != null) {
			TLog.log("TopicPageFragmentTest", "654 prePageView tag:"+prePageView.getTag());
			mHander.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (prePageView!=null) {
						isScrolledPageDown = prePageView.pageDown(true);
					}else{
						isScrolledPageDown = false;
					}
					prePageView =null;
					TLog.log("TopicPageFragmentTest", "prePageView:pageDown(true);"+isScrolledPageDown);
				}
			}, 300);
		}
		
	}
	private void displayPageText(int currentPage,int pageCount){
		// Skips the callback when no PageInfo is set.
		if (mPageInfo!=null) {
			mPageInfo.displayPageText(currentPage, pageCount);
		}
	}
	public void setFontSizeMode(int mode) {
		this.mFontSizeMode =mode;
	}

	public void setIsOwner(int isOwner) {
		this.mIsOwner =isOwner;
	}

	public void setIsScrollY(boolean isscrollY) {
		this.mIsScrolltoY =isscrollY;
	}

	public void setNextPageIndex(int pageIndex) {
		// Moves topicPageIndex without touching curTopicPageIndex, so the two can differ until the
		// next fling or jump; with pageIndex 4 the next preload would be page 5.
		topicPageIndex = pageIndex;
		NextTopicPageIndex = topicPageIndex + 1;
	}

	public void setNightMode(int nightMode) {
		this.mNightMode =nightMode;
	}

	
	public void setPageCount(int pageCount) {
		// Neighbours are only preloaded when pageCount is above 1, so this queues them around the
		// current page once the count is known; each call queues them again.
		this.pageCount =pageCount;
		jumpPageIndex(curTopicPageIndex);
	}

	public void setPageSize(int pageSize) {
		this.mPageSize = pageSize;
	}

	public void setPageTextInfo(PageInfo pageInfo) {
		this.mPageInfo =pageInfo;
	}
	public void setReplyId(int replyId) {
		// A replyId of 0 becomes 1; any other value is kept as given.
		if (replyId==0) {//首次那个回复或者默认回复为1
			mReplyId =1;
		}else{
			this.mReplyId = replyId;
		}
		
	}

	public void setSpMode(int mode) {
		this.mSpMode = mode;
	}
}
