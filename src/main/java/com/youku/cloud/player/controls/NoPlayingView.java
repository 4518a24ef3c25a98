/*
 * Shows the player's idle state: a spinner while loading, or one button labelled for retry or
 * replay. The layout is inflated lazily, so each show method does nothing until onInflate has
 * bound the views. A PlayerStatePlugin is attached through setPlayerStatePlugin.
 */
package com.youku.cloud.player.controls;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.layermanager.ILMLayerManager;
import com.youku.cloud.player.R;
import com.youku.oneplayer.view.LazyInflatedView;

public class NoPlayingView extends LazyInflatedView {
    
    private TextView replayButton;
    
    private View loadingView;
    
    PlayerStatePlugin playerStatePlugin;

    public NoPlayingView(Context context, ILMLayerManager<ViewGroup> layerManager, String layer) {
        super(context, layerManager, layer, R.layout.ycloud_layout_player_no_playing);
    }
    
    public void setPlayerStatePlugin(PlayerStatePlugin playerStatePlugin) {
        this.playerStatePlugin = playerStatePlugin;
    }
    
    @Override
    protected void onInflate(View view) {
        replayButton = (TextView) view.findViewById(R.id.ycloud_player_replay_btn);
        loadingView = view.findViewById(R.id.ycloud_player_loading_pb);
        
        // One button serves both retry and replay; only its label changes, so the same click
        // listener handles both states.
        replayButton.setOnClickListener(new SkipClickListener(this));
    }
    
    public void showLoading() {
        // Before inflation the view fields are still null, so returning early avoids a null
        // dereference.
        if (!isInflated()) return;
        
        replayButton.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
    }
    
    public void showRetry() {
        if (!isInflated()) return;
        
        loadingView.setVisibility(View.GONE);
        // The label reads "retry", for a failed load; showReplay sets a "play again" label after
        // playback ends.
        replayButton.setText("重试");
        replayButton.setVisibility(View.VISIBLE);
    }
    
    public void showReplay() {
        if (!isInflated()) return;
        
        loadingView.setVisibility(View.GONE);
        replayButton.setText("重新播放");
        replayButton.setVisibility(View.VISIBLE);
    }

}
