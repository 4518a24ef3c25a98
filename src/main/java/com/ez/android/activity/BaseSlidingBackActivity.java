/*
 * Base sliding-back activity wired into the skin system. onCreate initialises the skin and
 * registers the activity with the application's skin observable, and onDestroy unregisters it
 * before the superclass tears down. Each skin-change notification is forwarded to
 * onSkinChangedActivity, so subclasses restyle there.
 */
package com.ez.android.activity;

import android.os.Bundle;

import com.ez.android.base.Application;
import com.ez.android.skin.ISkinUIObserver;
import com.ez.android.skin.SkinsUtil;
import com.telvitia.common.ui.slideback.SlidingActivityPlus;

@Deprecated
public abstract class BaseSlidingBackActivity extends SlidingActivityPlus
		implements ISkinUIObserver {

	public abstract void onSkinChangedActivity();

	@Override
	public void onSkinChanged() {
		onSkinChangedActivity();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SkinsUtil.initSkin();
		Application.instance().getAtSkinObserable().registered(this);
	}

	@Override
	public void onDestroy() {
		Application.instance().getAtSkinObserable().unregistered(this);
		super.onDestroy();
	}
}
