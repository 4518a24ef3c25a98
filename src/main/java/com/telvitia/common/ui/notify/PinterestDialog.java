/*
 * Builds its whole layout in code at construction time: a vertical white column of title, message,
 * content frame, list and a button row, every part hidden until its setter fills it. Setters only
 * change text, adapters and visibility on these fixed views. Button clicks go through setButton,
 * which calls the caller's listener with this dialog and the button's DialogInterface constant,
 * then dismisses. List item clicks go straight to the caller's listener and leave the dialog open.
 */
package com.telvitia.common.ui.notify;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Plain alert dialog: an optional title, a message, a content view or a list of items, and up to
 * two buttons. A button click runs its listener and then dismisses the dialog.
 */
public class PinterestDialog extends Dialog {

    /**
     * Built once in init and never replaced, so every setter can assume they exist.
     */
    private LinearLayout mRoot;
    private TextView mTitle;
    private TextView mMessage;
    private FrameLayout mContent;
    private ListView mList;
    private LinearLayout mButtons;
    private Button mPositive;
    private Button mNegative;

    public PinterestDialog(Context context) {
        super(context);
        // All three constructors run init after super, so the views exist before any setter is
        // called.
        init(context);
    }

    public PinterestDialog(Context context, int theme) {
        super(context, theme);
        init(context);
    }

    public PinterestDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init(context);
    }

    private int dp(Context context, int dp) {
        // Converts dp to pixels with the display density and truncates; for example, 16 dp at
        // density 1.5 gives 24 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    private void init(Context context) {
        // Must come before setContentView below, since a window feature cannot be requested once
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int pad = dp(context, 16);
        mRoot = new LinearLayout(context);
        mRoot.setOrientation(LinearLayout.VERTICAL);
        mRoot.setBackgroundColor(Color.WHITE);
        // Gives the dialog at least 280 dp of width even when its text is short.
        mRoot.setMinimumWidth(dp(context, 280));

        mTitle = new TextView(context);
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        mTitle.setTextColor(0xFF333333);
        mTitle.setPadding(pad, pad, pad, 0);
        mTitle.setVisibility(View.GONE);
        mRoot.addView(mTitle);

        mMessage = new TextView(context);
        mMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        mMessage.setTextColor(0xFF666666);
        mMessage.setPadding(pad, pad, pad, pad);
        mMessage.setVisibility(View.GONE);
        mRoot.addView(mMessage);

        mContent = new FrameLayout(context);
        mContent.setVisibility(View.GONE);
        mRoot.addView(mContent);

        mList = new ListView(context);
        mList.setVisibility(View.GONE);
        // Full width so list rows span the dialog; height wraps its items.
        mRoot.addView(mList, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mButtons = new LinearLayout(context);
        mButtons.setOrientation(LinearLayout.HORIZONTAL);
        // Gravity END pushes both buttons to the trailing side; negative is added first, so it
        // sits before positive.
        mButtons.setGravity(Gravity.END);
        mButtons.setVisibility(View.GONE);
        mNegative = new Button(context);
        mNegative.setVisibility(View.GONE);
        mPositive = new Button(context);
        mPositive.setVisibility(View.GONE);
        mButtons.addView(mNegative);
        mButtons.addView(mPositive);
        mRoot.addView(mButtons);

        setContentView(mRoot);
        if (getWindow() != null) {
            // A transparent window background drops the default dialog frame so only the white
            // root shows.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        mTitle.setText(title);
        // Null or empty titles hide the row instead of leaving blank padding.
        mTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void setTitle(int titleId) {
        // Overridden so resource titles also land in the custom title view rather than the window
        // title.
        setTitle(getContext().getString(titleId));
    }

    public void setMessage(int message) {
        setMessage(getContext().getString(message));
    }

    public void setMessage(String message) {
        mMessage.setText(message);
        mMessage.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
    }

    public void setContent(View view, int padding) {
        // Replaces any earlier content view; the frame stays visible from here on, as nothing
        // hides it again.
        mContent.removeAllViews();
        mContent.setPadding(padding, padding, padding, padding);
        mContent.addView(view);
        mContent.setVisibility(View.VISIBLE);
    }

    /**
     * Single-choice list with the item at selectedIndex checked.
     */
    public void setItems(String[] items, int selectedIndex, AdapterView.OnItemClickListener listener) {
        mList.setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_single_choice, items));
        mList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // An index outside the items, such as -1, leaves nothing checked.
        if (selectedIndex >= 0 && selectedIndex < items.length) {
            mList.setItemChecked(selectedIndex, true);
        }
        mList.setOnItemClickListener(listener);
        mList.setVisibility(View.VISIBLE);
    }

    public void setItemsWithoutChk(String[] items, AdapterView.OnItemClickListener listener) {
        mList.setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, items));
        mList.setChoiceMode(ListView.CHOICE_MODE_NONE);
        mList.setOnItemClickListener(listener);
        mList.setVisibility(View.VISIBLE);
    }

    public void setPositiveButton(int text, DialogInterface.OnClickListener listener) {
        setPositiveButton(getContext().getString(text), listener);
    }

    public void setPositiveButton(String text, DialogInterface.OnClickListener listener) {
        setButton(mPositive, text, listener, DialogInterface.BUTTON_POSITIVE);
    }

    public void setNegativeButton(int text, DialogInterface.OnClickListener listener) {
        setNegativeButton(getContext().getString(text), listener);
    }

    public void setNegativeButton(String text, DialogInterface.OnClickListener listener) {
        setButton(mNegative, text, listener, DialogInterface.BUTTON_NEGATIVE);
    }

    private void setButton(Button button, String text, final DialogInterface.OnClickListener listener, final int which) {
        button.setText(text);
        button.setVisibility(View.VISIBLE);
        // Setting either button reveals the row; the other button stays hidden until its own
        // setter runs.
        mButtons.setVisibility(View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null listener still dismisses, so a button can serve as a plain close.
                if (listener != null) {
                    listener.onClick(PinterestDialog.this, which);
                }
                dismiss();
            }
        });
    }
}
