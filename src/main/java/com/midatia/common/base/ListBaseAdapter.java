/*
 * Builds list rows with the holder pattern on top of the kit ListBaseAdapter. getRealView gets the
 * row type and reuses the convertView's holder when it has one of the same type. Otherwise it asks
 * createViewHolder for a new holder and stores it in the view's tag. In both cases it then passes
 * the item to bindViewHolder.
 */
package com.midatia.common.base;

import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

/**
 * Holder form of the list adapter: subclasses create a {@link BaseViewHolder} per row type and
 * bind the row's data to it; rows are recycled through the view's tag.
 */
public abstract class ListBaseAdapter<D, VH extends ListBaseAdapter.BaseViewHolder>
        extends com.telvitia.common.kit.adapter.ListBaseAdapter<D> {

    public static class BaseViewHolder {
        public final View itemView;
        public final int viewType;

        public BaseViewHolder(View itemView, int viewType) {
            this.itemView = itemView;
            this.viewType = viewType;
            // Binds the holder's annotated view fields, including those declared in subclasses,
            // against itemView.
            ButterKnife.bind(this, itemView);
        }

        public View getRootView() {
            return itemView;
        }
    }

    protected View getConvertView(ViewGroup parent, int layoutId) {
        // attachToRoot is false because the list attaches the row itself; the parent only supplies
        // layout params.
        return getLayoutInflater(parent.getContext()).inflate(layoutId, parent, false);
    }

    /**
     * Row type of a data position; one type by default.
     */
    protected int getDataViewType(int position) {
        return 0;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected View getRealView(int position, View convertView, ViewGroup parent) {
        int viewType = getDataViewType(position);
        VH holder;
        // A convertView whose tag is not a holder, or whose holder has another row type, is not
        // reused, so a type-specific holder never binds a different layout.
        if (convertView == null || !(convertView.getTag() instanceof BaseViewHolder)
                || ((BaseViewHolder) convertView.getTag()).viewType != viewType) {
            holder = createViewHolder(position, viewType, parent);
            convertView = holder.itemView;
            convertView.setTag(holder);
        } else {
            // Unchecked cast; the tag was set by this method with a holder of the same row type.
            holder = (VH) convertView.getTag();
        }
        bindViewHolder(position, holder, viewType, getItem(position));
        return convertView;
    }

    public abstract VH createViewHolder(int position, int viewType, ViewGroup parent);

    public abstract void bindViewHolder(int position, VH holder, int viewType, D data);
}
