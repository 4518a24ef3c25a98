/*
 * Plain holder for one order record. Every value is kept as a string except status_code, so id,
 * create_time and pre_fee are never parsed or checked here.
 */
package com.ez.android.modeV2;



public class FanLiOrder {
    private String id;
    private String title;
    private String thumb;
    /**
     * status and status_code sit side by side as text and int, but nothing here keeps them in
     * step, so setting one leaves the other unchanged.
     */
    private String status;
    private int status_code;
    private String create_time;
    private String pre_fee;

    public FanLiOrder() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getStatus_code() {
        return status_code;
    }

    public void setStatus_code(int status_code) {
        this.status_code = status_code;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getPre_fee() {
        return pre_fee;
    }

    public void setPre_fee(String pre_fee) {
        this.pre_fee = pre_fee;
    }

}
