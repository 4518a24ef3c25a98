/*
 * Forwards each video-info callback from the player to the owning plugin, which wraps it in a new
 * VideoUrlInfo and broadcasts it. Other callbacks keep DefaultPlayerListener's behaviour.
 */
package com.youku.player2.plugin.baseplayer;

import com.youku.playerservice.DefaultPlayerListener;
import com.youku.playerservice.data.MediaSourceInfo;

class VideoInfoListener extends DefaultPlayerListener {
    final BasePlayerPlugin plugin;

    VideoInfoListener(BasePlayerPlugin me) {
        plugin = me;
    }

    @Override
    public void onVideoInfo(MediaSourceInfo playerInfo) {
        plugin.setVideoUrlInfo(playerInfo);
    }
}
