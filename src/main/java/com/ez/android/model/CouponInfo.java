/*
 * Serializable coupon record whose fields are all kept as raw strings. make copies six of them
 * from a JSON object, while start and end times are filled only through their setters.
 */
package com.ez.android.model;

import org.json.JSONObject;

public class CouponInfo implements java.io.Serializable {
	/**
	 * Fees, discount and prices are text, so any arithmetic needs parsing by the caller.
	 */
	private String coupon_fee;
	private String coupon_url;
	private String discount;
	private String end_time;
	private String discount_price;
	private String original_fee;
	private String star_time;
	private String url;
	/**
	 * optString yields an empty string for absent keys, so the six parsed fields are never null
	 * after make, while star_time and end_time stay null until set.
	 */
	public static CouponInfo make(JSONObject jo) {
		CouponInfo mInfo = new CouponInfo();
		mInfo.setCoupon_fee(jo.optString("coupon_fee")); 
		mInfo.setCoupon_url(jo.optString("coupon_url"));
		mInfo.setDiscount(jo.optString("discount"));
		mInfo.setDiscount_price(jo.optString("discount_price"));
		mInfo.setOriginal_fee(jo.optString("original_fee"));
		mInfo.setUrl(jo.optString("url"));
		return mInfo;
	}
	public String getStar_time() {
		return star_time;
	}
	public void setStar_time(String star_time) {
		this.star_time = star_time;
	}
	public String getEnd_time() {
		return end_time;
	}
	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}
	public String getCoupon_url() {
		return coupon_url;
	}
	public void setCoupon_url(String coupon_url) {
		this.coupon_url = coupon_url;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getCoupon_fee() {
		return coupon_fee;
	}
	public void setCoupon_fee(String coupon_fee) {
		this.coupon_fee = coupon_fee;
	}
	public String getOriginal_fee() {
		return original_fee;
	}
	public void setOriginal_fee(String original_fee) {
		this.original_fee = original_fee;
	}
	public String getDiscount_price() {
		return discount_price;
	}
	public void setDiscount_price(String discount_price) {
		this.discount_price = discount_price;
	}
	public String getDiscount() {
		return discount;
	}
	public void setDiscount(String discount) {
		this.discount = discount;
	}
	
}
