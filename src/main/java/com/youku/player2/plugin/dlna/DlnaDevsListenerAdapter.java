/*
 * Implements DlnaPublic.IDlnaDevsListener for a DlnaPlugin owner, and its body declares no
 * callback methods.
 */
package com.youku.player2.plugin.dlna;

import com.yunos.tvhelper.youku.dlna.api.DlnaPublic;

class DlnaDevsListenerAdapter implements DlnaPublic.IDlnaDevsListener {

	final DlnaPlugin owner;

	DlnaDevsListenerAdapter(DlnaPlugin owner) {
		this.owner = owner;
	}


}
