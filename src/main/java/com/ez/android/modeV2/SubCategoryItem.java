/*
 * Items report their level through getType: TYPE_SECOND is 1, TYPE_THIRD is 2.
 */
package com.ez.android.modeV2;

public interface SubCategoryItem {

	int TYPE_SECOND = 1;
	
	int TYPE_THIRD = TYPE_SECOND + 1;
	
	int getType();
}
