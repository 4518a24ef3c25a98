/*
 * Turns numbers into display strings: ratios as percentages, decimals with capped or fixed
 * fraction digits, and download counts as coarse bands.
 */
package com.telvitia.common.kit.util;

import com.telvitia.common.kit.log.TLog;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public class NumberUtils {
	
	/**
	 * 根据两个数字，换算占比
	 *
	 * @param value1
	 *            value2
	 * @return
	 */
	public static String percent(double value1, double value2) {
		// The first value is divided by the second, so 1 and 4 give 0.25, which formats as 25%.
		NumberFormat percent = NumberFormat.getPercentInstance();
		percent.setMinimumFractionDigits(0);
		return percent.format(value1 / value2);

	}

	/**
	 * 根据double数字，保留几位小数
	 *
	 * @param value  digits 小数点位数
	 * @return
	 */
	public static String numberFormat(double value, int digits) {
		NumberFormat nf = NumberFormat.getNumberInstance();
		nf.setMaximumFractionDigits(digits);
		return nf.format(value);
	}

	public static String numberFormat(double d) {
		TLog.log("number:" + d);
		// Groups thousands and pads to two decimals, so 1234.5 becomes 1,234.50.
		DecimalFormat decimalFormat = new DecimalFormat(",##0.00");// 构造方法的字符格式这里如果小数不足2位,会以0补足.
		return decimalFormat.format(d);// format 返回的是字符
	}

	/**
	 * 转换下载量显示为特定字符串
	 * 
	 * @param downloadcount
	 * @return
	 */
	public static String getFormatDownloadCount(int downloadcount) {
		// Counts below 10,000 print as they are; a larger count falls into the first band whose
		// bound exceeds it, so 800000 is below 1e7 and gives 50万+.
		if (downloadcount < 1e4)
			return String.valueOf(downloadcount);
		if (downloadcount < 5e4)
			return "1万+";
		if (downloadcount < 1e5)
			return "5万+";
		if (downloadcount < 5e5)
			return "10万+";
		if (downloadcount < 1e7)
			return "50万+";
		return "100万+";
	}
}
