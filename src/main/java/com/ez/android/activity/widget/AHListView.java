/*
 * Gives a ListView that takes skin colors only when onSkinChanged is called. That call sets the
 * divider to bgcolor04 and the item selector to bg_list_item through SkinsUtil. The constructors
 * apply neither, so both keep their defaults until the first notification.
 */
package com.ez.android.activity.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.widget.ListView;

import com.ez.android.skin.ISkinUIObserver;
import com.ez.android.skin.SkinsUtil;
import com.telvitia.common.kit.log.TLog;

public class AHListView extends ListView implements ISkinUIObserver {

	public AHListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public AHListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AHListView(Context context) {
		super(context);
	}

	@Override
	public void onSkinChanged() {
		TLog.log("oyLog", "onSkinChanged");
		setDivider(new ColorDrawable(SkinsUtil.getColor(getContext(), "bgcolor04")));
		setSelector(SkinsUtil.getDrawable(getContext(), "bg_list_item"));
	}
}
