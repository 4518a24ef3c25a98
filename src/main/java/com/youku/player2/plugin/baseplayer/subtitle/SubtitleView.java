/*
 * Contract for showing subtitles: attach to a parent, render ASS events, toggle visibility and
 * full screen, and release.
 */
package com.youku.player2.plugin.baseplayer.subtitle;

import android.view.ViewGroup;

import com.youku.uplayer.AssSubtitle;

public interface SubtitleView {

    void attachView(ViewGroup parent);

    void renderSubtitle(AssSubtitle subtitle);

    void setVisible(boolean visible);

    void release();

    void setFullScreen(boolean fullScreen);
}
