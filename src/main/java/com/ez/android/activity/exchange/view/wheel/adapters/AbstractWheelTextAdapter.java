/*
 * Subclasses supply getItemText and the item count, and getItem builds or fills one text row from
 * them. itemResourceId and itemTextResourceId work as a pair. The defaults create a bare TextView
 * styled by configureTextView. A layout id with NO_RESOURCE expects the layout root to be a
 * TextView, and a layout id with a text id looks that view up inside the layout. Data set
 * observers are kept in a list created on first registration.
 */
package com.ez.android.activity.exchange.view.wheel.adapters;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.LinkedList;
import java.util.List;

/**
 * A wheel adapter that shows each item as text: inflated from an item layout whose text view is
 * named by {@link #setItemTextResource(int)}, or a plain TextView when no layout is given.
 */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {

    /** Item layout: none, so a TextView is created. */
    protected static final int TEXT_VIEW_ITEM_RESOURCE = -1;
    /** Text id: none, the item view itself is the TextView. */
    protected static final int NO_RESOURCE = 0;

    public static final int DEFAULT_TEXT_COLOR = 0xFF101010;
    /**
     * Passed to TextView.setTextSize(float), which reads it as scaled pixels (sp).
     */
    public static final int DEFAULT_TEXT_SIZE = 18;

    private int textColor = DEFAULT_TEXT_COLOR;
    private int textSize = DEFAULT_TEXT_SIZE;

    protected Context context;
    protected LayoutInflater inflater;

    protected int itemResourceId;
    protected int itemTextResourceId;
    /**
     * Left at NO_RESOURCE (0), empty rows use the item layout instead.
     */
    protected int emptyItemResourceId;

    private List<DataSetObserver> datasetObservers;

    protected AbstractWheelTextAdapter(Context context) {
        this(context, TEXT_VIEW_ITEM_RESOURCE);
    }

    protected AbstractWheelTextAdapter(Context context, int itemResource) {
        this(context, itemResource, NO_RESOURCE);
    }

    protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource) {
        this.context = context;
        itemResourceId = itemResource;
        itemTextResourceId = itemTextResource;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Applies only to views created later; a convertView passed in is reused as it is.
     */
    public void setItemResource(int itemResourceId) {
        this.itemResourceId = itemResourceId;
    }

    public void setItemTextResource(int itemTextResourceId) {
        this.itemTextResourceId = itemTextResourceId;
    }

    /**
     * Takes effect on the next getItem call.
     */
    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    /**
     * A null result is shown as empty text.
     */
    protected abstract CharSequence getItemText(int index);

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        // Out-of-range indexes give null. WheelView asks getEmptyItem for those slots instead.
        if (index >= 0 && index < getItemsCount()) {
            if (convertView == null) {
                convertView = getView(itemResourceId, parent);
            }
            TextView textView = getTextView(convertView, itemTextResourceId);
            if (textView != null) {
                CharSequence text = getItemText(index);
                textView.setText(text == null ? "" : text);
                // Only the TextView this adapter creates itself gets full styling; an inflated
                // layout keeps its own styling apart from text size.
                if (itemResourceId == TEXT_VIEW_ITEM_RESOURCE) {
                    configureTextView(textView);
                } else {
                    textView.setTextSize(textSize);
                }
            }
            return convertView;
        }
        return null;
    }

    @Override
    public View getEmptyItem(View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = getView(emptyItemResourceId == NO_RESOURCE ? itemResourceId : emptyItemResourceId, parent);
        }
        TextView textView = getTextView(convertView, itemTextResourceId);
        if (textView != null) {
            // Cleared so that a view passed in for reuse shows no leftover text.
            textView.setText("");
        }
        return convertView;
    }

    protected void configureTextView(TextView view) {
        view.setTextColor(textColor);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(textSize);
        view.setLines(1);
    }

    /**
     * Finds the text view in one of three ways. With no text id, the view itself is used if it is
     * a TextView. With a text id, the view is looked up inside. With no text id and a view that is
     * not a TextView, the result is null and the row shows no text.
     */
    private TextView getTextView(View view, int textResource) {
        if (textResource == NO_RESOURCE && view instanceof TextView) {
            return (TextView) view;
        } else if (textResource != NO_RESOURCE) {
            return (TextView) view.findViewById(textResource);
        }
        return null;
    }

    private View getView(int resource, ViewGroup parent) {
        switch (resource) {
            case NO_RESOURCE:
                return null;
            case TEXT_VIEW_ITEM_RESOURCE:
                TextView textView = new TextView(context);
                // Empty rows built this way keep this black colour, because configureTextView runs
                // only in getItem.
                textView.setTextColor(Color.BLACK);
                return textView;
            default:
                // The parent supplies layout parameters, but the view is not attached; WheelView
                // adds it itself with its own LayoutParams.
                return inflater.inflate(resource, parent, false);
        }
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        if (datasetObservers == null) {
            datasetObservers = new LinkedList<>();
        }
        datasetObservers.add(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        if (datasetObservers != null) {
            datasetObservers.remove(observer);
        }
    }
}
