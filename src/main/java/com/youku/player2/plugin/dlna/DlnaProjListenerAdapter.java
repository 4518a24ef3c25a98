/*
 * Projection listener for a DlnaOperator that switches the owner's uiController into DLNA mode
 * when projection starts.
 */
package com.youku.player2.plugin.dlna;

import com.yunos.tvhelper.youku.dlna.api.DlnaPublic;

class DlnaProjListenerAdapter implements DlnaPublic.IDlnaProjListener {

	final DlnaOperator owner;

	DlnaProjListenerAdapter(DlnaOperator owner) {
		this.owner = owner;
	}

	@Override
	public void onProjStarted() {
		owner.uiController.enterDlnaMode();
	}


}
