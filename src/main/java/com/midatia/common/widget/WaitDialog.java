/*
 * A progress dialog built entirely in code: a horizontal row holding a spinner and a text view on
 * a translucent black panel, over a transparent window. Both constructors call init, which creates
 * the message view, so the setters work right after construction.
 */
package com.midatia.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Small modal dialog with a spinner and a message, shown while a request runs.
 */
public class WaitDialog extends Dialog {

    private TextView _messageTv;

    public WaitDialog(Context context) {
        super(context);
        init(context);
    }

    public WaitDialog(Context context, int themeResId) {
        super(context, themeResId);
        init(context);
    }

    private void init(Context context) {
        // This must come before setContentView, or the feature request throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 16 dp in pixels, used both for the panel padding and for the gap before the text.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                context.getResources().getDisplayMetrics());
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setPadding(pad, pad, pad, pad);
        layout.setBackgroundColor(0xCC000000);
        layout.addView(new ProgressBar(context));
        _messageTv = new TextView(context);
        _messageTv.setTextColor(Color.WHITE);
        _messageTv.setPadding(pad, 0, 0, 0);
        layout.addView(_messageTv);
        setContentView(layout);
        if (getWindow() != null) {
            // Clears the default dialog frame so only the panel shows.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        setCanceledOnTouchOutside(false);
    }

    public void setMessage(int message) {
        // Unlike the String overload, this leaves the text view's visibility as it is.
        _messageTv.setText(message);
    }

    public void setMessage(String message) {
        _messageTv.setText(message);
        // An empty or null message hides the text view, leaving only the spinner.
        _messageTv.setVisibility(TextUtils.isEmpty(message) ? TextView.GONE : TextView.VISIBLE);
    }

    public String getMessage() {
        return _messageTv.getText().toString();
    }
}
