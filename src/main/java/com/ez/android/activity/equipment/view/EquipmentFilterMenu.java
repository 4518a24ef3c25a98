/*
 * Shows a list of filter options in a popup that drops down below an anchor view and reports which
 * option was picked. The constructor inflates the menu layout, fills an
 * EquipmentFilterOptionsAdapter with the given entities and the preselected index, and builds the
 * PopupWindow. show() then sizes and places that window. Picking a row, tapping the mask view or
 * touching outside all dismiss the window, and each dismissal reaches the listener through
 * onDialogDismiss, so a pick produces onOptionSelected followed by onDialogDismiss.
 */
package com.ez.android.activity.equipment.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.ez.android.R;
import com.ez.android.activity.equipment.adapter.EquipmentFilterOptionsAdapter;
import com.ez.android.model.ChooseEntity;
import com.midatia.common.kit.utils.TDevice;

import java.util.List;

public class EquipmentFilterMenu {

    public interface OnFilterSetListener {
        void onOptionSelected(ChooseEntity chooseEntity, int position);
        void onDialogDismiss();
    }

    private final ListView mListView;
    private final EquipmentFilterOptionsAdapter mAdapter;

    /**
     * May be null; both callbacks check it before use.
     */
    private OnFilterSetListener mListener;

    /**
     * Assigned near the end of the constructor; the click handlers read it only when a click
     * happens, by which time it is set.
     */
    private PopupWindow window;

    public EquipmentFilterMenu(Context context, List<ChooseEntity> chooseEntities, int selectedOption, OnFilterSetListener listener) {
        this.mListener = listener;

        LayoutInflater inflater = LayoutInflater.from(context);
        final RelativeLayout view = (RelativeLayout) inflater.inflate(R.layout.equipment_filter_menu, null);

        mListView = (ListView) view.findViewById(R.id.list_view);

        mAdapter = new EquipmentFilterOptionsAdapter();
        // Index of the option shown as selected, passed to the adapter as given.
        mAdapter.setSelected(selectedOption);
        mAdapter.setData(chooseEntities);

        mListView.setAdapter(mAdapter);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mListener != null) {
                    // The item comes from the adapter, so position indexes the same list that was
                    // passed to setData.
                    ChooseEntity entity = (ChooseEntity) mAdapter.getItem(position);
                    mListener.onOptionSelected(entity, position);
                }

                // Dismissing here also fires the dismiss listener, so onDialogDismiss follows
                // onOptionSelected.
                window.dismiss();

            }
        });

        final View mask = view.findViewById(R.id.mask);

        mask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
            }
        });

        // 创建布局管理器
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);

        // The 300 height is only a starting value; show() replaces it with the space left below
        // the anchor.
        window = new PopupWindow(view, RelativeLayout.LayoutParams.MATCH_PARENT, 300);
        window.setWidth((int) TDevice.getScreenWidth());
        window.setFocusable(true);
        window.setOutsideTouchable(true);
        // A transparent background drawable is set so that, together with setOutsideTouchable,
        // touches outside the popup can dismiss it.
        window.setBackgroundDrawable(new ColorDrawable(context.getResources()
                .getColor(R.color.transparent)));

        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (mListener != null) {
                    mListener.onDialogDismiss();
                }
            }
        });
    }

    public void show(View parent, View anchor) {

        int[] location = new int[2];
        anchor.getLocationOnScreen(location);

        // Fills from just below the anchor to the bottom of the screen with a one-pixel gap: with
        // screen height 1920, anchor top at 200 and anchor height 100, the height is
        // 1920-200-100-1 = 1619 and the window top is at 301.
        window.setHeight((int) (TDevice.getScreenHeight() - location[1] - anchor.getHeight()) - 1);
        window.showAtLocation(parent, Gravity.NO_GRAVITY, 0, location[1] + anchor.getHeight() + 1);
    }
}
