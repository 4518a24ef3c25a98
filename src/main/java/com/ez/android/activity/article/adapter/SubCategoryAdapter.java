/*
 * Recycler adapter for a category list that mixes two kinds of rows. getDisplayItemViewType passes
 * item types 1 and 2 through as view types. onCreateNormalViewHolder turns view type 1 into a
 * SecondViewHolder and any other type into a ThirdViewHolder, and onBindNormalViewHolder fills
 * both kinds from RebateCategory data. Only ThirdViewHolder rows report taps to the
 * OnCategorySelectedListener given to the constructor. SecondViewHolder rows span the full width
 * when the layout manager is staggered.
 */
package com.ez.android.activity.article.adapter;

import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.ez.android.R;
import com.ez.android.modeV2.RebateCategory;
import com.ez.android.modeV2.SubCategoryItem;
import com.ez.android.util.ImageDisplay;
import com.midatia.common.base.RecyclerBaseAdapter;

public class SubCategoryAdapter extends RecyclerBaseAdapter<SubCategoryAdapter.ViewHolder, SubCategoryItem> {

    /**
     * May be null; taps are then ignored.
     */
    private OnCategorySelectedListener mListener;

    public SubCategoryAdapter(OnCategorySelectedListener mListener) {
        this.mListener = mListener;
    }

    @Override
    protected ViewHolder onCreateNormalViewHolder(ViewGroup parent, int viewType) {
        if (1 == viewType) {
            return new SecondViewHolder(viewType, getConvertView(parent, R.layout.list_cell_rebate_second_category));
        }
        // Every view type except 1 gets the third-level layout, including any default type from
        // the base class.
        return new ThirdViewHolder(viewType, getConvertView(parent, R.layout.list_cell_rebate_third_category));
    }

    @Override
    protected void onBindNormalViewHolder(ViewHolder holder, int position, SubCategoryItem item) {
        // Every item must be a RebateCategory, or the cast throws ClassCastException.
        final RebateCategory category = (RebateCategory) item;
        if (holder instanceof SecondViewHolder) {
            ((SecondViewHolder) holder).name.setText(category.getTitle());
        } else if (holder instanceof ThirdViewHolder) {
            ThirdViewHolder vh = ((ThirdViewHolder) holder);
            vh.name.setText(category.getTitle());

            ImageDisplay.display(vh.icon, category.getIcon(), true, 0, R.drawable.circle_placeholder);
            // A new listener on each bind captures this position's category and replaces the one
            // left from the view's previous use.
            vh.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onCategorySelected(category);
                    }
                }
            });
        }
    }

    @Override
    public void onViewAttachedToWindow(BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        if (holder instanceof SecondViewHolder) {
            ViewGroup.LayoutParams tlp = holder.itemView.getLayoutParams();
            if (tlp!=null && tlp instanceof StaggeredGridLayoutManager.LayoutParams) {
                ((StaggeredGridLayoutManager.LayoutParams) tlp).setFullSpan(true);
            }
        }
    }

    @Override
    protected int getDisplayItemViewType(int position) {
        // Types other than 1 and 2 fall back to the base class's view type.
        switch (_data.get(position).getType()) {
            case 1:
                return 1;
            case 2:
                return 2;
            default:
                return super.getDisplayItemViewType(position);
        }
    }

    /**
     * Shared base type, so both holder kinds satisfy the adapter's generic holder parameter.
     */
    public static class ViewHolder extends BaseViewHolder {

        public ViewHolder(int viewType, View itemView) {
            super(viewType, itemView);
        }
    }

    public static class SecondViewHolder extends ViewHolder {
        @BindView(R.id.tv_name)
        TextView name;

        public SecondViewHolder(int viewType, View itemView) {
            super(viewType, itemView);
        }
    }

    public static class ThirdViewHolder extends ViewHolder {
        @BindView(R.id.tv_name)
        TextView name;
        @BindView(R.id.iv_icon)
        ImageView icon;

        public ThirdViewHolder(int viewType, View itemView) {
            super(viewType, itemView);
        }
    }

    /**
     * Receives the category of a tapped third-level row.
     */
    public interface OnCategorySelectedListener {
        void onCategorySelected(RebateCategory category);
    }
}
