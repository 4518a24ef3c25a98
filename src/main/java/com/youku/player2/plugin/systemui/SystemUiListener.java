/*
 * Listener interface for system UI; it declares no methods.
 */
package com.youku.player2.plugin.systemui;

public interface SystemUiListener {
}
