/*
 * Declares an empty callback interface that has no methods to implement.
 */
package com.youku.player2.plugin.watermark;

public interface WatermarkCallback {
	
}
