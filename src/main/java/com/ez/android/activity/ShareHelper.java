/*
 * Builds a list dialog whose first four rows map by index onto PLATFORMS and whose optional extra
 * rows map onto OnMultiCallBack. A platform row builds a UMWeb link card from the current title,
 * url, content and optional thumbnail and hands it to UMeng's ShareAction. The outcome returns
 * through mShareListener, which forwards only successes to OnShareCallBack. The setters may change
 * title, url and content between shows, since each share reads them when the row is tapped.
 */
package com.ez.android.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.telvitia.common.kit.log.TLog;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.ArrayList;
import java.util.List;

/**
 * Share board for a page: WeChat friends, WeChat moments, QQ and Weibo, shared as a web link
 * through UMeng. The multi form adds copy link, refresh and report below the platforms.
 */
public class ShareHelper {

    private static final String TAG = "ShareHelper";

    private static final SHARE_MEDIA[] PLATFORMS = {
            SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.SINA};
    /**
     * Must match PLATFORMS in length and order, because one row index picks both the label and the
     * platform.
     */
    private static final String[] PLATFORM_NAMES = {"微信好友", "朋友圈", "QQ", "新浪微博"};
    /**
     * Rows 4, 5 and 6 of the board when shown. The click handler maps them to copy, refresh and
     * report in this order.
     */
    private static final String[] MULTI_NAMES = {"复制链接", "刷新", "举报"};

    /**
     * Called when a share went through; type is the platform's ordinal in SHARE_MEDIA and wechat
     * tells whether it went to WeChat friends or moments.
     */
    public interface OnShareCallBack {
        void onShareSuccess(int type, boolean wechat);
    }

    /** The extra entries of the multi board. */
    public interface OnMultiCallBack {
        void onClickCopy();

        void onClickRefresh();

        void onClickReport();
    }

    private final Activity mActivity;
    private String mTitle;
    private String mUrl;
    private String mContent;
    /**
     * Optional. When it is null or empty the link card gets no thumbnail.
     */
    private final String mThumbUrl;
    private final OnShareCallBack mCallBack;

    public ShareHelper(Activity activity, String title, String url, String content, OnShareCallBack callBack) {
        this(activity, title, url, content, null, callBack);
    }

    public ShareHelper(Activity activity, String title, String url, String content, String thumbUrl,
                       OnShareCallBack callBack) {
        mActivity = activity;
        mTitle = title;
        mUrl = url;
        mContent = content;
        mThumbUrl = thumbUrl;
        mCallBack = callBack;
    }

    public void setShareContent(String content) {
        mContent = content;
    }

    public void setShareTitle(String title) {
        mTitle = title;
    }

    public void setShareUrl(String url) {
        mUrl = url;
    }

    public void share() {
        share(false, null);
    }

    /**
     * Shows the board; with showMore the copy, refresh and report entries follow the platforms and
     * go to multiCallBack.
     */
    public void share(boolean showMore, final OnMultiCallBack multiCallBack) {
        final List<String> items = new ArrayList<>();
        for (String name : PLATFORM_NAMES) {
            items.add(name);
        }
        // The extra rows appear only when showMore is set and a callback exists, so the click
        // handler never reaches multiCallBack while it is null.
        if (showMore && multiCallBack != null) {
            for (String name : MULTI_NAMES) {
                items.add(name);
            }
        }
        new AlertDialog.Builder(mActivity)
                .setTitle("分享到")
                .setItems(items.toArray(new String[items.size()]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog closes before the action runs, so a share screen or callback
                        // does not open under the board.
                        dialog.dismiss();
                        // Row 1 shares to WEIXIN_CIRCLE. Rows 4, 5 and 6 call copy, refresh and
                        // report.
                        if (which < PLATFORMS.length) {
                            shareTo(PLATFORMS[which]);
                        } else if (which == PLATFORMS.length) {
                            multiCallBack.onClickCopy();
                        } else if (which == PLATFORMS.length + 1) {
                            multiCallBack.onClickRefresh();
                        } else {
                            multiCallBack.onClickReport();
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    private void shareTo(SHARE_MEDIA platform) {
        // The fields are read now, not when the board opened, so setters called in between take
        // effect.
        UMWeb web = new UMWeb(mUrl);
        web.setTitle(mTitle);
        web.setDescription(mContent);
        if (!TextUtils.isEmpty(mThumbUrl)) {
            web.setThumb(new UMImage(mActivity, mThumbUrl));
        }
        new ShareAction(mActivity)
                .setPlatform(platform)
                .withText(mContent)
                .withMedia(web)
                .setCallback(mShareListener)
                .share();
    }

    private final UMShareListener mShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            TLog.log(TAG, "share done: " + platform);
            if (mCallBack != null) {
                // type is SHARE_MEDIA's ordinal, so its value follows that enum's declaration
                // order. wechat is true for WEIXIN and WEIXIN_CIRCLE and false for QQ and SINA.
                mCallBack.onShareSuccess(platform.ordinal(),
                        platform == SHARE_MEDIA.WEIXIN || platform == SHARE_MEDIA.WEIXIN_CIRCLE);
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // Failures and cancels are only logged. OnShareCallBack hears about successes alone.
            TLog.error(TAG, "share failed: " + platform + " " + t);
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            TLog.log(TAG, "share cancelled: " + platform);
        }
    };
}
