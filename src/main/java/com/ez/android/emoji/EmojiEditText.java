/*
 * Edit box that writes an emoji's text code into its content and covers that range with an
 * EmojiSpan, so the code is drawn as the image. delete treats a whole span ending at the cursor as
 * one unit, so backspace removes an emoji in one step instead of one code character at a time.
 */
package com.ez.android.emoji;

import android.content.Context;
import android.text.Editable;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Text box that takes emojis from the emoji board: the emoji's code goes in at the cursor and is
 * shown as its image; delete removes the emoji or character before the cursor.
 */
public class EmojiEditText extends EditText {

    public EmojiEditText(Context context) {
        super(context);
    }

    public EmojiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmojiEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Replaces the selection with the emoji's code, drawn at the text size.
     */
    public void insertEmoji(Emoji emoji) {
        if (emoji == null) {
            return;
        }
        Editable text = getEditableText();
        // getSelectionStart and getSelectionEnd return -1 when there is no selection; clamping
        // makes the insert land at the start.
        int start = Math.max(getSelectionStart(), 0);
        int end = Math.max(getSelectionEnd(), 0);
        String value = emoji.getValue();
        // The selection can be reversed (start after end), hence min and max.
        text.replace(Math.min(start, end), Math.max(start, end), value);
        int from = Math.min(start, end);
        // The span covers exactly the inserted code. Exclusive bounds keep text typed at either
        // edge out of the image. Alignment 0 is DynamicDrawableSpan.ALIGN_BOTTOM.
        text.setSpan(new EmojiSpan(value, (int) getTextSize(), 0), from, from + value.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        setSelection(from + value.length());
    }

    /**
     * Like the keyboard's delete key: removes the selection, or the emoji or character before the
     * cursor.
     */
    public void delete() {
        Editable text = getEditableText();
        int start = getSelectionStart();
        int end = getSelectionEnd();
        if (start < 0 || end < 0) {
            return;
        }
        if (start != end) {
            text.delete(Math.min(start, end), Math.max(start, end));
            return;
        }
        if (start == 0) {
            return;
        }
        // Only a span that ends at the cursor is removed whole: with "[/微笑]" at 2..7 and the
        // cursor at 7, characters 2..7 go. A span that only touches the cursor from the right is
        // left alone.
        EmojiSpan[] spans = text.getSpans(start, start, EmojiSpan.class);
        for (EmojiSpan span : spans) {
            if (text.getSpanEnd(span) == start) {
                int spanStart = text.getSpanStart(span);
                text.removeSpan(span);
                text.delete(spanStart, start);
                return;
            }
        }
        // Otherwise one char is removed.
        text.delete(start - 1, start);
    }
}
