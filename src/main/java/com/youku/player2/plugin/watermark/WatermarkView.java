/*
 * Defines what the watermark plugin calls on its view: a readiness check, logo choice, label
 * visibility, scaling, and reading back the logo bitmap and margins.
 */
package com.youku.player2.plugin.watermark;

import android.graphics.Bitmap;

import com.youku.oneplayer.view.BaseView;
import com.youku.player2.videoinfo.VideoUrlInfo;

public interface WatermarkView extends BaseView<WatermarkPresenter> {
	
	/**
	 * The plugin checks this before resizing on screen-mode changes.
	 */
	boolean isReady();

	void setExclusiveMode(boolean isShowExclusiveMark);
	
	void hideRegisterNum();
	
	/**
	 * 设置注册号及许可证号
	 */
	void setRegisterNum(VideoUrlInfo urlInfo);

	/**
	 * 根据当前窗口大小的改变而改变
	 * @param widthProportion 宽的系数
	 * @param heigthProportion 高的系数
	 * @param isScaling 是否放缩
	 */
	void setWaterMarkScale(int widthProportion, int heigthProportion, boolean isScaling);
	
	/**
	 * 获取水印截图
	 */
	Bitmap getWaterMarkShot();
	
	/**
	 * 获取水印距离屏幕顶部的距离
	 */
	int getWaterMarkMarginTop();
	
	/**
	 * 获取水印距离屏幕右侧的距离
	 */
	int getWaterMarkMarginRight();
}
