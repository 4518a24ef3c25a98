/*
 * Base fragment wired into the skin system. onCreate initialises the skin and registers the
 * fragment with the application's skin observable, and onDestroy unregisters it before the
 * superclass tears down. Each skin-change notification is forwarded to onSkinChangedFragment, so
 * subclasses restyle themselves there.
 */
package com.ez.android.activity;

import android.os.Bundle;

import com.ez.android.base.Application;
import com.ez.android.skin.ISkinUIObserver;
import com.ez.android.skin.SkinsUtil;
import com.telvitia.common.kit.activity.PFragment;

@Deprecated
public abstract class BaseFragment extends PFragment implements ISkinUIObserver {

	public abstract void onSkinChangedFragment();

	@Override
	public void onSkinChanged() {
		onSkinChangedFragment();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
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
