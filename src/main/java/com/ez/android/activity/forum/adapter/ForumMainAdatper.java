/*
 * Lays out the forum home list as computed positions over a favorites list and the forum groups
 * held in _data, rather than one row per item. The list starts with a favorites label, then a grid
 * row of favorites if any exist, then an "all" label, then one row per group in _data. Each group
 * row shows the group's name and a grid of its sub-forums. Every grid row gets its own
 * ForumAdapter, and taps in any grid reach the host through OnOperationListener.
 */
package com.ez.android.activity.forum.adapter;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ez.android.R;
import com.ez.android.base.Application;
import com.ez.android.model.Forum;
import com.ez.android.skin.SkinsUtil;
import com.telvitia.common.kit.adapter.ListBaseAdapter;

import java.util.ArrayList;

public class ForumMainAdatper extends ListBaseAdapter {
    /**
     * Feeds the favorites grid row and decides the position offsets. It starts empty, and
     * setFavorites replaces the reference with the caller's list.
     */
    private ArrayList<Forum> mFavorites = new ArrayList<>();
    private OnOperationListener mListener;

    public void setListener(OnOperationListener listener) {
        this.mListener = listener;
    }

    /**
     * Keeps the given list as is and refreshes the rows, since sizes and positions are read from
     * it on every bind.
     */
    public void setFavorites(ArrayList<Forum> mFavorites) {
        this.mFavorites = mFavorites;
        this.notifyDataSetChanged();
    }

    @Override
    public int getDataSize() {
        // Adds the two label rows plus one favorites grid row when favorites exist. For example, 4
        // groups and 2 favorites give 4 + 2 + 1 = 7 rows, and 4 groups with no favorites give 6.
        return super.getDataSize() + 2 + (mFavorites.size() > 0 ? 1 : 0);
    }

    @Override
    protected View getRealView(final int position, View view, ViewGroup viewGroup) {
        // Position 0 is always the favorites label. The "all" label sits at 1 when there are no
        // favorites, and at 2 otherwise, after the favorites grid row.
        if(position == 0 || (position == 1 && mFavorites.size() == 0)
                || (position == 2 && mFavorites.size() > 0)){
            view = getLayoutInflater(viewGroup.getContext()).inflate(R.layout.list_cell_forum_v2_label, null);
            TextView tvLabel = view.findViewById(R.id.tv_label);
            if(position == 0){
                tvLabel.setText("收藏(" + mFavorites.size() + ")");
                Drawable drawble = viewGroup.getContext().getResources().getDrawable(R.drawable.ic_list_favorite);
                drawble.setBounds(0, 0, drawble.getIntrinsicWidth(), drawble.getIntrinsicHeight());
                tvLabel.setCompoundDrawables(drawble, null, null, null);
            } else {
                // This count is the number of top-level groups in _data, not the number of forums
                // inside them.
                tvLabel.setText("全部(" + _data.size() + ")");
                Drawable drawble = viewGroup.getContext().getResources().getDrawable(R.drawable.ic_list_all);
                drawble.setBounds(0, 0, drawble.getIntrinsicWidth(), drawble.getIntrinsicHeight());
                tvLabel.setCompoundDrawables(drawble, null, null, null);
            }
            TextView tvEmpty = view.findViewById(R.id.tv_empty);
            // Only the favorites label shows the empty hint, and login state chooses between the
            // not-logged-in text and the no-favorites text.
            if(mFavorites.size() == 0 && position == 0){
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
        } else {
            // Every grid row inflates a new view and builds a new inner adapter, so nothing is
            // recycled between rows.
            view = getLayoutInflater(viewGroup.getContext()).inflate(R.layout.list_cell_forum_v2_grid, null);
            final GridView gvForums = view.findViewById(R.id.gv_forums);
            TextView tvLabel = view.findViewById(R.id.tv_label_name);
            View ly_label = view.findViewById(R.id.ly_label);
            View left = view.findViewById(R.id.left_split);
            View right = view.findViewById(R.id.right_split);

            final ForumAdapter adapter = new ForumAdapter();
            // When favorites exist, position 1 is the favorites grid, shown without a group
            // heading.
            if(mFavorites.size() != 0 && (mFavorites.size() <= 0 || position == 1)){
                adapter.setData(mFavorites);
                gvForums.setAdapter(adapter);
                gvForums.setVisibility(View.VISIBLE);
                ly_label.setVisibility(View.GONE);
            } else {
                Forum forum;
                if(mFavorites.size() == 0){
                    // The offset skips the rows before the groups: 2 without favorites, or 3 with
                    // them. For example, with favorites, position 3 maps to _data[0].
                    forum = (Forum) _data.get(position - 2);
                } else {
                    forum = (Forum) _data.get(position - 3);
                }
                adapter.setData(forum.getForums());
                gvForums.setAdapter(adapter);
                tvLabel.setText(forum.getName());
                gvForums.setVisibility(View.VISIBLE);
                ly_label.setVisibility(View.VISIBLE);
            }

            tvLabel.setTextColor(SkinsUtil.getColor(viewGroup.getContext(), "title_color"));
            left.setBackgroundColor(SkinsUtil.getColor(viewGroup.getContext(), "list_divider_color"));
            right.setBackgroundColor(SkinsUtil.getColor(viewGroup.getContext(), "list_divider_color"));

            // Each tap in the inner grid reports the forum at that grid index through the
            // listener, if one is set.
            gvForums.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int i, long l) {
                    if(mListener != null){
                        mListener.onForumClick((Forum) adapter.getItem(i));
                    }
                }
            });
        }
        return view;
    }


    /**
     * Binds one forum cell of a grid: its thumbnail, name and post count, coloured from the
     * current skin.
     */
    static class ForumAdapter extends ListBaseAdapter{

        public ForumAdapter() {}

        @Override
        protected View getRealView(int position, View view, ViewGroup viewGroup) {
            view = getLayoutInflater(viewGroup.getContext()).inflate(R.layout.grid_cell_forum, null);
            ImageView icon = view.findViewById(R.id.iv_icon);
            TextView name = view.findViewById(R.id.tv_name);
            TextView count = view.findViewById(R.id.tv_count);
            View cell = view.findViewById(R.id.cell);

            Forum forum = (Forum) _data.get(position);
            icon.setImageBitmap(null);
            Glide.with(icon.getContext())
                    .load(forum.getThumb())
                    .into(icon);
            name.setText(forum.getName());
            count.setText(forum.getPosts() + "");

            name.setTextColor(SkinsUtil.getColor(viewGroup.getContext(), "title_color"));
            count.setTextColor(SkinsUtil.getColor(viewGroup.getContext(), "desc_color"));
            cell.setBackgroundDrawable(SkinsUtil.getDrawable(viewGroup.getContext(), "grid_item_background"));
            return view;
        }
    }

    public interface OnOperationListener {
        void onForumClick(Forum forum);
    }
}
