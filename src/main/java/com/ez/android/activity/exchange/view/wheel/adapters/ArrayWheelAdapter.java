/*
 * Wheel adapter that shows the elements of an array, using the same row layout and text view as
 * the province list.
 */
package com.ez.android.activity.exchange.view.wheel.adapters;

import android.content.Context;

import com.ez.android.R;

public class ArrayWheelAdapter<T> extends AbstractWheelTextAdapter {

    private T[] items;

    public ArrayWheelAdapter(Context context, T[] items) {
        super(context);
        setItemResource(R.layout.wheelcity_country_layout);
        setItemTextResource(R.id.wheelcity_country_name);
        this.items = items;
    }

    @Override
    public CharSequence getItemText(int index) {
        // An out-of-range index yields null. Elements that are not CharSequence are shown through
        // toString().
        if (index >= 0 && index < items.length) {
            T item = items[index];
            if (item instanceof CharSequence) {
                return (CharSequence) item;
            }
            return item.toString();
        }
        return null;
    }

    @Override
    public int getItemsCount() {
        return items.length;
    }
}
