/*
 * Wraps a full-screen PopupWindow whose list shows the names of a GrouponFilter's items, with the
 * current item checked. A tap writes the chosen item back into that same filter, marks it default
 * when it is the first, passes the filter to the listener and closes; a tap on the mask closes
 * with no change. Every close, by either path or from outside, reaches onDialogDismiss. show
 * places the window just below the filter bar.
 */
package com.ez.android.activity.article.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.ez.android.R;
import com.ez.android.modeV2.GrouponFilter;

import java.util.ArrayList;
import java.util.List;

/**
 * Drop-down list of one groupon filter's options, shown under the filter bar. Picking the first
 * option returns the filter to its default.
 */
public class FilterPopWindow {

    public interface OnFilterSetListener {
        void onFilterSet(GrouponFilter filter);

        void onDialogDismiss();
    }

    private final PopupWindow mWindow;

    public FilterPopWindow(Activity activity, final GrouponFilter filter, final OnFilterSetListener listener) {
        View view = LayoutInflater.from(activity).inflate(R.layout.pop_groupon_filter, null);
        ListView listView = (ListView) view.findViewById(R.id.list_view);
        // A null item list becomes empty, so the window shows no rows instead of failing in the
        // loop.
        final List<GrouponFilter.Item> items = filter.getItems() != null ? filter.getItems()
                : new ArrayList<GrouponFilter.Item>();
        List<String> names = new ArrayList<>();
        for (GrouponFilter.Item item : items) {
            names.add(item.getName());
        }
        listView.setAdapter(new ArrayAdapter<>(activity, R.layout.list_cell_filter_option, R.id.tv_name, names));
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // indexOf goes by the item's equals; when the current item is not in the list it returns
        // -1 and nothing is checked.
        int checked = items.indexOf(filter.getCurrent());
        if (checked >= 0) {
            listView.setItemChecked(checked, true);
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The filter passed in is changed in place; the listener gets the same instance
                // back.
                filter.setCurrent(items.get(position));
                filter.setDef(position == 0);
                listener.onFilterSet(filter);
                // mWindow is assigned further down in the constructor, but this listener can only
                // run after show, when it is set.
                mWindow.dismiss();
            }
        });
        view.findViewById(R.id.mask).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mWindow.dismiss();
            }
        });
        mWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mWindow.setFocusable(true);
        mWindow.setOutsideTouchable(true);
        // Gives the window a transparent background; PopupWindow relies on a background for
        // outside-touch and back-key dismissal on older platform versions.
        mWindow.setBackgroundDrawable(new ColorDrawable(0));
        mWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                listener.onDialogDismiss();
            }
        });
    }

    /**
     * Shows the list right under the filter bar, over the rest of the parent.
     */
    public void show(View parent, LinearLayout filterView) {
        int[] location = new int[2];
        filterView.getLocationOnScreen(location);
        // Example: a bar at screen y 200 that is 120 high puts the list at y 320, and with a root
        // view 1920 high the window becomes 1600 high.
        int top = location[1] + filterView.getHeight();
        mWindow.setHeight(parent.getRootView().getHeight() - top);
        mWindow.showAtLocation(parent, Gravity.NO_GRAVITY, 0, top);
    }
}
