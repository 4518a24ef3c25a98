/*
 * Keeps the context given at construction so that a tap can route through the app.
 */
package com.ez.android.activity;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.URLSpan;
import android.view.View;

/**
 * A link in shown html that opens through the app's own routing (ActivityHelper.goSmartUrl)
 * instead of the system browser, drawn without an underline.
 */
public class CustomUrlSpan extends URLSpan {

    private final Context mContext;

    public CustomUrlSpan(Context context, String url) {
        super(url);
        mContext = context;
    }

    @Override
    public void onClick(View widget) {
        // getURL returns the url passed to the constructor. The visible link text plays no part in
        // where the tap goes.
        ActivityHelper.goSmartUrl(mContext, getURL());
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // super applies the link colour and underline first. Clearing the underline afterwards
        // keeps only the colour.
        super.updateDrawState(ds);
        ds.setUnderlineText(false);
    }
}
