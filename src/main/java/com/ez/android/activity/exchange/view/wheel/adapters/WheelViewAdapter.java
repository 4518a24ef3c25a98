/*
 * Adapter contract for a wheel: gives item views by index with an optional view to reuse, an empty
 * placeholder view, and data-change observer registration.
 */
package com.ez.android.activity.exchange.view.wheel.adapters;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public interface WheelViewAdapter {

   void registerDataSetObserver(DataSetObserver observer);

   void unregisterDataSetObserver(DataSetObserver observer);

   View getItem(int index, View cachedView, ViewGroup parent);

   int getItemsCount();

   View getEmptyItem(View convertView, ViewGroup parent);
}
