/*
 * Renders a list of filter groups as rows of selectable chips and gathers the user's current
 * choices. Up to two single filters and a list of filters are stored in fields. Every setter
 * rebuilds the adapter's row data from them in a fixed order and notifies the list. Each row draws
 * one chip per type and marks chips selected from the model; when a selected type has sub-types,
 * it also shows a second chip row for them. Clicks are only passed on to the registered listener,
 * and selection is always read back from the Type objects, so the listener's changes appear once
 * the data is reset or the rows rebind.
 */
package com.ez.android.activity.forum.adapter;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ez.android.R;
import com.ez.android.modeV2.Filter;
import com.ez.android.modeV2.Type;
import com.ez.android.skin.SkinsUtil;
import com.telvitia.common.kit.adapter.ListBaseAdapter;
import com.telvitia.common.kit.util.TDevice;

import java.util.ArrayList;

import org.apmem.tools.layouts.FlowLayout;

public class FourmFilterAdapter extends ListBaseAdapter {
    /**
     * Shown as the first row when non-null; its selected types are collected, but getSelectedTypes
     * never reads their sub-types.
     */
    private Filter mForumCtg;
    private Filter mEquCtg;
    /**
     * Rows after the two single filters, and the only source whose sub-types getSelectedTypes also
     * scans.
     */
    private ArrayList<Filter> mFilters;
    private OnOperationListener mListener;

    public Filter getForumFilter() {
        return mForumCtg;
    }

    public void setForumFilter(Filter forumCtg) {
        mForumCtg = forumCtg;
        resetData();
    }

    public Filter getEquCtgFilter() {
        return mEquCtg;
    }

    public void setEquFilter(Filter equCtg) {
        mEquCtg = equCtg;
        resetData();
    }

    public ArrayList<Filter> getFilters() {
        return mFilters;
    }

    /**
     * Keeps the given list itself, not a copy, so later edits to it show only after the next reset
     * or rebind.
     */
    public void changeFilters(ArrayList<Filter> src) {
        mFilters = src;
        resetData();
    }

    public void setOnOperationListener(OnOperationListener l) {
        this.mListener = l;

    }

    /**
     * 得到所有选中的过滤类型
     */
    public ArrayList<Type> getSelectedTypes() {
        // Walks the same three sources in the same order as resetData, so results come grouped by
        // row. For example, a filter with A selected (sub-type a1 selected) and B unselected
        // yields [A, a1]. Sub-types are checked even when their parent is not selected.
        ArrayList<Type> types = new ArrayList<>();
        if (mForumCtg != null) {
            for (Type type : mForumCtg.getTypes()) {
                if (type.isSelected()) {
                    types.add(type);
                }
            }
        }
        if (mEquCtg != null) {
            for (Type type : mEquCtg.getTypes()) {
                if (type.isSelected()) {
                    types.add(type);
                }
            }
        }
        if (mFilters != null) {
            for (Filter filter : mFilters) {
                for (Type type : filter.getTypes()) {
                    if (type.isSelected()) {
                        types.add(type);
                    }
                    if (type.getSubTypes() != null) {
                        for (Type t : type.getSubTypes()) {
                            if (t.isSelected()) {
                                types.add(t);
                            }
                        }
                    }
                }
            }
        }
        return types;
    }

    private void resetData() {
        // Clearing first keeps rows from piling up, since each setter calls this again. Null
        // sources are skipped, so row positions shift when one of the single filters is absent.
        _data.clear();
        if (mForumCtg != null) {
            _data.add(mForumCtg);
        }
        if (mEquCtg != null) {
            _data.add(mEquCtg);
        }
        if (mFilters != null) {
            _data.addAll(mFilters);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return super.getCount();
    }

    @Override
    protected View getRealView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled view without a holder tag is treated like no view and inflated anew.
        if (convertView == null || convertView.getTag() == null) {
            convertView = getLayoutInflater(parent.getContext()).inflate(R.layout.list_cell_forum_filter, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Final so the chip click listeners below can capture the row's filter.
        final Filter s = (Filter) _data.get(position);
        holder.top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        holder.top.setBackgroundDrawable(SkinsUtil.getDrawable(parent.getContext(), "list_item_background"));
        holder.name.setText(s.getName());
        holder.name.setTextColor(SkinsUtil.getColor(parent.getContext(), "title_color"));
        // Chips are rebuilt on every bind, since a recycled row still holds the chips of the
        // filter it showed before.
        holder.container.removeAllViews();
        int n = s.getTypes().size();
        Type selectedType = null;
        boolean sub = false;
        // If several selected types have sub-types, the last one in the loop wins, so at most one
        // sub-type row is drawn.
        for (int i = 0; i < n; i++) {
            TextView tv = new TextView(parent.getContext());
            tv.setBackgroundDrawable(SkinsUtil.getDrawable(parent.getContext(), "filter_bg_selector"));
            tv.setTextColor(SkinsUtil.getColorStateList(parent.getContext(), "filter_color"));
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            final Type type = s.getTypes().get(i);

            tv.setText(type.getName());
            if (type.isSelected()) {
                tv.setSelected(true);
                if (type.getSubTypes() != null && type.getSubTypes().size() > 0) {
                    sub = true;
                    selectedType = type;
                }
            } else {
                tv.setSelected(false);
            }
            FlowLayout.LayoutParams param = new FlowLayout.LayoutParams(FlowLayout.LayoutParams.WRAP_CONTENT, FlowLayout.LayoutParams.WRAP_CONTENT);
            // Top-level chips get 16dp side padding and 8dp top and bottom. Sub-type chips in
            // addSubTypes use 8dp all round and keep the default text size.
            param.rightMargin = (int) TDevice.dpToPixel(16f);
            param.topMargin = (int) TDevice.dpToPixel(8f);
            int pad = (int) TDevice.dpToPixel(8f);
            tv.setPadding(pad * 2, pad, pad * 2, pad);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Calls the Filter overload, which tells the listener the group the tapped
                    // type belongs to; the chip itself changes no selection state.
                    if (mListener != null) {
                        mListener.onTypeClick(s, type);
                    }
                }
            });
            holder.container.addView(tv, param);
        }
        // The divider line2 follows the sub row's visibility, so it appears only when sub-types
        // are drawn.
        if (sub && selectedType != null) {
            holder.subContainer.setVisibility(View.VISIBLE);
            holder.line2.setVisibility(View.VISIBLE);
            addSubTypes(holder.subContainer, selectedType);
        } else {
            holder.subContainer.setVisibility(View.GONE);
            holder.line2.setVisibility(View.GONE);
        }
        // Colours are looked up by skin key on each bind, so a skin change shows once rows rebind.
        holder.line.setBackgroundColor(SkinsUtil.getColor(parent.getContext(), "list_divider_color"));
        holder.line2.setBackgroundColor(SkinsUtil.getColor(parent.getContext(), "list_divider_color"));
        convertView.setBackgroundColor(SkinsUtil.getColor(parent.getContext(), "bgcolor06"));
        return convertView;
    }

    /**
     * Draws one chip per sub-type of the chosen parent. The only caller passes a type whose
     * sub-type list is non-null and non-empty.
     */
    private void addSubTypes(FlowLayout fl, final Type selectedType) {
        fl.removeAllViews();
        int n = selectedType.getSubTypes().size();
        for (int i = 0; i < n; i++) {
            TextView tv = new TextView(fl.getContext());
            tv.setBackgroundDrawable(SkinsUtil.getDrawable(fl.getContext(), "filter_bg_selector"));
            tv.setTextColor(SkinsUtil.getColorStateList(fl.getContext(), "filter_color"));
            final Type type = selectedType.getSubTypes().get(i);
            tv.setText(type.getName());
            if (type.isSelected()) {
                tv.setSelected(true);
            } else {
                tv.setSelected(false);
            }
            FlowLayout.LayoutParams param = new FlowLayout.LayoutParams(FlowLayout.LayoutParams.WRAP_CONTENT, FlowLayout.LayoutParams.WRAP_CONTENT);
            param.rightMargin = (int) TDevice.dpToPixel(16f);
            param.topMargin = (int) TDevice.dpToPixel(8f);
            int pad = (int) TDevice.dpToPixel(8f);
            tv.setPadding(pad, pad, pad, pad);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        // Because selectedType is declared as a Type, this resolves to the
                        // sub-type overload, which passes the parent type instead of the filter
                        // group.
                        mListener.onTypeClick(selectedType, type);
                    }
                }
            });
            fl.addView(tv, param);
        }
    }

    /**
     * Looks up the row's views once per inflated row, so rebinds skip findViewById.
     */
    static class ViewHolder {
        public View line;
        public View line2;
        public LinearLayout top;
        public TextView name;

        public FlowLayout container;
        public FlowLayout subContainer;

        public ViewHolder(View rootView) {
            line = rootView.findViewById(R.id.line);
            line2 = rootView.findViewById(R.id.line2);
            top = (LinearLayout) rootView.findViewById(R.id.ly_top);
            name = (TextView) rootView.findViewById(R.id.tv_ctg);
            container = (FlowLayout) rootView.findViewById(R.id.container);
            subContainer = (FlowLayout) rootView.findViewById(R.id.sub_container);
        }
    }


    /**
     * Both methods share a name. The top chip rows call the Filter variant and the sub-type rows
     * call the Type variant.
     */
    public interface OnOperationListener {
        /**
         * 点击某一项触发事件
         *
         * @param filter 当前选择的项的父项
         * @param type   实际选择的项
         */
        void onTypeClick(Filter filter, Type type);

        /**
         * 当选择一个子项的时候触发的事件
         *
         * @param pType 子项的父项
         * @param type  子项
         */
        void onTypeClick(Type pType, Type type);
    }
}
