/*
 * Turns a MediaSourceInfo into the playlist string that is handed to the media player.
 */
package com.youku.playerservice;

import com.youku.playerservice.data.MediaSourceInfo;

/**
 * 构建播放列表
 */
public interface PlaylistBuilder {

	String build(MediaSourceInfo mediaSourceInfo);
}
