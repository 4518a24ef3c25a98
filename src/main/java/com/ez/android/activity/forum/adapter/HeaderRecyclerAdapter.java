/*
 * Lays out a RecyclerView adapter as an optional header, then the subclass's entities, then an
 * optional footer, with header and footer each taking one slot when set. Positions are mapped to
 * view types and ids here. The final create and bind methods route each slot to the header, footer
 * or item hooks, so subclasses deal only with entity indices. Header and footer are stored as
 * plain objects whose only role here is being non-null. Attach and detach events go to an optional
 * callback, chosen by the holder's class.
 */
package com.ez.android.activity.forum.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.ez.android.activity.forum.IF.RecyclerViewItemCallback;
import com.ez.android.activity.forum.adapter.viewholder.BaseTopicViewHolder;
import com.ez.android.activity.forum.adapter.viewholder.FooterViewHolder;
import com.ez.android.activity.forum.adapter.viewholder.HeaderViewHolder;

public abstract class HeaderRecyclerAdapter extends RecyclerView.Adapter {

    /**
     * Header and footer view types. Routing in onCreateViewHolder depends on entity view types
     * never equalling these values.
     */
    public static final int FOOTER_VIEWHOLDER = -10001;
    public static final int HEADER_VIEWHOLDER = -10000;
    private Object header;
    private Object footer;
    private RecyclerViewItemCallback itemCallback;

    protected abstract RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType);

    /**
     * Returns null unless overridden, so a subclass that sets a header must supply its holder
     * here.
     */
    protected RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    protected RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent, int viewType) {
        return null;
    }


    protected void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    protected void onBindFooterViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    protected abstract void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position);

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header is checked before footer, so with a header, a footer and no entities, position 0
        // is bound as the header.
        if (isHeaderPosition(position)) {
            onBindHeaderViewHolder(holder, position);
        } else if (isFooterPosition(position)) {
            onBindFooterViewHolder(holder, position);
        } else {
            onBindItemViewHolder(holder, position);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (isHeaderType(viewType)) {
            return onCreateHeaderViewHolder(parent, viewType);
        } else if (isFooterType(viewType)) {
            return onCreateFooterViewHolder(parent, viewType);
        } else {
            return onCreateItemViewHolder(parent, viewType);
        }
    }

    /**
     * Example: header set, three entities and footer set give five slots. Position 0 is the
     * header, 1 to 3 become entity indices 0 to 2, and 4 is the footer.
     */
    public int getItemViewType(int position) {
        int headers = getHeadersCount();
        int viewType;
        if (position < headers) {
            viewType = HEADER_VIEWHOLDER;
        } else {
            // Subtracting the header count turns an adapter position into the entity index that
            // subclasses receive.
            position = position - headers;
            if (position < getItemEntityCount()) {
                viewType = getItemEntityViewType(position);
            } else {
                viewType = FOOTER_VIEWHOLDER;
            }
        }
        return viewType;
    }

    protected boolean isFooterType(int viewType) {
        return viewType == FOOTER_VIEWHOLDER;
    }

    protected boolean isHeaderType(int viewType) {
        return viewType == HEADER_VIEWHOLDER;
    }

    protected boolean hasFooter() {
        return getFooter() != null;
    }

    protected boolean hasHeader() {
        return getHeader() != null;
    }

    public boolean isFooterPosition(int position) {
        // The footer is the last slot, which getItemCount keeps true by counting it together with
        // headers and entities.
        return hasFooter() && position == getItemCount() - 1;
    }

    public boolean isHeaderPosition(int position) {
        return hasHeader() && position == 0;
    }


    public abstract int getItemEntityCount();


    /**
     * Default type for every entity; override it when entities need different layouts.
     */
    public int getItemEntityViewType(int position) {
        return -1;
    }

    /**
     * Reuses the view-type constants as ids for the header and footer slots; entity ids default to
     * their index.
     */
    public long getItemId(int position) {

        int headers = getHeadersCount();
        long viewType;
        if (position < headers) {
            viewType = HEADER_VIEWHOLDER;
        } else {
            position = position - headers;
            if (position < getItemEntityCount()) {
                viewType = getItemEntityId(position);
            } else {
                viewType = FOOTER_VIEWHOLDER;
            }
        }
        return viewType;
    }

    public long getItemEntityId(int position) {
        return position;
    }

    public int getItemCount() {
        // Header and footer each add at most one.
        return getHeadersCount() + getFootersCount() + getItemEntityCount();
    }

    public Object getFooter() {

        return footer;
    }

    public int getFootersCount() {

        return hasFooter() ? 1 : 0;
    }

    public Object getHeader() {

        return header;
    }

    public int getHeadersCount() {

        return hasHeader() ? 1 : 0;
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        // With no callback set, nothing is forwarded. Holders that are none of the three classes
        // are ignored.
        if (itemCallback != null) {
            if (holder instanceof HeaderViewHolder) {
                HeaderViewHolder vh = (HeaderViewHolder) holder;
                itemCallback.onHeaderViewAttachedToWindow(vh);
            } else if (holder instanceof BaseTopicViewHolder) {
                BaseTopicViewHolder vh = (BaseTopicViewHolder) holder;
                itemCallback.onItemViewAttachedToWindow(vh);
            } else if (holder instanceof FooterViewHolder) {
                FooterViewHolder vh = (FooterViewHolder) holder;
                itemCallback.onFooterViewAttachedToWindow(vh);
            }
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        if (itemCallback != null) {
            if (holder instanceof HeaderViewHolder) {
                HeaderViewHolder vh = (HeaderViewHolder) holder;
                itemCallback.onHeaderViewDetachedFromWindow(vh);
            } else if (holder instanceof BaseTopicViewHolder) {
                BaseTopicViewHolder vh = (BaseTopicViewHolder) holder;
                itemCallback.onItemViewDetachedFromWindow(vh);
            } else if (holder instanceof FooterViewHolder) {
                FooterViewHolder vh = (FooterViewHolder) holder;
                itemCallback.onFooterViewDetachedFromWindow(vh);
            }
        }

    }

    /**
     * Only stores the reference, and no change notice is sent here. Counts and positions use it
     * from the next query on.
     */
    public void setFooter(Object footer) {
        this.footer = footer;
    }

    public void setHeader(Object header) {
        this.header = header;
    }

    /**
     * May be null, which turns off attach and detach forwarding.
     */
    public void setRecyclerViewItemCallback(RecyclerViewItemCallback itemCallback) {
        this.itemCallback = itemCallback;
    }
}
