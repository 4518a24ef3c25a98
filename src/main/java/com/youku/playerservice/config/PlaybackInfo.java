/*
 * Holds one playback request built around a MediaSourceInfo. The source info is fixed at
 * construction, and the URL, title, start position, item index and play context are filled in
 * afterwards through setters. Only the URL, position, index and source info can be read back.
 */
package com.youku.playerservice.config;

import com.youku.playerservice.data.MediaSourceInfo;
import com.youku.upsplayer.request.PlayContext;

public class PlaybackInfo {
    private String url;
    private String title;
    private int position;
    /**
     * Stays -1 until setIndex is called.
     */
    private int index = -1;
    private PlayContext mediaInfo;
    private MediaSourceInfo params;
    private int mode = 0;
    
    public PlaybackInfo(MediaSourceInfo info) {
        params = info;
    }
    
    public void setUrl(String descUrl) {
        url = descUrl;
    }
    
    public String getUrl() {
        return url;
    }
    
    public void setTitle(String descTitle) {
        title = descTitle;
    }
    
    public void setPosition(int mesc) {
        position = mesc;
    }
    
    public int getPosition() {
        return position;
    }
    
    public void setMediaInfo(PlayContext context) {
        mediaInfo = context;
    }
    
    public void setIndex(int idx) {
        index = idx;
    }
    
    public int getIndex() {
        return index;
    }
    
    public MediaSourceInfo getParams() {
        return params;
    }
}
