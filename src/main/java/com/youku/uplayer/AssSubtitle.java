/*
 * Holds one subtitle line as public fields with no checks. style holds the ASS styles by name,
 * font and colours.
 */
package com.youku.uplayer;

/**
 * One subtitle line the player renders: text, track, duration and its ASS styles.
 */
public class AssSubtitle {
    public String text;
    public int trackIndex;
    public int duration;
    public boolean isHeader;
    public String styleType;
    public AssStyle[] style;

    public static class AssStyle {
        public String name;
        public String font;
        public String primaryColor;
        public String backColor;
    }
}
