/*
 * Lays out a horizontal row: a hidden strip of item views comes first, and the always-visible 36dp
 * "more" button comes last. Clicking the button toggles between show and hide. The mExpanded flag
 * and the button's selected state are kept in step by show and hide2, which every change of state
 * goes through. Items are added with addItem and wrapped so that a tap folds the menu before the
 * item's own listener runs.
 */
package com.ez.android.activity.forum.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ez.android.R;

/**
 * Small action menu on an image block of the composer: a "more" button that unfolds its items
 * (delete, edit) beside it. Tapping an item runs its listener and folds the menu again.
 */
public class RayMenu extends LinearLayout {
    private final LinearLayout mItemLayout;
    private final ImageView mHintView;
    /**
     * Whether the item strip is showing. show and hide2 are the only places it changes.
     */
    private boolean mExpanded;

    public RayMenu(Context context) {
        this(context, null);
    }

    public RayMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        mItemLayout = new LinearLayout(context);
        mItemLayout.setOrientation(HORIZONTAL);
        // The item strip starts hidden, so a new menu shows only the "more" button.
        mItemLayout.setVisibility(GONE);
        addView(mItemLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mHintView = new ImageView(context);
        mHintView.setImageResource(R.drawable.post_icon_more);
        // Converts 36dp to pixels. On a density-3 screen that is 108px square.
        int size = (int) (36 * getResources().getDisplayMetrics().density);
        addView(mHintView, new LayoutParams(size, size));
        mHintView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same button both opens and closes the menu, depending on the current flag.
                if (mExpanded) {
                    hide();
                } else {
                    show();
                }
            }
        });
    }

    public void addItem(View item, final OnClickListener listener) {
        // Each item gets the same 36dp square as the "more" button.
        int size = (int) (36 * getResources().getDisplayMetrics().density);
        mItemLayout.addView(item, new LayoutParams(size, size));
        item.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The menu folds before the listener runs, so it is closed even if the listener
                // changes the screen. A null listener just folds the menu.
                hide2();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
    }

    public boolean isExpanded() {
        return mExpanded;
    }

    private void show() {
        mExpanded = true;
        // The selected state gives the button its opened look through its drawable states.
        mHintView.setSelected(true);
        mItemLayout.setVisibility(VISIBLE);
        // The strip fades in from transparent to opaque over 200ms.
        AlphaAnimation in = new AlphaAnimation(0f, 1f);
        in.setDuration(200);
        mItemLayout.startAnimation(in);
    }

    /** Folds the menu with a fade. */
    public void hide() {
        // Returns early when the menu is already folded, so no fade starts on a hidden strip.
        if (!mExpanded) {
            return;
        }
        AlphaAnimation out = new AlphaAnimation(1f, 0f);
        out.setDuration(200);
        mItemLayout.startAnimation(out);
        // The fade is started first, and then the state and visibility are reset at once through
        // hide2.
        hide2();
    }

    /** Folds the menu at once. */
    public void hide2() {
        // Resets the flag, the button's selected state and the strip's visibility together, with
        // no animation.
        mExpanded = false;
        mHintView.setSelected(false);
        mItemLayout.setVisibility(GONE);
    }
}
