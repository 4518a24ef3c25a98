/*
 * Plain holder for one rebate goods entry, filled and read only through its getters and setters,
 * with no parsing or parcel support of its own.
 */
package com.ez.android.modeV2;



public class RebateGoods {
    /**
     * Held as a long rather than an int, so values beyond 2,147,483,647 keep their full width.
     */
    private long num_iid;
    private String title;
    private String pict_url;
    private int user_type;
    /**
     * The price, sales and money fields (zk_final_price, tk_total_sales, coupon_price,
     * coupon_amount, commission_fee) are kept as strings exactly as set. Any comparison or
     * arithmetic needs the caller to parse them and to handle null or non-numeric text.
     */
    private String zk_final_price;
    /**
     * volume is an int count, while tk_total_sales beside it is text.
     */
    private int volume;
    private String tk_total_sales;
    private String coupon_price;
    private String coupon_amount;
    private String commission_fee;

    public RebateGoods() {
    }

    public long getNum_iid() {
        return num_iid;
    }

    public void setNum_iid(long num_iid) {
        this.num_iid = num_iid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPict_url() {
        return pict_url;
    }

    public void setPict_url(String pict_url) {
        this.pict_url = pict_url;
    }

    public int getUser_type() {
        return user_type;
    }

    public void setUser_type(int user_type) {
        this.user_type = user_type;
    }

    public String getZk_final_price() {
        return zk_final_price;
    }

    public void setZk_final_price(String zk_final_price) {
        this.zk_final_price = zk_final_price;
    }

    public int getVolume() {
        return volume;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    public String getTk_total_sales() {
        return tk_total_sales;
    }

    public void setTk_total_sales(String tk_total_sales) {
        this.tk_total_sales = tk_total_sales;
    }

    public String getCoupon_price() {
        return coupon_price;
    }

    public void setCoupon_price(String coupon_price) {
        this.coupon_price = coupon_price;
    }

    public String getCoupon_amount() {
        return coupon_amount;
    }

    public void setCoupon_amount(String coupon_amount) {
        this.coupon_amount = coupon_amount;
    }

    public String getCommission_fee() {
        return commission_fee;
    }

    public void setCommission_fee(String commission_fee) {
        this.commission_fee = commission_fee;
    }

}
