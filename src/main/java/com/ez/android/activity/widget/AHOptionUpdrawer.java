/*
 * Builds an options drawer on top of AHUpDrawer by inflating drawer_options_up and caching its
 * child views. Callers configure it from outside: they attach listeners for favourite, font size
 * and the night, sp and only-look switches, and push state back through the setters.
 * setSelectTextSize highlights one of three font-size labels and resets the other two. The shared
 * onClick acts only on the cancel view, which closes the drawer. Share data is stored through
 * setShareInfo, and the SHARE_MEDIA callbacks report results with toasts.
 */
package com.ez.android.activity.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ez.android.R;
import com.telvitia.common.kit.log.TLog;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class AHOptionUpdrawer extends AHUpDrawer implements View.OnClickListener {

	static final String TAG = "AHOptionUpdrawer";

	/**
	 * Passed as the name argument to AHSlipButton.setOnChangedListener, so one listener shared by
	 * several switches, as in setModeListener, can tell which switch changed.
	 */
	public static final String NIGHT_MODE_NAME = "nightmode";
	public static final String ONLYLOOK_MODE_NAME = "onlylookmode";
	public static final String SP_MODE_NAME = "spmode";
	// 分享来源
	public static final int SHARE_SOURCE_ARTICLE = 1;
	public static final int SHARE_SOURCE_ARTICLE_VIDEO = 2;
	public static final int SHARE_SOURCE_ARTICLE_PICTURE = 3;
	public static final int SHARE_SOURCE_TOPIC = 4;
	public static final int SHARE_SOURCE_TOPIC_PICTURE = 5;
	public static final int SHARE_SOURCE_CAR_SPEC_PICTURE = 6;
	public static final int SHARE_SOURCE_CAR_SERIES_PICTURE = 7;
	public static final int SHARE_SOURCE_CAR_KOUBEI_PICTURE = 8;

	private LinearLayout mOptionContainer; // 选项父容器
	private AHSlipButton slipBtnNightMode;
	private AHSlipButton slipBtnSpMode;
	private LinearLayout mFontSmallLayout;
	private LinearLayout mFontMiddleLayout;
	private LinearLayout mFontBigLayout;
	private TextView mTxtBig;
	private TextView mTxtMiddle;
	private TextView mTxtSmall;
	private ImageView mSinaweibo;
	private ImageView mShareqq;
	private ImageView mwechat;
	private ImageView mwechatFriends;
	private ImageView mQQzone;
	private ImageView mTencentweibo;
	private ImageView mMessage;
	private ImageView mEmail;
	private RelativeLayout mSpModeLayout;
	private TextView mTxtSpmode;
	private TextView mTxtNightMode;
	private TextView mTxtFontSize;
	private ImageView mSpModeLine;
	private ImageView mNightModeLine;
	private ImageView mFontLine;
	private ImageView mCancelLine;
	private View optionLayout;
	private TextView mCancelView;
	private TextView mTxtOnlyLook;
	private RelativeLayout mOnlylookLayout;
	private ImageView mOnlyLookLine;
	private AHSlipButton slipBtnOnlyLookMode;

	private TextView mTxtSizeBig;
	private TextView mTxtSizeMiddle;
	private TextView mTxtSizeSmall;
	/**
	 * Text colours captured before any selection, so labels that lose the highlight can get their
	 * original colours back.
	 */
	private ColorStateList mFontDefaultColors;
	private LinearLayout mfavoriteLayout;
	private ImageView mFavoritor; // 收藏图标
	private TextView mTxtCollection;
	private TextView mTxtSinaweibo; //微博
	private TextView mTxtWechatfriends; //朋友圈
	private TextView mTxtWechat; //微信
	private TextView mTxtQQ; //QQ
	private TextView mTxtQQzone; //QQ空间
	private TextView mTxtTencentweibo; //腾讯微博
	private TextView mTxtMessage; //短信
	private TextView mTxtEmail; //邮件

	// 分享所用参数
	private String mContentTitle;
	private String mContentUrl;
	private String mImageUrl;
	private int mShareSource;

	public AHOptionUpdrawer(Context context) {
		super(context);
		addOptionsView();
	}

	public AHOptionUpdrawer(Context context, AttributeSet attrs) {
		super(context, attrs);
		addOptionsView();
	}

	public void setColorMode(Context context) {
		
	}
	
	private void addOptionsView() {

		// This layout supplies its own canceloption view, which closes the drawer in onClick.
		this.setCancelButtonEnable(false);

		View view = View.inflate(context, R.layout.drawer_options_up, null);
		this.addDrawerChildView(view);

		optionLayout =  view.findViewById(R.id.optionLayout);
		
		mOptionContainer = (LinearLayout) view.findViewById(R.id.option_container);
		slipBtnNightMode = (AHSlipButton) view.findViewById(R.id.option_nightmode);
		//声明模式
		slipBtnSpMode = (AHSlipButton) view.findViewById(R.id.option_spmode);
		mFontSmallLayout = (LinearLayout) view.findViewById(R.id.fontSmallLayout);
		mFontMiddleLayout = (LinearLayout) view.findViewById(R.id.fontMiddleLayout);
		mFontBigLayout = (LinearLayout) view.findViewById(R.id.fontBigLayout);

		mTxtBig = (TextView) view.findViewById(R.id.textsize_big_tv);
		mTxtMiddle = (TextView) view.findViewById(R.id.textsize_middle_tv);
		mTxtSmall = (TextView) view.findViewById(R.id.textsize_small_tv);
		// Read right after inflation, before setSelectTextSize has recoloured any label, so it
		// holds the layout's original colours.
		mFontDefaultColors = mTxtSmall.getTextColors();

		mSpModeLayout = (RelativeLayout) view.findViewById(R.id.lv_spmode);
		mSpModeLine = (ImageView) view.findViewById(R.id.spmode_line);
		mNightModeLine = (ImageView) view.findViewById(R.id.nightMode_line);
		mFontLine = (ImageView) view.findViewById(R.id.fontLine);
		mCancelLine = (ImageView) view.findViewById(R.id.cancel_line);

		mTxtOnlyLook = (TextView) view.findViewById(R.id.txtOnlyLook);
		mTxtSpmode = (TextView) view.findViewById(R.id.txtSpmode);
		mTxtNightMode = (TextView) view.findViewById(R.id.txtNightMode);
		mTxtFontSize = (TextView) view.findViewById(R.id.txtFontSize);
		// These use the same ids as mTxtBig, mTxtMiddle and mTxtSmall, so each pair refers to one
		// view.
		mTxtSizeBig = (TextView) view.findViewById(R.id.textsize_big_tv);
		mTxtSizeMiddle = (TextView) view.findViewById(R.id.textsize_middle_tv);
		mTxtSizeSmall = (TextView) view.findViewById(R.id.textsize_small_tv);
		mTxtCollection = (TextView) view.findViewById(R.id.txtCollection);
		mTxtSinaweibo = (TextView) view.findViewById(R.id.txtSinaweibo);
		mTxtWechatfriends = (TextView) view.findViewById(R.id.txtWechatfriends);
		mTxtWechat = (TextView) view.findViewById(R.id.txtWechat);
		mTxtQQ = (TextView) view.findViewById(R.id.txtQQ);
		mTxtQQzone = (TextView) view.findViewById(R.id.txtQQzone);
		mTxtTencentweibo = (TextView) view.findViewById(R.id.txtTencentweibo);
		mTxtMessage = (TextView) view.findViewById(R.id.txtMessage);
		mTxtEmail = (TextView) view.findViewById(R.id.txtEmail);
		
		mOnlylookLayout = (RelativeLayout) view.findViewById(R.id.lv_onlylook);
		mOnlyLookLine = (ImageView) view.findViewById(R.id.onlylookline);
		slipBtnOnlyLookMode = (AHSlipButton) view.findViewById(R.id.option_onlylooklouzhu);
		
		mfavoriteLayout = (LinearLayout) view.findViewById(R.id.favoritorLayout);
		mFavoritor = (ImageView) view.findViewById(R.id.favoritor);
		mSinaweibo = (ImageView) view.findViewById(R.id.share_sinaweibo);
		// The share icons and canceloption all route to this class's onClick.
		mSinaweibo.setOnClickListener(this);
		mShareqq = (ImageView) view.findViewById(R.id.share_qq);
		mShareqq.setOnClickListener(this);
		mwechat = (ImageView) view.findViewById(R.id.share_wechat);
		mwechat.setOnClickListener(this);
		mwechatFriends = (ImageView) view.findViewById(R.id.share_wechatfriends);
		mwechatFriends.setOnClickListener(this);
		mTencentweibo = (ImageView) view.findViewById(R.id.share_tencentweibo);
		mTencentweibo.setOnClickListener(this);
		mQQzone = (ImageView) view.findViewById(R.id.share_qqzone);
		mQQzone.setOnClickListener(this);
		mMessage = (ImageView) view.findViewById(R.id.share_message);
		mMessage.setOnClickListener(this);
		mEmail = (ImageView) view.findViewById(R.id.share_email);
		mEmail.setOnClickListener(this);

		mCancelView = (TextView) view.findViewById(R.id.canceloption);
		mCancelView.setOnClickListener(this);

		// Giving the panel a click listener makes it consume taps, so touches on empty panel space
		// do not fall through to views underneath.
		optionLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
			    // 消费点击事件
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Dispatches on view id; ids without a case, including the share icons, fall through and
		// do nothing.
		switch (v.getId()) {
		case R.id.canceloption:
			this.closeDrawer();
			break;
		}
	}

	// 分享失败回调
	public void onError(int what, int error, SHARE_MEDIA platform) {
		// Shown for every failure, whatever the platform.
		Toast.makeText(context, "分享失败", Toast.LENGTH_SHORT).show();
	}

	// 分享成功回调
	public void onComplete(Bundle arg0, SHARE_MEDIA platform) {
		// The success toast appears only for SINA, WEIXIN and WEIXIN_CIRCLE; other platforms
		// complete without a message.
		if (platform == SHARE_MEDIA.SINA || platform == SHARE_MEDIA.WEIXIN || platform == SHARE_MEDIA.WEIXIN_CIRCLE) {
			TLog.log(TAG, platform + " : onComplete ");
			Toast.makeText(context, "分享成功", Toast.LENGTH_SHORT).show();
		}
	}
	
//收藏
	public void setFavoritor(OnClickListener listener) {
		mFavoritor.setOnClickListener(listener);
	}

	
//大号字体监听
	public void setBigSizeListener(OnClickListener listener) {
		mFontBigLayout.setOnClickListener(listener);
	}

//中号字体监听
	public void setMiddleSizeListener(OnClickListener listener) {
		mFontMiddleLayout.setOnClickListener(listener);
	}
	
//小号字体监听
	public void setSmallSizeListener(OnClickListener listener) {
		mFontSmallLayout.setOnClickListener(listener);
	}


	// 显示或隐藏收藏
	public void showFavoritor(boolean show) {
		if (show) {

			mfavoriteLayout.setVisibility(View.VISIBLE);
		} else {
			mfavoriteLayout.setVisibility(View.GONE);
		}
	}


//设置收藏按钮状态
	public void setFavoritorBackGround() {
		// Favourited state: swaps the icon background and relabels the button to "取消收藏";
		// setUnFavoritorBackGround reverses both.
		mFavoritor.setBackgroundResource(2130837811);
		mTxtCollection.setText("取消收藏");
	}

	public void setUnFavoritorBackGround() {
		mFavoritor.setBackgroundResource(2130837832);
		mTxtCollection.setText("　收藏　");
	}

//显示只看楼主
	public void showOnlyLook(boolean show) {
		if (show) {
			mOnlylookLayout.setVisibility(View.VISIBLE);
			mOnlyLookLine.setVisibility(View.VISIBLE);

		} else {
			mOnlylookLayout.setVisibility(View.GONE);
			mOnlyLookLine.setVisibility(View.GONE);
		}

	}

	public void setPicDrawer() {// 图集状态显示

		// Hides the whole option section of the drawer.
		optionLayout.setVisibility(View.GONE);

	}

//设置夜间模式
	public void setNightModeListener(OnChangedListener listener) {
		slipBtnNightMode.setOnChangedListener(NIGHT_MODE_NAME, listener);

	}

//设置只看楼主
	public void setOnlyLookListener(OnChangedListener listener) {
		slipBtnOnlyLookMode.setOnChangedListener(ONLYLOOK_MODE_NAME, listener);

	}


//设置声明模式
	public void setSpMode(int mode) {
		// Only 1 turns the switch on; every other value, including 0 and negatives, turns it off.
		if (mode == 1) {
			slipBtnSpMode.setChecked(true);
		} else {
			slipBtnSpMode.setChecked(false);
		}
	}

	public void setNightMode(int mode) {
		if (mode == 1) {
			slipBtnNightMode.setChecked(true);
		} else {
			slipBtnNightMode.setChecked(false);
		}
	}

	public void setModeListener(OnChangedListener listener) {
		// Both switches share one listener and are told apart by NIGHT_MODE_NAME and SP_MODE_NAME.
		setNightModeListener(listener);
		setSpModeListener(listener);
	}

	public void revertNightMode(OnChangedListener listener, OnChangedListener slipBtnListener, boolean isChecked) {
		// For the duration of setChecked, the switch's listener is swapped for slipBtnListener
		// under a null name. Any change callback setChecked fires therefore reaches
		// slipBtnListener instead of listener. The normal listener is restored only after the
		// state is set, so the order of these three calls matters.
		slipBtnNightMode.setOnChangedListener(null, slipBtnListener);
		// Sets the opposite of isChecked: revertNightMode(..., true) leaves the switch off, while
		// setNightMode(..., true) leaves it on.
		slipBtnNightMode.setChecked(!isChecked);
		slipBtnNightMode.setOnChangedListener(NIGHT_MODE_NAME, listener);
	}

//设置声明模式
	public void setSpModeListener(OnChangedListener listener) {
		slipBtnSpMode.setOnChangedListener(SP_MODE_NAME, listener);
	}

	public void setNightMode(OnChangedListener listener, OnChangedListener slipBtnListener, boolean isChecked) {
		// Same listener swap as revertNightMode, but the switch is set to isChecked as given.
		slipBtnNightMode.setOnChangedListener(null, slipBtnListener);
		slipBtnNightMode.setChecked(isChecked);
		slipBtnNightMode.setOnChangedListener(NIGHT_MODE_NAME, listener);
	}
	
	//设置只看楼主
	public void setOnlyLookMode(int mode) {
		if (mode == 1) {
			slipBtnOnlyLookMode.setChecked(true);
		} else {
			slipBtnOnlyLookMode.setChecked(false);
		}
	}

	public void setFontSize(int currentSizeType) {
		setSelectTextSize(currentSizeType);
	}


	public void setSelectTextSize(int selectSize) {

		TextView selectTextSize = null, rollBackTextSize1 = null, rollBackTextSize2 = null;
		// 0 = middle, 1 = big, 2 = small. Any other value changes nothing. The other two get their
		// background cleared and their original text colour restored.
		switch (selectSize) {
		// Example: selectSize 1 gives mTxtBig the highlight drawable and alibc_transparent text,
		// while mTxtMiddle and mTxtSmall get transparent backgrounds and then their default
		// colours below.
		case 0:
			selectTextSize = mTxtMiddle;
			rollBackTextSize1 = mTxtBig;
			rollBackTextSize2 = mTxtSmall;
			selectTextSize.setBackgroundDrawable(getResources().getDrawable(2130837626));
			selectTextSize.setTextColor(getResources().getColor(R.color.alibc_transparent));
			rollBackTextSize1.setBackgroundColor(getResources().getColor(android.R.color.transparent));
			rollBackTextSize2.setBackgroundColor(getResources().getColor(android.R.color.transparent));

			break;
		case 1:
			selectTextSize = mTxtBig;
			rollBackTextSize1 = mTxtMiddle;
			rollBackTextSize2 = mTxtSmall;
			selectTextSize.setBackgroundDrawable(getResources().getDrawable(2130837626));
			selectTextSize.setTextColor(getResources().getColor(R.color.alibc_transparent));
			rollBackTextSize1.setBackgroundColor(getResources().getColor(android.R.color.transparent));
			rollBackTextSize2.setBackgroundColor(getResources().getColor(android.R.color.transparent));
			break;
		case 2:
			selectTextSize = mTxtSmall;
			rollBackTextSize1 = mTxtBig;
			rollBackTextSize2 = mTxtMiddle;
			selectTextSize.setBackgroundDrawable(getResources().getDrawable(2130837626));
			selectTextSize.setTextColor(getResources().getColor(R.color.alibc_transparent));
			rollBackTextSize1.setBackgroundColor(getResources().getColor(android.R.color.transparent));
			rollBackTextSize2.setBackgroundColor(getResources().getColor(android.R.color.transparent));
			break;
		}
		// Both rollback views are set together in each matched case, so checking one is enough; an
		// unmatched selectSize leaves both null and skips this.
		if (rollBackTextSize1 != null) {
			rollBackTextSize1.setTextColor(mFontDefaultColors);
			rollBackTextSize2.setTextColor(mFontDefaultColors);
		}
	}

	public void setShareInfo(String contentTitle, String shareImgUrl, String shareUrl, int shareSource) {
		// Saved in fields for later sharing and echoed to the log.
		this.mContentTitle = contentTitle;
		this.mImageUrl = shareImgUrl;
		this.mContentUrl = shareUrl;
		this.mShareSource = shareSource;

		TLog.log(TAG, "mContentTitle:" + mContentTitle + " mImageUri:" + mImageUrl + " mContentUrl:" + mContentUrl + " mShareSource:"
				+ mShareSource);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// Asks every ancestor not to intercept the current gesture, so a scrolling parent cannot
		// take touches from the drawer. The drawer's own decision is still left to AHUpDrawer.
		requestDisallowInterceptTouchEvent(true);
		return super.onInterceptTouchEvent(event);
	}

}
