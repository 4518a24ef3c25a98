/*
 * Declares one operation: switch playback to an int quality code, returning an int.
 */
package com.youku.player2.plugin.changequality;

/**
 * The quality service other plugins find under "video_quality_manager".
 */
public interface ChangeQualityManager {
    int switchQuality(int quality);
}
