/*
 * Fills each shop row from a Shop item and forwards the row's favourite and share taps to a
 * delegate. The favourites-list mode is fixed at construction and applies to every row alike: it
 * sets the toggle's text and decides whether share shows. Rows are recycled through ViewHolder,
 * which looks up its four views once, and bindViewHolder then resets every one of them for the
 * item at hand.
 */
package com.ez.android.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ez.android.R;
import com.ez.android.modeV2.Shop;
import com.ez.android.skin.SkinsUtil;
import com.ez.android.util.ImageDisplay;
import com.midatia.common.base.ListBaseAdapter;

/**
 * Shop rows: logo, name, a favourite toggle and a share button. In the favourites list every row
 * is a favourite, so the toggle reads "取消关注" and share is hidden.
 */
public class ShopListAdapter extends ListBaseAdapter<Shop, ShopListAdapter.ViewHolder> {

    /** Receives the row buttons' taps. */
    public interface OperationDelegate {
        void onShareItem(Shop item);

        void onFavoriteItem(Shop item);
    }

    /**
     * May be null; taps are then ignored.
     */
    private final OperationDelegate mDelegate;
    /**
     * False when the one-argument constructor is used.
     */
    private final boolean mFavoriteList;

    public ShopListAdapter(OperationDelegate delegate) {
        this(delegate, false);
    }

    public ShopListAdapter(OperationDelegate delegate, boolean favoriteList) {
        mDelegate = delegate;
        mFavoriteList = favoriteList;
    }

    @Override
    public ViewHolder createViewHolder(int position, int viewType, ViewGroup parent) {
        return new ViewHolder(getConvertView(parent, R.layout.list_cell_shop), viewType);
    }

    @Override
    public void bindViewHolder(int position, ViewHolder holder, int viewType, final Shop item) {
        // Every view property is set on each bind, because a recycled holder still carries the
        // previous row's text, visibility and listeners.
        ImageDisplay.display(holder.thumb, item.getThumb());
        holder.title.setText(item.getTitle());
        // The colour is read from the current skin on every bind, so rows bound after a skin
        // change pick up the new colour.
        holder.title.setTextColor(SkinsUtil.getColorStateList(holder.title.getContext(), "title_color"));
        if (mFavoriteList) {
            holder.favorite.setText("取消关注");
        } else {
            // Only a favorite value of 1 counts as followed; 0 or any other number shows "关注".
            holder.favorite.setText(item.getFavorite() == 1 ? "已关注" : "关注");
        }
        holder.share.setVisibility(mFavoriteList ? View.GONE : View.VISIBLE);
        // Each bind replaces the old listeners with new ones that capture this row's item, so a
        // tap reports the shop shown at that moment.
        holder.favorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDelegate != null) {
                    mDelegate.onFavoriteItem(item);
                }
            }
        });
        holder.share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDelegate != null) {
                    mDelegate.onShareItem(item);
                }
            }
        });
    }

    static class ViewHolder extends BaseViewHolder {

        public ImageView thumb;
        public TextView title;
        public TextView favorite;
        public TextView share;

        public ViewHolder(View root, int viewType) {
            super(root, viewType);
            this.thumb = (ImageView) root.findViewById(R.id.iv_thumb);
            this.title = (TextView) root.findViewById(R.id.tv_title);
            this.favorite = (TextView) root.findViewById(R.id.tv_favorite);
            this.share = (TextView) root.findViewById(R.id.tv_share);
        }
    }
}
