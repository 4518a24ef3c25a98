/*
 * Runs when the chooser dialog closes. It clears the opener's showing flag and, if no app was
 * picked, reports failure to the optional callback.
 */
package com.youku.cloud.base;

import android.content.DialogInterface;

class AppChooserDismissListener implements DialogInterface.OnDismissListener {
	final UrlOpener opener;
	final UrlOpenCallback callback;
	AppChooserDismissListener(UrlOpener opener, UrlOpenCallback callback) {
		this.opener = opener;
		this.callback = callback;
	}
	@Override
	public void onDismiss(DialogInterface dialog) {
		opener.dialogShowing = false;
		if ((!opener.chosen) && (callback != null)) {
			callback.onFailed();
		}
	}
}
