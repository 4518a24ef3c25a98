package com.youku.playerservice.ad;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Flow experiment switches. Each is a single-letter variant string.
 */
public class FlowExp implements Parcelable {

    /**
     * 点击详情 'A' or 'B'
     */
    public String DETAILS;
    /**
     * 跳过 ‘A' or ’B'
     */
    public String CLOSE_AD;

    /**
     * 点击信息流 'A' or 'B'
     */
    public String FEED;

    /**
     * wx deep link
     */
    public String DEEPLINK;

    public FlowExp() {
    }

    /**
     * Reads DETAILS, CLOSE_AD, FEED and DEEPLINK in write order.
     */
    public FlowExp(Parcel in) {
        this.DETAILS = in.readString();
        this.CLOSE_AD = in.readString();
        this.FEED = in.readString();
        this.DEEPLINK = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(DETAILS);
        dest.writeString(CLOSE_AD);
        dest.writeString(FEED);
        dest.writeString(DEEPLINK);
    }

    /**
     *
     * @return true 视频广告可以跳过 false 不显示跳过
     */
    public boolean canClose() {
        // Only the variant "A" enables it. Null or any other value, including "B", gives false.
        return CLOSE_AD != null && CLOSE_AD.equals("A");
    }

    /**
     *
     * @return true 视频广告可以点击信息流 false 不显示信息流
     */
    public boolean feedsAdCanSkip() {
        // Like canClose, this is true only for "A" in FEED. Null gives false.
        return FEED != null && FEED.equals("A");
    }

    public static final Creator<FlowExp> CREATOR = new FlowExpCreator();
}
