/*
 * Builds a player for a request, together with the rendering view it draws into, then fills this
 * black frame with that view. The request's definition value picks a SurfaceView, TextureView or
 * CacheTextureView. A layout listener then reports each change in that view's size to the player.
 * videoWidth and videoHeight hold the last size that was sent, and only that listener writes them.
 */
package com.youku.player2.view;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;

import com.youku.playerservice.PlayerController;
import com.youku.playerservice.PlayerControl;
import com.youku.playerservice.UpsRequestParams;
import com.youku.playerservice.texture.CacheTextureView;

public class VideoContainerView extends FrameLayout {

    private View videoView; // 指向具体的播放的 android.view.SurfaceView or android.view.TextureView instance

    private int playerType;

    /**
     * Both start at 0, so the first layout with a non-zero size is always forwarded.
     */
    int videoWidth; // ui布局的宽
    int videoHeight; // ui布局高

    public VideoContainerView(@NonNull Context context) {
        super(context);
    }

    /**
     * Each call adds another video view to this container and replaces videoView; the caller holds
     * the returned player.
     */
    public PlayerControl createPlayer(UpsRequestParams request, Context ctx) {
        //建立播放器
        PlayerControl player = new PlayerController(ctx, request);

        // The value from getDefinition selects the view type: 0 a SurfaceView, 1 a TextureView, 2
        // a CacheTextureView, and anything else a SurfaceView.
        playerType = request.getDefinition();
        //生成视图
        View playerView = null;
        switch (playerType) {
            case 0:
                SurfaceView surfaceView = new SurfaceView(getContext());
                player.setSurfaceView(surfaceView);
                playerView = surfaceView;
                break;
            case 1:
                TextureView textureView = new TextureView(getContext());
                player.setTextureView(textureView);
                playerView = textureView;
                break;
            case 2:
                CacheTextureView cacheTextureView = new CacheTextureView(getContext());
                player.setTextureView(cacheTextureView);
                playerView = cacheTextureView;
                break;
            default:
                surfaceView = new SurfaceView(getContext());
                player.setSurfaceView(surfaceView);
                playerView = surfaceView;
                break;
        }
        videoView = playerView;
        // The video view fills the container and is centered in it.
        this.addView(this.videoView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        this.setBackgroundColor(Color.BLACK);

        // The listener fires on every layout but forwards only real size changes to the player.
        videoView.addOnLayoutChangeListener(new VideoLayoutListener(this, player));
        initVideoView(request, ctx);
        return player;
    }

    private void initVideoView(UpsRequestParams request, Context ctx) {
    }

    public View getVideoView() {
        return this.videoView;
    }

}
