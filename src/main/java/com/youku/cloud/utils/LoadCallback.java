/*
 * Implementers get the parsed custom info on success, or a bare failure with no cause.
 */
package com.youku.cloud.utils;

import com.youku.cloud.module.PlayerCustomInfo;

/**
 * Result of loading the player's custom info.
 */
public interface LoadCallback {
    void onLoaded(PlayerCustomInfo customInfo);

    void onFailed();
}
