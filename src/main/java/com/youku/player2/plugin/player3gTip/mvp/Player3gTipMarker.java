/*
 * Declares an empty interface with no members, so it carries no behavior of its own.
 */
package com.youku.player2.plugin.player3gTip.mvp;

public interface Player3gTipMarker {

}
