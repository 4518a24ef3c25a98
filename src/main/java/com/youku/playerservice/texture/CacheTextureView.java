/*
 * A TextureView that keeps a caller-supplied SurfaceTexture. Each time the view is attached to a
 * window, it sets that texture back if the view currently holds a different one.
 */
package com.youku.playerservice.texture;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.os.Build;
import android.view.TextureView;

public class CacheTextureView extends TextureView {
    private SurfaceTexture cacheSurfaceTexture;

    public CacheTextureView(Context context) {
        super(context);
    }

    /**
     * The texture stored here is the one restored on every later attach.
     */
    public void setCacheSurfaceTexture(SurfaceTexture surfaceTexture) {
        cacheSurfaceTexture = surfaceTexture;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Re-attach the cached texture so the previous frame survives a detach/attach cycle
        if (getSurfaceTexture() != cacheSurfaceTexture) {
            // setSurfaceTexture exists only from Jelly Bean on, so on older versions the cached
            // texture is not restored.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                setSurfaceTexture(cacheSurfaceTexture);
            }
        }
    }
}
