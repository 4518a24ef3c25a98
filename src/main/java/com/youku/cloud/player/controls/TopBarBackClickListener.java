/*
 * Passes a back-button click to the owner held by the given TopBarView and calls its onBackClick,
 * so that owner must be set before any click.
 */
package com.youku.cloud.player.controls;

import android.view.View;

class TopBarBackClickListener implements View.OnClickListener {

    final TopBarView topBarView;
    
    TopBarBackClickListener(TopBarView topBarView) {
        this.topBarView = topBarView;
    }

    @Override
    public void onClick(View v) {
        topBarView.owner.onBackClick();
    }

}
