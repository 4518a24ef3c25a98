/*
 * Touch handler for the quality list root that hides the list and asks the owning plugin to show
 * the control bar. Returning true consumes every touch it gets, so the list closes on the first
 * event of a gesture.
 */
package com.youku.player2.plugin.changequality;

import android.view.MotionEvent;
import android.view.View;

// touch listener, which hide the listview
class QualityViewTouchListener implements View.OnTouchListener{
    final QualityListView qualityListView;

    QualityViewTouchListener(QualityListView qualityListView) {
        this.qualityListView = qualityListView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        qualityListView.hide();
        qualityListView.plugin.requestShowControl();
        return true;
    }

}
