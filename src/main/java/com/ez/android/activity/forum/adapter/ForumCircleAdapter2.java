/*
 * Builds the rows of a list of forum circles from IForumCircleItem entries. Category items become
 * plain skin-coloured labels, and three-item entries become a row of up to three circle cells.
 * Each cell shows a circle-cropped icon loaded with Glide, the circle's name, and a progress bar
 * and count of members against the group size. Join buttons hand the circle to an
 * OnOperationListener set by the host. Tapping a cell either opens the circle's thread list or, if
 * the circle is not yet full, shows a toast. Three-circle rows reuse their views through a
 * ViewHolder stored as the view's tag.
 */
package com.ez.android.activity.forum.adapter;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ez.android.R;
import com.ez.android.activity.ActivityHelper;
import com.ez.android.activity.EventHelper;
import com.ez.android.base.Application;
import com.ez.android.model.Circle;
import com.ez.android.model.Forum;
import com.ez.android.model.circle.ForumCircleCategoryItem;
import com.ez.android.model.circle.ForumCircleThreeItem;
import com.ez.android.model.circle.IForumCircleItem;
import com.ez.android.skin.SkinsUtil;
import com.telvitia.common.kit.adapter.ListBaseAdapter;

public class ForumCircleAdapter2 extends ListBaseAdapter {
    /**
     * Receives join-button taps. It is read at click time, so it may be set or replaced after rows
     * are bound, and while it is null those taps do nothing.
     */
    private OnOperationListener mListener;

    public void setOnOperationListener(OnOperationListener listener) {
        this.mListener = listener;
    }

    @SuppressLint("InflateParams")
    @Override
    protected View getRealView(int position, View view, ViewGroup viewGroup) {
        // Only two row kinds are handled; for any other item type the view that was passed in is
        // returned unchanged.
        final IForumCircleItem item = (IForumCircleItem) _data.get(position);
        if(item instanceof ForumCircleCategoryItem){
            final ForumCircleCategoryItem category = (ForumCircleCategoryItem) item;
            // Label rows are inflated fresh on every call and carry no tag, so a recycled label
            // view is never mistaken for a three-circle row.
            view = getLayoutInflater(viewGroup.getContext()).inflate(R.layout.list_cell_forum_circle_label, null);
            TextView tvLabel = view.findViewById(R.id.tv_label_name);
            tvLabel.setText(category.getName());
            tvLabel.setTextColor(SkinsUtil.getColor(viewGroup.getContext(), "title_color"));
        } else if(item instanceof ForumCircleThreeItem){
            final ForumCircleThreeItem twoItem = (ForumCircleThreeItem) item;
            ViewHolder holder;
            // A null tag means there is no recycled view or the recycled view is a label row. Both
            // cases need the three-circle layout inflated; otherwise the holder stored on the view
            // is reused.
            if(view == null || view.getTag() == null){
                view = getLayoutInflater(viewGroup.getContext()).inflate(R.layout.list_cell_forum_circle_three, null);
                holder = new ViewHolder(view);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            
            // Each of the three columns is bound the same way, and a null circle hides its column.
            final Circle left = twoItem.getLeft();
            if(left != null){
                Glide.with(holder.icon.getContext())
                        .load(left.getIcon())
                        .apply(RequestOptions.centerCropTransform().circleCrop())
                        .into(holder.icon);
                holder.name.setText(left.getName());
                // The bar shows members out of the group size. For example, 30 members in a group
                // of 50 fills the bar to 30 of a maximum of 50, and the count text reads "30/50".
                holder.bar.setMax(left.getGroupnum());
                holder.bar.setProgress(left.getMembernum());
                holder.bar.invalidate();
                holder.count.setText(left.getMembernum()
                        + "/" + left.getGroupnum());
                holder.name.setTextColor(SkinsUtil.getColor(viewGroup.getContext(), "title_color"));
                holder.count.setTextColor(SkinsUtil.getColor(viewGroup.getContext(), "title_color"));
                // The join button is rewired on every bind so a recycled holder never keeps the
                // previous circle's handler. It forwards the tap whatever the member count is.
                holder.join.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(mListener != null){
                            mListener.onJoinClick(left);
                        }
                    }
                });

                holder.left.setVisibility(View.VISIBLE);
                // Entering a circle needs the member count to reach the group size. At 30 of 50, a
                // short toast naming 50 is shown. At 50 of 50, the circle is turned into a Forum,
                // its thread list opens and the FORUM_QZ_ITEM event is logged.
                holder.left.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(left.getMembernum() < left.getGroupnum()){
                            Application.showToastShort("支持人数达到" + left.getGroupnum() + "后才能进入圈子");
                        } else {
                            Forum forum = left.toForum();
                            ActivityHelper.goForumThreadsList(v.getContext(), forum);
                            EventHelper.onEvent(v.getContext(), "FORUM_QZ_ITEM");
                        }
                    }
                });
            } else {
                // Clearing the listener stops a recycled holder's hidden column from still opening
                // the circle it showed before. INVISIBLE rather than GONE keeps the slot's space
                // in the layout.
                holder.left.setOnClickListener(null);
                holder.left.setVisibility(View.INVISIBLE);
            }

            // Bound exactly like the left column, using the center views.
            final Circle center = twoItem.getCenter();
            if(center != null){
                Glide.with(holder.centerIcon.getContext())
                        .load(center.getIcon())
                        .apply(RequestOptions.centerCropTransform().circleCrop())
                        .into(holder.centerIcon);
                holder.centerName.setText(center.getName());
                holder.centerBar.invalidate();
                holder.centerBar.setMax(center.getGroupnum());
                holder.centerBar.setProgress(center.getMembernum());
                holder.centerCount.setText(center.getMembernum()
                        + "/" + center.getGroupnum());
                holder.centerName.setTextColor(SkinsUtil.getColor(viewGroup.getContext(), "title_color"));
                holder.centerCount.setTextColor(SkinsUtil.getColor(viewGroup.getContext(), "title_color"));
                holder.centerJoin.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(mListener != null){
                            mListener.onJoinClick(center);
                        }
                    }
                });

                holder.center.setVisibility(View.VISIBLE);
                holder.center.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(center.getMembernum() < center.getGroupnum()){
                            Application.showToastShort("支持人数达到" + center.getGroupnum() + "后才能进入圈子");
                        } else {
                            Forum forum = center.toForum();
                            ActivityHelper.goForumThreadsList(v.getContext(), forum);
                            EventHelper.onEvent(v.getContext(), "FORUM_QZ_ITEM");
                        }
                    }
                });
            } else {
                holder.center.setOnClickListener(null);
                holder.center.setVisibility(View.INVISIBLE);
            }

            // Bound exactly like the left column, using the right-hand views.
            final Circle right = twoItem.getRight();
            if(right != null){
                Glide.with(holder.rightIcon.getContext())
                        .load(right.getIcon())
                        .apply(RequestOptions.centerCropTransform().circleCrop())
                        .into(holder.rightIcon);
                holder.rightName.setText(right.getName());
                holder.rightBar.invalidate();
                holder.rightBar.setMax(right.getGroupnum());
                holder.rightBar.setProgress(right.getMembernum());
                holder.rightCount.setText(right.getMembernum()
                        + "/" + right.getGroupnum());
                holder.rightName.setTextColor(SkinsUtil.getColor(viewGroup.getContext(), "title_color"));
                holder.rightCount.setTextColor(SkinsUtil.getColor(viewGroup.getContext(), "title_color"));
                holder.rightJoin.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(mListener != null){
                            mListener.onJoinClick(right);
                        }
                    }
                });

                holder.right.setVisibility(View.VISIBLE);
                holder.right.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(right.getMembernum() < right.getGroupnum()){
                            Application.showToastShort("支持人数达到" + right.getGroupnum() + "后才能进入圈子");
                        } else {
                            Forum forum = right.toForum();
                            ActivityHelper.goForumThreadsList(v.getContext(), forum);
                            EventHelper.onEvent(v.getContext(), "FORUM_QZ_ITEM");
                        }
                    }
                });
            } else {
                holder.right.setOnClickListener(null);
                holder.right.setVisibility(View.INVISIBLE);
            }
        }
        return view;
    }

    /**
     * Caches the views of the three columns of one three-circle row; the left column uses the
     * unsuffixed ids.
     */
    static class ViewHolder{
        View left;
        ImageView icon;
        TextView name;
        ProgressBar bar;
        TextView count;
        Button join;
        View center;
        ImageView centerIcon;
        TextView centerName;
        ProgressBar centerBar;
        TextView centerCount;
        Button centerJoin;
        View right;
        ImageView rightIcon;
        TextView rightName;
        ProgressBar rightBar;
        TextView rightCount;
        Button rightJoin;

        ViewHolder(View root){
            left = root.findViewById(R.id.left);
            center = root.findViewById(R.id.center);
            right = root.findViewById(R.id.right);

            icon = root.findViewById(R.id.iv_icon);
            name = root.findViewById(R.id.tv_name);
            count = root.findViewById(R.id.tv_num);
            bar = root.findViewById(R.id.progress_bar);
            join = root.findViewById(R.id.btn_join);

            centerIcon = root.findViewById(R.id.iv_icon_center);
            centerName = root.findViewById(R.id.tv_name_center);
            centerCount = root.findViewById(R.id.tv_num_center);
            centerBar = root.findViewById(R.id.progress_bar_center);
            centerJoin = root.findViewById(R.id.btn_join_center);

            rightIcon = root.findViewById(R.id.iv_icon_right);
            rightName = root.findViewById(R.id.tv_name_right);
            rightCount = root.findViewById(R.id.tv_num_right);
            rightBar = root.findViewById(R.id.progress_bar_right);
            rightJoin = root.findViewById(R.id.btn_join_right);
        }
    }


    /**
     * Implemented by the host to act on join taps; it receives the circle whose button was
     * pressed.
     */
    public interface OnOperationListener {
        void onJoinClick(Circle forum);
    }
}
