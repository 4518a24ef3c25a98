/*
 * Maps a drag distance to a scroll position by adding the distance divided by 2.5 to the start:
 * start 100 plus drag 50 gives 120.
 */
package com.ez.android.activity.widget;

public class TouchTool {
    private int startX, startY;

    public TouchTool(int startX, int startY, int endX, int endY) {
        this.startX = startX;
        this.startY = startY;
    }


    public int getScrollX(float v) {
        return (int) (startX + v / 2.5f);
    }

    public int getScrollY(float v) {
        return (int) (startY + v / 2.5f);
    }
}
