/*
 * Empty interface with no members, usable only as a type tag.
 */
package com.youku.player2.plugin.player3gTip;

public interface Play3gTipMarker {

}
