/*
 * Shows the forum home list from a flat list of IForumItem rows, built by joining a favorites list
 * and an all-forums list. getRealView picks a layout by item type. Category headers show an icon,
 * a count and an empty hint, sub-category labels sit between divider lines, and two-column rows
 * hold up to two forums each. Two-column rows reuse views through a ViewHolder stored as the
 * view's tag, and forum taps go to the OnOperationListener. The two setters may run in either
 * order, because each rebuilds _data from both lists.
 */
package com.ez.android.activity.forum.adapter;

import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ez.android.R;
import com.ez.android.base.Application;
import com.ez.android.model.Forum;
import com.ez.android.model.forum.ForumCategoryItem;
import com.ez.android.model.forum.ForumHelper;
import com.ez.android.model.forum.ForumSubCategoryItem;
import com.ez.android.model.forum.ForumTwoColumnItem;
import com.ez.android.model.forum.IForumItem;
import com.ez.android.skin.SkinsUtil;
import com.telvitia.common.kit.adapter.ListBaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class ForumMainAdatper2 extends ListBaseAdapter {
    private OnOperationListener mListener;
    /**
     * The two lists are kept apart and joined into _data with favorites first. Favorites start
     * from ForumHelper's default set until setFavorites replaces them.
     */
    private List<IForumItem> mFavorites = new ArrayList<>();
    private List<IForumItem> mAll = new ArrayList<>();
    public ForumMainAdatper2(){
        mFavorites = ForumHelper.getDefaultFavaoriteForums();
    }

    public void setListener(OnOperationListener listener) {
        this.mListener = listener;
    }
    /**
     * Rebuilds _data from both lists so favorites always come before the rest; a null list adds no
     * rows.
     */
    public void setFavorites(List<IForumItem> mFavorites) {
        this.mFavorites = mFavorites;
        _data.clear();
        if(this.mFavorites != null){
            _data.addAll(this.mFavorites);
        }
        if(mAll != null){
            _data.addAll(mAll);
        }
        this.notifyDataSetChanged();
    }

    /**
     * Mirrors setFavorites for the all-forums list, again placing favorites first.
     */
    public void setAllForums(List<IForumItem> mAll) {
        this.mAll = mAll;
        _data.clear();
        if(mFavorites != null){
            _data.addAll(mFavorites);
        }
        if(this.mAll != null){
            _data.addAll(this.mAll);
        }
        this.notifyDataSetChanged();
    }

    @Override
    public int getDataSize() {
        return super.getDataSize();
    }

    @Override
    protected View getRealView(final int position, View view, ViewGroup viewGroup) {
        // Three row kinds share the list; for any other item type the view that was passed in is
        // returned unchanged.
        final IForumItem item = (IForumItem) _data.get(position);
        if(item instanceof ForumCategoryItem){
            final ForumCategoryItem category = (ForumCategoryItem) item;
            view = getLayoutInflater(viewGroup.getContext()).inflate(R.layout.list_cell_forum_category, null);
            TextView tvLabel = view.findViewById(R.id.tv_label);
            tvLabel.setText(category.getName() + "(" + category.getCount() + ")");
            // Type 0 is drawn as the favorites header, with the favorites icon and, when its count
            // is 0, an empty hint chosen by login state. Any other type gets the "all" icon.
            if(category.getType() == 0){
                Drawable drawble = viewGroup.getContext().getResources().getDrawable(R.drawable.ic_list_favorite);
                drawble.setBounds(0, 0, drawble.getIntrinsicWidth(), drawble.getIntrinsicHeight());
                tvLabel.setCompoundDrawables(drawble, null, null, null);
            } else {
                Drawable drawble = viewGroup.getContext().getResources().getDrawable(R.drawable.ic_list_all);
                drawble.setBounds(0, 0, drawble.getIntrinsicWidth(), drawble.getIntrinsicHeight());
                tvLabel.setCompoundDrawables(drawble, null, null, null);
            }
            TextView tvEmpty = view.findViewById(R.id.tv_empty);
            if(category.getType() == 0 && category.getCount() == 0){
                tvEmpty.setVisibility(View.VISIBLE);
                if(!Application.hasLogin()){
                    tvEmpty.setText("您还未登录");
                } else {
                    tvEmpty.setText("暂无收藏");
                }
            } else {
                tvEmpty.setVisibility(View.GONE);
            }
            tvLabel.setTextColor(SkinsUtil.getColor(viewGroup.getContext(), "title_color"));
            tvEmpty.setTextColor(SkinsUtil.getColor(viewGroup.getContext(), "title_color"));
        } else if(item instanceof ForumSubCategoryItem){
            final ForumSubCategoryItem subCategory = (ForumSubCategoryItem) item;
            // Header and sub-category rows are inflated fresh without a tag. When such a view is
            // recycled into a two-column row, the null tag forces a new inflate.
            view = getLayoutInflater(viewGroup.getContext()).inflate(R.layout.list_cell_forum_subcategory, null);
            TextView tvLabel = view.findViewById(R.id.tv_label_name);
            View left = view.findViewById(R.id.left_split);
            View right = view.findViewById(R.id.right_split);
            tvLabel.setText(subCategory.getName());
            tvLabel.setTextColor(SkinsUtil.getColor(viewGroup.getContext(), "title_color"));
            left.setBackgroundColor(SkinsUtil.getColor(viewGroup.getContext(), "list_divider_color"));
            right.setBackgroundColor(SkinsUtil.getColor(viewGroup.getContext(), "list_divider_color"));
        }
        else if(item instanceof ForumTwoColumnItem){
            final ForumTwoColumnItem twoItem = (ForumTwoColumnItem) item;
            ViewHolder holder;
            if(view == null || view.getTag() == null){
                view = getLayoutInflater(viewGroup.getContext()).inflate(R.layout.list_cell_forum_two_forums, null);
                holder = new ViewHolder(view);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            final Forum left = twoItem.getLeft();
            if(left != null){
                Glide.with(holder.icon.getContext())
                        .load(left.getThumb())
                        .into(holder.icon);
                holder.name.setText(left.getName());
                // Shows the thread count, plus today's posts in a coloured span only when that
                // number is positive and the row is not a favorite. For example, 120 threads and 5
                // posts today display "120 (5)", and Html.fromHtml turns the font tag into styled
                // text.
                holder.count.setText(Html.fromHtml(left.getThreads()
                        + ((left.getTodayPost() > 0 && !twoItem.isFavorite()) ? "<font color='#F47E6A'> (" + left.getTodayPost() + ")</font>" : "")));

                holder.leftCell.setVisibility(View.VISIBLE);
                holder.leftCell.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(mListener != null){
                            mListener.onForumClick(left);
                        }
                    }
                });
            } else {
                // INVISIBLE keeps the empty cell's space in the layout. Clearing the listener
                // stops a recycled holder from opening the forum it showed before.
                holder.leftCell.setVisibility(View.INVISIBLE);
                holder.leftCell.setOnClickListener(null);
            }

            final Forum right = twoItem.getRight();
            if(right != null){
                Glide.with(holder.rightIcon.getContext())
                        .load(right.getThumb())
                        .into(holder.rightIcon);
                holder.rightName.setText(right.getName());
                holder.rightCount.setText(Html.fromHtml(right.getThreads()
                        + ((right.getTodayPost() > 0 && !twoItem.isFavorite()) ? "<font color='#F47E6A'> (" + right.getTodayPost() + ")</font>" : "")));

                holder.rightCell.setVisibility(View.VISIBLE);
                holder.rightCell.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(mListener != null){
                            mListener.onForumClick(right);
                        }
                    }
                });
            } else {
                holder.rightCell.setVisibility(View.INVISIBLE);
                holder.rightCell.setOnClickListener(null);
            }
            // Skin colours and backgrounds are read and applied on every bind, for reused rows as
            // well as new ones.
            holder.name.setTextColor(SkinsUtil.getColor(viewGroup.getContext(), "title_color"));
            holder.count.setTextColor(SkinsUtil.getColor(viewGroup.getContext(), "desc_color"));
            holder.leftCell.setBackgroundDrawable(SkinsUtil.getDrawable(viewGroup.getContext(),
                    "grid_item_background"));
            holder.rightName.setTextColor(SkinsUtil.getColor(viewGroup.getContext(), "title_color"));
            holder.rightCount.setTextColor(SkinsUtil.getColor(viewGroup.getContext(), "desc_color"));
            holder.rightCell.setBackgroundDrawable(SkinsUtil.getDrawable(viewGroup.getContext(),
                    "grid_item_background"));
        }
        return view;
    }

    /**
     * Caches the views of the left and right cells of one two-forum row; the left cell uses the
     * unsuffixed ids.
     */
    static class ViewHolder{
        View leftCell;
        ImageView icon;
        TextView name;
        TextView count;
        View rightCell;
        ImageView rightIcon;
        TextView rightName;
        TextView rightCount;


        ViewHolder(View root){
            leftCell = root.findViewById(R.id.cell_left);
            icon = root.findViewById(R.id.iv_icon);
            name = root.findViewById(R.id.tv_name);
            count = root.findViewById(R.id.tv_count);
            rightCell = root.findViewById(R.id.cell_right);
            rightIcon = root.findViewById(R.id.iv_icon_right);
            rightName = root.findViewById(R.id.tv_name_right);
            rightCount = root.findViewById(R.id.tv_count_right);
        }
    }

    /**
     * Implemented by the host to open a tapped forum; it receives the forum of the cell that was
     * pressed.
     */
    public interface OnOperationListener {
        void onForumClick(Forum forum);
    }
}
