/*
 * A drawer that shows one list of ChooseEntity options and reports choices through
 * onItemSelectListener. addList loads a new list under a numeric list id, and that id decides how
 * clicks behave. For id 6, rows toggle as a multi-select with row 0 acting as an "all" entry, and
 * the result is sent only when the drawer finishes. For other ids, a click is reported at once
 * with its position. The entity list is shared by the click handler, the selection helpers and the
 * adapter, and OnCDrawerOpenListener receives the current id each time opening finishes.
 */
package com.ez.android.activity.equipment.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ez.android.R;
import com.ez.android.activity.widget.AHMainDrawer;
import com.ez.android.activity.widget.singlemultiple.SingleMultipleListDataAdapter;
import com.ez.android.model.ChooseEntity;

import java.util.ArrayList;
import java.util.List;

public class EquipmentFilterOptsDrawer extends AHMainDrawer {

    public interface onItemSelectListener {
        public abstract void choose(ChooseEntity entity, int listviewId, int[] posi);
    }

    public interface OnCDrawerOpenListener {
        public abstract void onDrawerOpen(int listviewId);
    }

    /**
     * Stays -1 until addList or setListViewId sets it; with a listener set, clicks under -1 take
     * the report-at-once path.
     */
    private int listviewId = -1;

    private SingleMultipleListDataAdapter adapter;
    private List<ChooseEntity> list;
    private ListView listview;
    private onItemSelectListener listener;
    /**
     * listview是否单选
     */
    private boolean isSingleMode = false;

    public EquipmentFilterOptsDrawer(Context context) {
        super(context);
        initize();
    }

    public EquipmentFilterOptsDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initize();
    }

    public EquipmentFilterOptsDrawer(Context context, OnCDrawerOpenListener lis) {
        super(context);
        initize();
        // lis is set after initize and is read only when opening finishes.
        this.lis = lis;
    }

    /**
     * Called from each of the three constructors after super(...), since it looks up the list in
     * the main view and uses the inherited context; the adapter gets the same list instance that
     * addList later refills in place.
     */
    @SuppressWarnings("unchecked")
    private void initize() {
        listview = (ListView) findMainViewById(R.id.ah_list_drawer_list);
        list = new ArrayList<>();

        adapter = new SingleMultipleListDataAdapter(context, true);
        adapter.setList(list);
        adapter.setListView(listview);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                ChooseEntity entity = list.get(position);
                // Without a listener and with an id other than 6, a click does nothing.
                if (listener != null && listviewId != 6) {
                    listener.choose(entity, listviewId, new int[]{position});
                } else if (listviewId == 6) {
                    // Row 0 is the "all" entry: clicking it while it is checked leaves it checked,
                    // so it cannot be turned off directly.
                    if (position == 0 && entity.isChecked()) {
                        // 已选中的“全部”保持选中
                    } else {
                        entity.setChecked(!entity.isChecked());
                        if (position != 0) {
                            // Counts every checked row after the toggle, row 0 included, and
                            // leaves "all" checked only when the count is zero. Example: with
                            // "all" checked, the user checks row 2, the count is 2 and "all" is
                            // cleared; later unchecking row 2 gives a count of 0 and "all" is
                            // checked again.
                            int countCheck = 0;
                            for (int i = 0; i < list.size(); i++) {
                                ChooseEntity entity2 = list.get(i);
                                if (entity2.isChecked()) {
                                    countCheck ++;
                                }
                            }
                            ChooseEntity entityALl = list.get(0);
                            entityALl.setChecked(countCheck == 0);
                        } else {
                            if (!entity.isChecked()) {
                                adapter.notifyDataSetChanged();
                            } else {
                                // Checking "all" unchecks every other row.
                                for (int i = 0; i < list.size(); i++) {
                                    ChooseEntity entity2 = list.get(i);
                                    if (i != 0) {
                                        entity2.setChecked(false);
                                    }
                                }
                            }
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        });

    }

    /**
     * @param isSingleMode 列表单选,多选
     */
    public void addList(List<ChooseEntity> list, boolean isSingleMode, int listviewId) {
        this.listviewId = listviewId;
        setSingleMode(isSingleMode);
        if (isSingleMode) {
            listview.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            adapter.setmIsLeft(false);
        } else {
            listview.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
            adapter.setmIsLeft(true);
        }
        // The list is refilled in place rather than replaced, because the adapter holds this same
        // instance.
        this.list.clear();
        listview.clearChoices();
        this.list.addAll(list);
        int size = list.size();
        // Resets the caller's entities, which are the same objects now held here, so every row
        // starts unchecked.
        for (int i = 0; i < size; i++) {
            list.get(i).setChecked(false);
        }

    }

    /**
     * 根据id选择条目
     */
    public void addSelectionById(int[] itemId) {
        // Matches by comparing each entity's sid with the id written in decimal, so id 12 checks
        // the entity whose sid is "12"; ids with no match are ignored.
        for (int i = 0; i < itemId.length; i++) {
            int id = itemId[i];
            for (int j = 0; j < list.size(); j++) {
                ChooseEntity entity = list.get(j);
                if (entity.getSid().equals(String.valueOf(id))) {
                    entity.setChecked(true);
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 根据位置选择条目
     */
    public void addSelectionByPosition(int[] item) {
        // Each position must lie within 0 to list.size()-1, otherwise list.get throws.
        for (int i : item) {
            list.get(i).setChecked(true);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void closeDrawer() {
        super.closeDrawer();
    }

    @Override
    public void closeDrawerNoAnim() {
        super.closeDrawerNoAnim();
    }

    @Override
    public void findMainViews() {
    }

    @Override
    public void findSubViews() {
    }

    public int getListViewId() {
        return listviewId;
    }

    @Override
    public View getMainView() {
        return View.inflate(context, R.layout.drawer_list, null);
    }

    @Override
    public View getSubView() {
        return null;
    }

    @Override
    public String getTitleName() {
        return "";
    }

    @Override
    protected void onClickDrawerBackGround() {
        super.onClickDrawerBackGround();
        // Tapping the background commits the selection the same way as the finish action.
        onClickFinish();
    }

    @Override
    public void onClickCancel() {
        // Leaves only the "all" row checked.
        for (int i = 0; i < list.size(); i++) {
            ChooseEntity entity = list.get(i);
            entity.setChecked(i == 0);
        }
    }

    @Override
    public void onClickFinish() {
        if (listener != null && listviewId == 6) {
            ChooseEntity result = new ChooseEntity();
            // The result is built from the ListView's own checked positions, not from the
            // entities' checked flags; the first pass only counts them to size the array.
            SparseBooleanArray array = listview.getCheckedItemPositions();
            int countCheck = 0;
            for (int i = 0; i < list.size(); i++) {
                if (array.get(i)) {
                    countCheck++;
                }
            }
            // Fills the positions and comma-joined names and sids, with a comma after each entry
            // except the last: checked rows 1 and 3 with sids "4" and "9" give positions {1,3} and
            // sid "4,9". With nothing checked, the result has an empty name and sid and an empty
            // array.
            int[] selectPosition = new int[countCheck];
            StringBuilder chooseName = new StringBuilder();
            StringBuilder chooseId = new StringBuilder();
            int index = 0;
            for (int i = 0; i < list.size(); i++) {
                if (array.get(i)) {
                    selectPosition[index] = i;
                    index++;
                    ChooseEntity e = list.get(i);
                    chooseName.append(e.getName());
                    chooseId.append(e.getSid());
                    if (index != countCheck) {
                        chooseName.append(",");
                        chooseId.append(",");
                    }
                }
            }
            result.setName(chooseName.toString());
            result.setSid(chooseId.toString());
            listener.choose(result, listviewId, selectPosition);
        }
    }

    @Override
    protected void onOpenFinishedCall() {
        super.onOpenFinishedCall();
        if (lis != null) {
            lis.onDrawerOpen(listviewId);
        }
    }

    public void setListViewId(int listviewId) {
        this.listviewId = listviewId;
        // Switching ids empties the list, so rows from the previous list do not show under the new
        // id.
        list.clear();
        adapter.notifyDataSetChanged();
    }

    public void setOnListItemClickListener(onItemSelectListener listener) {
        this.listener = listener;
    }

    public boolean isSingleMode() {
        return isSingleMode;
    }

    public void setSingleMode(boolean isSingleMode) {
        this.isSingleMode = isSingleMode;
    }

    private OnCDrawerOpenListener lis;

}
