/*
 * Draws the player watermark layer: a plain or exclusive logo image plus two outlined text labels
 * for the register and license numbers, all inflated lazily from one layout. onInflate caches the
 * child views, their layout params and pixel sizes read from dimension resources, so the other
 * methods depend on inflation having happened first. setWaterMarkScale resizes both logos and
 * stores top and right margins, which the margin getters later return. setExclusiveMode picks
 * which logo shows and anchors the register label beside it, and hide clears the layer and all
 * four children.
 */
package com.youku.player2.plugin.watermark;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alibaba.layermanager.ILMLayerManager;
import com.youku.log.DebugLog;
import com.youku.oneplayer.core.R;
import com.youku.oneplayer.view.LazyInflatedView;
import com.youku.player2.videoinfo.VideoUrlInfo;
import com.youku.player2.view.StrokeTextView;

public class WatermarkLayerView extends LazyInflatedView implements WatermarkView {
	private StrokeTextView registerNumView;
	private StrokeTextView licenseNumView;
	private View inflatedView;
	private ImageView waterMarkView;
	private ImageView exclusiveMarkView;// 特殊水印
	private int waterMarkWidth;
	private int waterMarkHeight;
	private int exclusiveMarkHeight;
	private int exclusiveMarkWidth;
	/**
	 * These two fields are static, so every instance shares them and each onInflate overwrites
	 * them; they hold the unscaled margins in pixels.
	 */
	private static int marginTop;
	private static int marginRight;
	private RelativeLayout.LayoutParams exclusiveMarkParams;
	private RelativeLayout.LayoutParams waterMarkParams;
	/**
	 * These hold the last margins computed by setWaterMarkScale and are returned unchanged by the
	 * getters; both stay 0 until the first scale call.
	 */
	private int topMargin;
	private int rightMargin;
	
	/**
	 * Passes the layout to the lazy-inflation base class; no child view exists until onInflate
	 * runs.
	 */
	public WatermarkLayerView(Context mContext, ILMLayerManager layerManager, String lowZIndexLayerId) {
        super(mContext, layerManager, lowZIndexLayerId, R.layout.player_plugin_watermark);
	}

	@Override
	public void setPresenter(WatermarkPresenter presenter) {
		
	}
	
	@Override
	protected void onInflate(View inflatedView) {
		this.inflatedView = inflatedView;
        waterMarkView = (ImageView) inflatedView.findViewById(R.id.water_mark);
        exclusiveMarkView = (ImageView) inflatedView.findViewById(R.id.exclusive_water_mark);
        registerNumView = (StrokeTextView) inflatedView
				.findViewById(R.id.youku_register_num);
        licenseNumView = (StrokeTextView) inflatedView
				.findViewById(R.id.license_num);
        // The cast assumes both images sit in a RelativeLayout; setWaterMarkScale later changes
        // these params in place and sets them back on the views.
        waterMarkParams = (RelativeLayout.LayoutParams) waterMarkView.getLayoutParams();
        exclusiveMarkParams = (RelativeLayout.LayoutParams)exclusiveMarkView.getLayoutParams();

        // 水印的宽高
        waterMarkWidth = (int) mContext.getResources().getDimension(R.dimen.water_mark_width);
        waterMarkHeight = (int) mContext.getResources().getDimension(R.dimen.water_mark_height);
        
        // exclusiveMarkView的宽高
        exclusiveMarkWidth = (int) mContext.getResources().getDimension(R.dimen.exclusive_water_mark_width);
        exclusiveMarkHeight = (int) mContext.getResources().getDimension(R.dimen.exclusive_water_mark_height);
        
        // 水印距离屏幕顶部的距离
        marginTop = (int) mContext.getResources().getDimension(R.dimen.water_mark_margin_top);
        
        // 水印距离屏幕右侧的距离
        marginRight = (int) mContext.getResources().getDimension(R.dimen.water_mark_margin_right);
	}
	
	@Override
	public boolean isReady(){
		return isInflated();
	}
	
	/**
	 * 根据视频信息显示或者隐藏注册号及许可证号
	 */
	@Override
	public void setRegisterNum(VideoUrlInfo upsInfo) {
		// Does nothing before inflation, because the label fields are still null then.
		if (!isInflated()) return;
		String youkuRegisterNum = upsInfo.getYoukuRegisterNum();
		String licenseRegisterNum = upsInfo.getLicenseNum();
		// An empty or null number hides its label instead of showing blank text; each visible
		// label gets the same stroke width and border color.
		if (!TextUtils.isEmpty(youkuRegisterNum)) {
			registerNumView.setText(youkuRegisterNum);
			registerNumView.setStroke(mContext.getResources().getDimension(R.dimen.register_num_stroke_widht), mContext.getResources().getColor(R.color.watermark_register_num_border_text));
			registerNumView.setVisibility(View.VISIBLE);
		} else {
			registerNumView.setVisibility(View.GONE);
		}
		if (!TextUtils.isEmpty(licenseRegisterNum)) {
			licenseNumView.setText(licenseRegisterNum);
			licenseNumView.setStroke(mContext.getResources().getDimension(R.dimen.register_num_stroke_widht), mContext.getResources().getColor(R.color.watermark_register_num_border_text));
			licenseNumView.setVisibility(View.VISIBLE);
		} else {
			licenseNumView.setVisibility(View.GONE);
		}
	}
	

	@Override
	public void setExclusiveMode(boolean isShowExclusiveMark) {
		// Only the chosen logo is made visible; the other keeps its current visibility, which is
		// GONE after hide.
		if(isShowExclusiveMark){
			exclusiveMarkView.setVisibility(View.VISIBLE);
		}else{
			waterMarkView.setVisibility(View.VISIBLE);
		}
		// Runs after the visibility change because updateRegisterNumLayout picks its anchor from
		// whichever logo is visible now.
		updateRegisterNumLayout();
	}
	
	/**
	 * 隐藏注册号及许可证号
	 */
	@Override
	public void hideRegisterNum() {
		if (!isInflated()) return;
		registerNumView.setVisibility(View.GONE);
		licenseNumView.setVisibility(View.GONE);
	}

	/**
	 * 根据当前窗口大小的改变而改变
	 * @param widthProportion 宽的系数
	 * @param heigthProportion 高的系数
	 */
	@Override
	public void setWaterMarkScale(int widthProportion, int heigthProportion, boolean isScaling) {
		// The margins are computed and stored even when the image views are missing, so the
		// getters still report them.
		topMargin = computeTopMargin(widthProportion, heigthProportion, isScaling);
		rightMargin = computeRightMargin(widthProportion, heigthProportion, isScaling);
		
		if (waterMarkView != null && waterMarkParams != null) {
			// Multiplies before dividing so integer truncation happens once: a width of 100 with 4
			// and 5 gives 400 / 5 = 80. Height uses the same factor, which keeps the logo's aspect
			// ratio.
			waterMarkParams.width = waterMarkWidth * widthProportion / heigthProportion;
			waterMarkParams.height = waterMarkHeight * widthProportion /heigthProportion;
			waterMarkParams.topMargin = topMargin;
			waterMarkParams.rightMargin = rightMargin;
			waterMarkView.setLayoutParams(waterMarkParams);
		}
		
		
		if(exclusiveMarkView != null && exclusiveMarkParams != null){
			exclusiveMarkParams.width = exclusiveMarkWidth * widthProportion / heigthProportion;
			exclusiveMarkParams.height = exclusiveMarkHeight * widthProportion /heigthProportion;
			exclusiveMarkParams.topMargin = topMargin;
			exclusiveMarkParams.rightMargin = rightMargin;
			exclusiveMarkView.setLayoutParams(exclusiveMarkParams);
		}
	}

	/**
	 * In scaling mode only the base margin is scaled. Otherwise, once inflated, half the screen
	 * height lost to scaling is added: with marginTop 30, ratio 4/5 and a 1000-pixel screen,
	 * 30*4/5 + (1000 - 800)/2 = 24 + 100 = 124. With ratio 1/1 the added term is 0.
	 */
	private int computeTopMargin(int widthProportion, int heigthProportion, boolean isScaling) {
		if(isScaling){
			return marginTop * widthProportion / heigthProportion;
		}else{
			if(inflatedView!=null){
				WindowManager wm = (WindowManager) mContext
	                    .getSystemService(Context.WINDOW_SERVICE);
	            DisplayMetrics outMetrics = new DisplayMetrics();
	            wm.getDefaultDisplay().getMetrics(outMetrics);
	            //viewHeigth 是屏幕的高度
	            int viewHeigth = outMetrics.heightPixels;
	            
	            return  marginTop * widthProportion / heigthProportion 
	            		+ (viewHeigth - viewHeigth * widthProportion / heigthProportion)/2;
			}else{
				return marginTop * widthProportion / heigthProportion;
			}
		}
	}

	/**
	 * Follows the same rule as computeTopMargin but uses the screen width, adding half the width
	 * lost to scaling when not in scaling mode.
	 */
	private int computeRightMargin(int widthProportion, int heigthProportion, boolean isScaling) {
		if (isScaling) {
			return marginRight * widthProportion / heigthProportion;
		} else {
			if(inflatedView!=null){
				WindowManager wm = (WindowManager) mContext
					.getSystemService(Context.WINDOW_SERVICE);
				DisplayMetrics outMetrics2 = new DisplayMetrics();
				wm.getDefaultDisplay().getMetrics(outMetrics2);
				int viewWidth = outMetrics2.widthPixels;
	            return marginRight * widthProportion / heigthProportion 
        				+ (viewWidth - viewWidth * widthProportion / heigthProportion) / 2;
			}else{
				return marginRight * widthProportion / heigthProportion;
			}
		}
	}
	
	private void updateRegisterNumLayout() {
		
		// Returns before inflation, while registerNumView is still null.
		if(registerNumView == null){
			return;
		}
		
		RelativeLayout.LayoutParams registerNumLayoutParams = (RelativeLayout.LayoutParams) registerNumView.getLayoutParams();
		// The plain logo wins when both logos are visible. If neither is visible, no rule is added
		// and the label keeps its previous anchor.
		if(waterMarkView != null && waterMarkView.getVisibility() == View.VISIBLE){
			registerNumLayoutParams.addRule(RelativeLayout.LEFT_OF, R.id.water_mark);
		}else if(exclusiveMarkView != null && exclusiveMarkView.getVisibility()==View.VISIBLE){
			registerNumLayoutParams.addRule(RelativeLayout.LEFT_OF, R.id.exclusive_water_mark);
		}
		
		registerNumView.setLayoutParams(registerNumLayoutParams);
	}

	@Override
	public Bitmap getWaterMarkShot() {
		// Captures whichever logo is visible, checking the plain one first, through its drawing
		// cache. Returns null if neither logo is visible or the cache yields no bitmap.
		if(waterMarkView != null && waterMarkView.getVisibility() == View.VISIBLE){
			DebugLog.debug(TAG, "getWaterMarkShot");
			waterMarkView.setDrawingCacheEnabled(true);
	        Bitmap bitmap = waterMarkView.getDrawingCache();  
	        if (bitmap != null) {
	        	// createBitmap runs while the cache is still enabled, so the result is taken
	        	// before setDrawingCacheEnabled(false) drops the cache.
	        	bitmap = Bitmap.createBitmap(bitmap);  
        	}
	        waterMarkView.setDrawingCacheEnabled(false);
	        if (bitmap != null) {
				DebugLog.debug(TAG, "获取 waterMark截图成功！");
			}
	        return bitmap;
			
		}else if(exclusiveMarkView != null && exclusiveMarkView.getVisibility() == View.VISIBLE){
			DebugLog.debug(TAG, "getexclusiveMarkShot");
			exclusiveMarkView.setDrawingCacheEnabled(true);
	        Bitmap bitmap = exclusiveMarkView.getDrawingCache();  
	        if (bitmap != null) {
	        	bitmap = Bitmap.createBitmap(bitmap);  
        	}
	        exclusiveMarkView.setDrawingCacheEnabled(false);
	        if (bitmap != null) {
				DebugLog.debug(TAG, "获取 exclusiveMark截图成功！");
			}
	        return bitmap;
		}
		return null;
	}

	@Override
	public int getWaterMarkMarginTop() {
		return topMargin;
	}

	@Override
	public int getWaterMarkMarginRight() {
		return rightMargin;
	}
	
	@Override
	public void hide() {
		// After the base hide, each child is set to GONE, so a later show reveals nothing until
		// setExclusiveMode and setRegisterNum run again.
		super.hide();
		if(waterMarkView != null){
			waterMarkView.setVisibility(View.GONE);
		}
		if(exclusiveMarkView != null){
			exclusiveMarkView.setVisibility(View.GONE);
		}
		if(registerNumView != null){
			registerNumView.setVisibility(View.GONE);
		}
		if(licenseNumView != null){
			licenseNumView.setVisibility(View.GONE);
		}
	}
}
