/*
 * Marker interface for subtitle listeners; it declares no methods.
 */
package com.youku.player2.plugin.baseplayer.subtitle;

public interface SubtitleListener {
}
