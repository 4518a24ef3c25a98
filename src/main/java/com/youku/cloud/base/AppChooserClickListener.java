/*
 * Handles a tap in UrlOpener's app-chooser dialog. It marks the opener as chosen, pins the shared
 * intent to the tapped app's package, starts that app, and reports success through the optional
 * callback.
 */
package com.youku.cloud.base;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.util.List;

class AppChooserClickListener implements DialogInterface.OnClickListener {
	final UrlOpener urlOpener;
	final List apps;
	final Intent intent;
	final UrlOpenCallback callback;
	AppChooserClickListener(UrlOpener urlOpener, List apps, Intent intent, UrlOpenCallback callback) {
		this.urlOpener = urlOpener;
		this.apps = apps;
		this.intent = intent;
		this.callback = callback;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Set before launching so AppChooserDismissListener sees that a pick was made and skips
		// onFailed.
		urlOpener.chosen = true;
		// which is the tapped row index; it matches apps because UrlOpener built the labels in the
		// same order.
		ResolveInfo resolveInfo = (ResolveInfo) apps.get(which);
		intent.setPackage(resolveInfo.activityInfo.packageName);
		urlOpener.getContext().startActivity(intent);
		if (callback != null)
			callback.onOpened();
		return;
	}
}
