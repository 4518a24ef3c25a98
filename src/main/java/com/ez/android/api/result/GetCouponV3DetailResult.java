/*
 * Carries one coupon item's detail: a numeric id, a title and three link strings (url, share_url
 * and coupon_click_url), each with a getter and a setter. The field names keep their underscores,
 * so the accessor names carry them as well. The strings are null and numiid is 0 until they are
 * set.
 */
package com.ez.android.api.result;



public class GetCouponV3DetailResult {
    /**
     * Held as a long, so ids beyond the int range still fit.
     */
    private long numiid;
    private String title;
    private String url;
    private String share_url;
    private String coupon_click_url;

    public GetCouponV3DetailResult() {
    }

    public long getNumiid() {
        return numiid;
    }

    public void setNumiid(long numiid) {
        this.numiid = numiid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public String getCoupon_click_url() {
        return coupon_click_url;
    }

    public void setCoupon_click_url(String coupon_click_url) {
        this.coupon_click_url = coupon_click_url;
    }

}
