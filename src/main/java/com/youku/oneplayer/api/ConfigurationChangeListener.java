/*
 * Single callback that receives the new Android Configuration after a change.
 */
package com.youku.oneplayer.api;

import android.content.res.Configuration;

public interface ConfigurationChangeListener {
    void onConfigurationChanged(Configuration newConfig);
}
