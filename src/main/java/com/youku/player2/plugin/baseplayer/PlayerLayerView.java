/*
 * Creates the player's layer inside the layer manager's container for the given id. A full-size
 * VideoContainerView goes in first, then a black full-size mask that covers it because it is added
 * second. showMask and hideMask toggle that cover. If the lookup throws or yields no container,
 * every field stays null, getVideoView returns null, and the mask methods do nothing.
 */
package com.youku.player2.plugin.baseplayer;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.layermanager.ILMLayerManager;
import com.alibaba.layermanager.exception.LMLayerDataSourceException;
import com.youku.oneplayer.view.BasePresenter;
import com.youku.oneplayer.view.BaseView;
import com.youku.player2.view.VideoContainerView;

public class PlayerLayerView implements BaseView {
    private VideoContainerView videoView;
    private ViewGroup container;

    private View maskView;

    public PlayerLayerView(Context activity, ILMLayerManager<ViewGroup> layerManager, String layerName) {
        //init default layout ui container
        try {
            container = layerManager.getLayerById(layerName, activity).getUIContainer();
            if (container != null) {
                videoView = new VideoContainerView(activity);

                maskView = new View(activity);
                maskView.setBackgroundColor(Color.BLACK);

                container.addView(videoView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                container.addView(maskView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            }
        } catch (LMLayerDataSourceException e) {
            // A failed lookup is only logged, and construction still completes.
            e.printStackTrace();
        }
    }

    public VideoContainerView getVideoView() {
        return videoView;
    }

    public ViewGroup getContainer() {
        return container;
    }

    public void showMask() {
        if (maskView != null) {
            maskView.setVisibility(View.VISIBLE);
        }
    }

    public void hideMask() {
        if (maskView != null) {
            // GONE instead of INVISIBLE, so the mask also stops taking layout space.
            maskView.setVisibility(View.GONE);
        }

    }

    /**
     * The BaseView methods are empty: getView returns null and isInflated false, so callers reach
     * the views through getVideoView and getContainer.
     */
    @Override
    public View getView() {
        return null;
    }

    @Override
    public void setPresenter(BasePresenter presenter) {

    }

    @Override
    public boolean isInflated() {
        return false;
    }

    @Override
    public void inflate() {

    }

    @Override
    public void show() {

    }

    @Override
    public void hide() {

    }
}
