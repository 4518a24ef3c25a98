/*
 * A URL span drawn in the app's main color without an underline; tapping it opens its url in the
 * app's web view through ActivityHelper rather than URLSpan's default handling.
 */
package com.ez.android.activity.login;

import android.os.Parcel;
import android.text.TextPaint;
import android.text.style.URLSpan;
import android.view.View;

import com.ez.android.R;
import com.ez.android.activity.ActivityHelper;
import com.ez.android.base.Application;

public class LinkSpan extends URLSpan {

    public LinkSpan(String url) {
        super(url);
    }

    /**
     * Restores the span from a parcel, as URLSpan does.
     */
    public LinkSpan(Parcel src) {
        super(src);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setUnderlineText(false);
        ds.setColor(Application.resources().getColor(R.color.main_color));
    }

    @Override
    public void onClick(View widget) {
        ActivityHelper.goWebView(widget.getContext(), getURL());
    }
}
