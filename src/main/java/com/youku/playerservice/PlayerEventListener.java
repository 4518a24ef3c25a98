/*
 * Gathers the player's finer event interfaces, such as CDN switch, delay, CPU, dropped-frame, info
 * and index-update listeners, under one type, so one object can be handed anywhere any of them is
 * expected.
 */
package com.youku.playerservice;

import com.youku.uplayer.OnCdnSwitchListener;
import com.youku.uplayer.OnConnectDelayListener;
import com.youku.uplayer.OnCpuUsageListener;
import com.youku.uplayer.OnDropVideoFramesListener;
import com.youku.uplayer.OnHttp302DelayListener;
import com.youku.uplayer.OnInfoListener;
import com.youku.uplayer.OnIsInitialListener;
import com.youku.uplayer.OnNetworkErrorListener;
import com.youku.uplayer.OnPreLoadPlayListener;
import com.youku.uplayer.OnVideoCurrentIndexUpdateListener;
import com.youku.uplayer.OnVideoIndexUpdateListener;
import com.youku.uplayer.OnVideoRealIpUpdateListener;

public interface PlayerEventListener extends OnCdnSwitchListener, OnConnectDelayListener, 
                OnCpuUsageListener, OnDropVideoFramesListener, 
                OnHttp302DelayListener, OnInfoListener, 
                OnIsInitialListener, OnNetworkErrorListener, 
                OnPreLoadPlayListener, OnVideoCurrentIndexUpdateListener, 
                OnVideoIndexUpdateListener, OnVideoRealIpUpdateListener {

    /**
     * Abstract here but a default in PlayerListener2, so a class implementing both must write its
     * own body, as DefaultPlayerListener and PlayerEventAdapter do.
     */
    void onStartLoading(Object loadingInfo);
}
