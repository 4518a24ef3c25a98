/*
 * Binds BaseArticle rows in a RecyclerView. Each item's display type is mapped to one of five view
 * types, and each view type gets its own cell layout. getDisplayItemViewType picks the view type
 * for a position. onCreateNormalViewHolder inflates that type's layout. onBindNormalViewHolder
 * fills the title, time, comment count, play marker and up to three thumbnails, then hands the row
 * to the base class for clicks. Views a layout lacks are null in the holder and are skipped.
 */
package com.ez.android.activity.article.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ez.android.R;
import com.ez.android.modeV2.BaseArticle;
import com.ez.android.util.ImageDisplay;
import com.telvitia.common.kit.util.DateUtil;
import com.midatia.common.base.RecyclerBaseAdapter;
import com.midatia.common.kit.utils.TDevice;

public class BaseArticleListAdapter extends RecyclerBaseAdapter<BaseArticleListAdapter.ViewHolder, BaseArticle> {

    /**
     * The view type constants run one above the display types they stand for, from display type 0
     * as 1 to display type 4 as 5.
     */
    private static final int TYPE_NONE_IMAGE = 1;
    private static final int TYPE_WITH_ONE_SMALL_IMAGE = 2;
    private static final int TYPE_WITH_TWO_SMALL_IMAGE = 3;
    private static final int TYPE_WITH_THREE_SMALL_IMAGE = 4;
    private static final int TYPE_WITH_ONE_BIG_IMAGE = 5;

    /**
     * Computed once from the screen width when the adapter is built, with a 680:183 aspect after
     * 16dp of margins; for example, a 720px screen with 16dp = 32px gives (720 - 32) * 183 / 680 =
     * 185px.
     */
    private int imgHeight = (int) ((TDevice.getScreenWidth() - TDevice.dpToPixel(16)) * 183 / 680);


    @Override
    protected BaseViewHolder onCreateHeaderViewHolder(ViewGroup parent, View view, int viewType) {
        return super.onCreateHeaderViewHolder(parent, view, viewType);
    }

    @Override
    protected int getDisplayItemViewType(int position) {
        BaseArticle item = (BaseArticle) getItem(position);
        int type = TYPE_NONE_IMAGE;
        // A display type outside 0 to 4 keeps the default TYPE_NONE_IMAGE.
        switch (item.getDisplaytype()) {
            case 0:
                type = TYPE_NONE_IMAGE;
                break;
            case 1:
                type = TYPE_WITH_ONE_SMALL_IMAGE;
                break;
            case 2:
                type = TYPE_WITH_TWO_SMALL_IMAGE;
                break;
            case 3:
                type = TYPE_WITH_THREE_SMALL_IMAGE;
                break;
            case 4:
                type = TYPE_WITH_ONE_BIG_IMAGE;
                break;
        }
        return type;
    }

    @Override
    protected ViewHolder onCreateNormalViewHolder(ViewGroup parent, int viewType) {
        // type_3 serves TYPE_NONE_IMAGE and any unknown view type. The other cases match
        // ArticleAdapter's getConvertView; for example, display type 2 becomes
        // TYPE_WITH_TWO_SMALL_IMAGE, which inflates type_5.
        int resId = R.layout.list_cell_article_type_3;
        switch (viewType){
            case TYPE_NONE_IMAGE: // 0
                break;
            case TYPE_WITH_ONE_SMALL_IMAGE: // 1
                resId = R.layout.list_cell_article_type_1;
                break;
            case TYPE_WITH_TWO_SMALL_IMAGE: // 2
                resId = R.layout.list_cell_article_type_5;
                break;
            case TYPE_WITH_THREE_SMALL_IMAGE: // 3
                resId = R.layout.list_cell_article_type_2;
                break;
            case TYPE_WITH_ONE_BIG_IMAGE: // 4
                resId = R.layout.list_cell_article_type_4;
                break;
        }
        return new ViewHolder(viewType, getConvertView(parent,resId));
    }

    @Override
    protected void onBindNormalViewHolder(ViewHolder holder, int position, BaseArticle item) {
        holder.title.setText(item.getTitle());
        holder.time.setText(DateUtil.getFormatTime(item.getPublishtime()));
        holder.commentCount.setText(holder.commentCount.getResources().getString(R.string.comment_count, item.getCommentcount()));
        TextView pictureCount = holder.pictureCount;

        // Tags are only cleared here and never added, so a recycled row shows none.
        if (holder.tagContainer != null) {
            holder.tagContainer.removeAllViews();
        }
        if (holder.playTip != null) {
            if (item.getAction() == 2) {
                holder.playTip.setVisibility(View.VISIBLE);
            } else {
                holder.playTip.setVisibility(View.GONE);
            }
        }
        // A null thumbs list loads no image, and so does a count outside 1 to 3; showImage skips
        // slots the layout lacks.
        if(item.getThumbs()!=null){
            switch (item.getThumbs().size()) {
                case 3:
                    showImage(item.getThumbs().get(0), holder.img1Extra);
                    showImage(item.getThumbs().get(1), holder.img2Extra);
                    showImage(item.getThumbs().get(2), holder.img3Extra);
                    break;
                case 2:
                    showImage(item.getThumbs().get(0), holder.img1Extra);
                    showImage(item.getThumbs().get(1), holder.img2Extra);
                    break;
                case 1:
                    showImage(item.getThumbs().get(0), holder.img1Extra);
                    break;
            }
        }
        // Display type 4 gets new full-width params of height imgHeight, placed below the time
        // view; unlike ArticleAdapter, no right margin is set.
        if (item.getDisplaytype() == 4) {
            RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    imgHeight);
            rlp.addRule(RelativeLayout.BELOW, R.id.tv_time);
            holder.img1Extra.setLayoutParams(rlp);
        }
        // Passes the row view and its bound position to the base class on every bind.
        notifyItemClick(holder.itemView,position);
    }

    private void showImage(String url, ImageView iv) {
        if (iv != null) {
            ImageDisplay.display(iv, url);
        }
    }


    static class  ViewHolder extends BaseViewHolder{
        /**
         * 标题
         */
        TextView title;
        /**
         * 时间
         */
        TextView time;
        /**
         * 图片
         */
        TextView pictureCount;
        /**
         * 评论
         */
        TextView commentCount;
        /**
         * 标签容器
         */
        LinearLayout tagContainer;
        /**
         * 视频播放按钮
         */
        View playTip;
        /**
         * 图片1
         */
        ImageView img1Extra;
        /**
         * 图片2
         */
        ImageView img2Extra;
        /**
         * 图片3
         */
        ImageView img3Extra;
        /**
         * 图片1
         */
        ImageView img1;
        /**
         * 图片2
         */
        ImageView img2;
        /**
         * 图片3
         */
        ImageView img3;

        public ViewHolder(int viewType, View itemView) {
            // viewType goes to BaseViewHolder. Any id missing from the inflated layout leaves its
            // field null, which the null checks in onBindNormalViewHolder rely on.
            super(viewType, itemView);
            title = (TextView) itemView.findViewById(R.id.tv_title);
            time = (TextView) itemView.findViewById(R.id.tv_time);
            pictureCount = (TextView) itemView.findViewById(R.id.tv_picture_count);
            commentCount = (TextView) itemView.findViewById(R.id.tv_comment_count);
            tagContainer = (LinearLayout) itemView.findViewById(R.id.tag_container);
            playTip = itemView.findViewById(R.id.iv_play_tip);
            img1Extra = (ImageView) itemView.findViewById(R.id.iv_img1_extra);
            img2Extra = (ImageView) itemView.findViewById(R.id.iv_img2_extra);
            img3Extra = (ImageView) itemView.findViewById(R.id.iv_img3_extra);
        }
    }
}
