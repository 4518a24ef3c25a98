/*
 * Callback that hands over a selected Client together with its VideoUrlInfo request, show mode and
 * gotoControllPage flag.
 */
package com.youku.player2.plugin.dlna;

import com.youku.multiscreen.Client;
import com.youku.player2.videoinfo.VideoUrlInfo;

public interface ClientSelectListener {

    void onClientSelected(VideoUrlInfo request, int showMode, boolean gotoControllPage, Client c);

}
