/*
 * Draws a thin line view whose background is one of three color resources, picked by a type number
 * from 1 to 3 that defaults to 2. The color is applied on construction, on each attach and on
 * setType.
 */
package com.ez.android.activity.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.ez.android.R;

public class AHLine extends ImageView {

	private int type = 2;

	public AHLine(Context context) {
		super(context);
		onSkinChanged();
	}

	public AHLine(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Reads an integer attribute "color" with no namespace, falling back to 2;
		// any value other than 1 to 3 leaves the background unset.
		type = attrs.getAttributeIntValue(null, "color", 2);
		onSkinChanged();
	}

	public AHLine(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		type = attrs.getAttributeIntValue(null, "color", 2);
		onSkinChanged();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		onSkinChanged();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

	public void onSkinChanged() {
		// Type 1, 2 or 3 selects bgcolor01, 02 or 03; any other value leaves the current
		// background.
		switch (type) {
		case 1:
			this.setBackgroundColor(getResources().getColor(R.color.bgcolor01));
			break;
		case 2:
			this.setBackgroundColor(getResources().getColor(R.color.bgcolor02));
			break;
		case 3:
			this.setBackgroundColor(getResources().getColor(R.color.bgcolor03));
			break;
		default:
			break;
		}
	}

	public void setType(int type) {
		this.type = type;
		// Reapplies at once, so a type change shows without waiting for an attach.
		onSkinChanged();
	}
}
