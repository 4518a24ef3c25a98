/*
 * Holds the ad request url given at construction for the ad plugins, together with the loaded ad
 * list and the ad count that setAdCount stores.
 */
package com.youku.cloud.player;

import com.youku.cloud.module.AdList;

/**
 * What the ad plugins need from the host: the ad request url, the loaded ads and their count.
 */
public class PlayerAdapter {
    private AdList adList;
    private String adRequestUrl;
    private int adCount;

    public PlayerAdapter(String adRequestUrl) {
        this.adRequestUrl = adRequestUrl;
    }

    public AdList getAdList() {
        return adList;
    }

    public String getAdRequestUrl() {
        return adRequestUrl;
    }

    public void setAdCount(int adCount) {
        this.adCount = adCount;
    }
}
