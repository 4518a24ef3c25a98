/*
 * Opens an address with ACTION_VIEW. When exactly one app matches, it is launched directly.
 * Otherwise a chooser dialog is shown, whose click and dismiss listeners share the chosen and
 * dialogShowing flags with this object. The dismiss listener reports onFailed when the dialog
 * closes without a pick.
 */
package com.youku.cloud.base;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.youku.cloud.utils.DebugLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告点击，使用系统中可处理该地址的应用打开广告地址
 */
public class UrlOpener {
    private static final String TAG = "if";
    private Context context;


    /**
     * Set by AppChooserClickListener and read by AppChooserDismissListener.
     */
    boolean chosen = false;

    /**
     * 应用选择对话框是否正在显示
     */
    boolean dialogShowing = false;

    public UrlOpener(Context context) {
        this.context = context;
    }

    final Context getContext() {
        return context;
    }

    /**
     * 打开指定地址
     *
     * @param url      地址
     * @param callback 回调
     */
    public void open(String url, final UrlOpenCallback callback) {
        // Reset first so that a pick made in an earlier dialog cannot hide a cancel in this one.
        chosen = false;
        if (TextUtils.isEmpty(url)) {
            DebugLog.log(TAG, "无地址");
            if (callback != null)
                callback.onFailed();
            return;
        }

        try {
            Intent it = new Intent();
            it.setAction(Intent.ACTION_VIEW);
            it.setData(Uri.parse(url));

            // NEW_TASK lets startActivity work from a context that is not an activity.
            it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            List<ResolveInfo> apps = getContext().getPackageManager()
                    .queryIntentActivities(it, 0);
            //应用唯一
            if (apps.size() == 1) {
                getContext().startActivity(it);
                if (callback != null)
                    callback.onOpened();
                return;
            }
            //多个应用
            List<String> appLabels = new ArrayList<String>();
            // Labels are added in apps order, so the dialog row index maps back to the same
            // ResolveInfo.
            for (ResolveInfo info : apps)
                appLabels.add(info.loadLabel(getContext().getPackageManager())
                        .toString());
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setTitle("选择要打开的应用");
            builder.setItems(
                    (CharSequence[]) appLabels.toArray(new CharSequence[appLabels
                            .size()]), new AppChooserClickListener(this, apps,
                            it, callback)
            );
            AlertDialog dialog = builder.create();
            dialog.setOnDismissListener(new AppChooserDismissListener(this,
                    callback));
            dialogShowing = true;
            dialog.show();
        } catch (Exception e) {
            // Any exception, for example from startActivity or the package query, is reported as
            // failure.
            DebugLog.log(TAG, "广告点击打开失败 e =" + e);
            if (callback != null)
                callback.onFailed();
        }
    }

}
