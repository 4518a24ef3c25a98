/*
 * Contract for objects that hand out a Bitmap through one getter.
 */
package com.telvitia.common.ui.imagezoom.graphics;

import android.graphics.Bitmap;

public interface IBitmapDrawable
{
	Bitmap getBitmap();
}
