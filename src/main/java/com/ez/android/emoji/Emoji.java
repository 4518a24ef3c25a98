/*
 * Holds one emoji's image resource id, its two text codes and its board position, and orders
 * emojis by that position only.
 */
package com.ez.android.emoji;

/**
 * One emoji: its image, the code written into comment text ("[/微笑]"), the same code without the
 * slash as the forum face board writes it ("[微笑]"), and its place in the emoji board.
 */
public class Emoji implements Comparable<Emoji> {

    private final int resId;
    private final String value;
    private final String valueNo;
    private final int index;

    public Emoji(int resId, String value, String valueNo) {
        // Without a board position the index is 0, which ties with the first emoji when sorting.
        this(resId, value, valueNo, 0);
    }

    public Emoji(int resId, String value, String valueNo, int index) {
        this.resId = resId;
        this.value = value;
        this.valueNo = valueNo;
        this.index = index;
    }

    public int getResId() {
        return resId;
    }

    public String getValue() {
        return value;
    }

    public String getValueNo() {
        return valueNo;
    }

    public int getIndex() {
        return index;
    }

    @Override
    public int compareTo(Emoji another) {
        // Emojis with equal indexes compare as equal even when their codes differ.
        return index < another.index ? -1 : (index == another.index ? 0 : 1);
    }
}
