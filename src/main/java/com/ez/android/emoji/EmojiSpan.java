/*
 * Span that looks up its code in EmojiHelper each time a drawable is asked for and sizes the image
 * to a square of mSize pixels.
 */
package com.ez.android.emoji;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.style.DynamicDrawableSpan;

import com.midatia.common.kit.app.BaseApplication;

/**
 * Draws the emoji image of a code ("[/微笑]") as a square of size pixels in place of the code's
 * text; verticalAlignment is DynamicDrawableSpan.ALIGN_BOTTOM or ALIGN_BASELINE.
 */
public class EmojiSpan extends DynamicDrawableSpan {

    private final String mValue;
    private final int mSize;

    public EmojiSpan(String value, int size, int verticalAlignment) {
        super(verticalAlignment);
        mValue = value;
        mSize = size;
    }

    @Override
    public Drawable getDrawable() {
        // A code with no emoji gives no drawable.
        Emoji emoji = EmojiHelper.getEmoji(mValue);
        if (emoji == null) {
            return null;
        }
        Drawable drawable = ContextCompat.getDrawable(BaseApplication.context(), emoji.getResId());
        if (drawable != null) {
            // Width and height are both mSize: with a 42 px text size the image is 42 × 42.
            drawable.setBounds(0, 0, mSize, mSize);
        }
        return drawable;
    }
}
