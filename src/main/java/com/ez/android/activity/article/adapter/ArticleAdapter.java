/*
 * Renders Article rows in one of several cell layouts, chosen by the article's display type.
 * getRealView reuses a recycled row only when its ViewHolder was built for the same display type;
 * otherwise it inflates a new layout through getConvertView. It then fills the title, time,
 * comment count, picture count, tags, pinned marker, play marker and up to three thumbnails. Any
 * view the chosen layout lacks is skipped. Titles whose ids are in the set from setReadedIds get
 * the muted skin color. setScreenWidth sizes the big image that display type 4 uses.
 */
package com.ez.android.activity.article.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ez.android.R;
import com.ez.android.model.Article;
import com.ez.android.model.Forum;
import com.ez.android.skin.SkinsUtil;
import com.ez.android.util.ImageDisplay;
import com.telvitia.common.kit.adapter.ListBaseAdapter;
import com.telvitia.common.kit.util.DateUtil;
import com.telvitia.common.kit.util.TDevice;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class ArticleAdapter extends ListBaseAdapter {

    private static final String TAG = ArticleAdapter.class.getSimpleName();
    /**
     * Left and right padding of each tag label: 2dp turned into pixels once, when the adapter is
     * built.
     */
    private int padding = (int) TDevice.dpToPixel(2);
    /**
     * Read ids are held as strings, so getRealView turns the numeric article id into text before
     * it checks this set.
     */
    private Set<String> mReadedIds = new HashSet<>();

    /**
     * Height of the big image for display type 4; it stays 0 until setScreenWidth has been called.
     */
    private int imgHeight;

    @Override
    public void setScreenWidth(int screenWidth) {
        super.setScreenWidth(screenWidth);
        // Keeps a 680:183 aspect on the width left after 16dp of margins; for example, a 1080px
        // screen with 16dp = 32px gives (1080 - 32) * 183 / 680 = 282px.
        imgHeight = (int) ((mScreenWidth - TDevice.dpToPixel(16)) * 183 / 680);
    }

    @Override
    protected View getRealView(int position, View convertView, ViewGroup parent) {
        boolean reload = false;
        Article item = (Article) getItem(position);
        ViewHolder holder = null;
        // A recycled view is reused only when its tag is a ViewHolder of the same display type.
        // The assignment inside the condition sets holder along the way, so holder is never null
        // when reload stays false.
        if (convertView == null || convertView.getTag() == null || !(convertView.getTag() instanceof ViewHolder) ||
                (holder = (ViewHolder) convertView.getTag()).displayType != item.getDisplayType()) {//判断内容类型是否切换了
            reload = true;
        }
        if (reload) {
            // A new layout is inflated for the item's own type, so a cell built for one design is
            // never filled as another.
            convertView = getConvertView(item.getDisplayType(), parent.getContext());
            holder = new ViewHolder(item.getDisplayType(), convertView);
            convertView.setTag(holder);
        }

        // The pinned marker shows only when top equals 1.
        holder.top.setVisibility(item.getTop() == 1 ? View.VISIBLE : View.GONE);
        holder.title.setText(item.getTitle());
        holder.time.setText(DateUtil.getFormatTime(item.getPublishTime()));
        holder.commentCount.setText(parent.getContext().getResources().getString(R.string.comment_count, item.getCommentCount()));
        // Appending an empty string turns the id into the text form stored in mReadedIds.
        if (mReadedIds.contains(item.getId() + "")) {
            holder.title.setTextColor(SkinsUtil.getColorStateList(parent.getContext(), "desc_color"));
        } else {
            holder.title.setTextColor(SkinsUtil.getColorStateList(parent.getContext(), "title_color"));
        }
        holder.time.setTextColor(SkinsUtil.getColorStateList(parent.getContext(), "desc_color"));
        holder.commentCount.setTextColor(SkinsUtil.getColorStateList(parent.getContext(), "desc_color"));
        // pictureCount, tagContainer and playTip are null when the chosen layout lacks them, which
        // is why each one is checked before use.
        if (holder.pictureCount != null) {
            holder.pictureCount.setTextColor(SkinsUtil.getColorStateList(parent.getContext(), "desc_color"));
            holder.pictureCount.setText(item.getPiccount() + "图");
            // Hidden when the article reports no pictures, though its text is still set.
            holder.pictureCount.setVisibility(item.getPiccount() > 0 ? View.VISIBLE : View.GONE);
        }
        if (holder.tagContainer != null) {
            // Tags are rebuilt from scratch on every bind, so labels left from a recycled row do
            // not pile up.
            holder.tagContainer.removeAllViews();
            ArrayList<Forum.Tag> tags = item.getTags();
            if (tags != null && tags.size() > 0) {
                for (Forum.Tag tag : tags) {
                    TextView tv = new TextView(holder.tagContainer.getContext());
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
                    tv.setTextColor(Color.parseColor("#ffffff"));
                    tv.setText(tag.name);
                    // Color.parseColor throws IllegalArgumentException when a tag's color string
                    // cannot be parsed.
                    tv.setBackgroundColor(Color.parseColor(tag.color));
                    tv.setPadding(padding, 0, padding, 0);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    lp.leftMargin = (int) TDevice.dpToPixel(4);
                    holder.tagContainer.addView(tv, lp);
                }
            }
        }
        if (holder.playTip != null) {
            // The play marker shows only when action equals 2.
            if (item.getAction() == 2) {
                holder.playTip.setVisibility(View.VISIBLE);
            } else {
                holder.playTip.setVisibility(View.GONE);
            }
        }
        // Thumbnails fill the extra image slots in order. A count of 0 or more than 3 loads no
        // image, and showImage skips any slot the layout lacks.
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

        // Display type 4 gets new full-width params of height imgHeight, placed below the time
        // view with a 10dp right margin, on every bind.
        if (item.getDisplayType() == 4) {
            RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    imgHeight);
            rlp.addRule(RelativeLayout.BELOW, R.id.tv_time);
            rlp.rightMargin = (int) TDevice.dpToPixel(10);
            holder.img1Extra.setLayoutParams(rlp);
        }

        // The row background is read from the skin on each bind, so every row, recycled or new,
        // takes the current skin's drawable.
        convertView.setBackgroundDrawable(SkinsUtil.getDrawable(parent.getContext(), "list_item_background"));
        return convertView;
    }

    /**
     * 根据不同显示类型获到不同的视图
     *
     * @param type
     * @return
     */
    private View getConvertView(int type, Context context) {
        // Maps display type 1 to type_1, 2 to type_5, 3 to type_2 and 4 to type_4; any other
        // value, 0 included, keeps type_3.
        int resource = R.layout.list_cell_article_type_3;
        switch (type) {
            case 1:
                resource = R.layout.list_cell_article_type_1;
                break;
            case 2:
                resource = R.layout.list_cell_article_type_5;
                break;
            case 3:
                resource = R.layout.list_cell_article_type_2;
                break;
            case 4:
                resource = R.layout.list_cell_article_type_4;
                break;
            default:
                break;
        }

        // Inflated without a parent, so the cell root's layout params are not applied.
        return ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(resource, null);
    }

    private void showImage(String url, ImageView iv) {
        if (iv != null) {
            ImageDisplay.display(iv, url);
        }
    }

    /**
     * Stores the caller's set itself, so later changes to it take effect on the next bind.
     */
    public void setReadedIds(Set<String> ids) {
        mReadedIds = ids;
    }

    /**
     * 新闻列表viewholder
     */
    static class ViewHolder {
        /**
         * 类型标记
         */
        int displayType;
        /**
         * 置顶新闻标识
         */
        View top;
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

        ViewHolder(int displayType, View convertView) {
            // getRealView compares this display type before it reuses a row. findViewById returns
            // null for ids the layout lacks, and the null checks there rely on that.
            this.displayType = displayType;
            top = convertView.findViewById(R.id.iv_top);
            title = (TextView) convertView.findViewById(R.id.tv_title);
            time = (TextView) convertView.findViewById(R.id.tv_time);
            pictureCount = (TextView) convertView.findViewById(R.id.tv_picture_count);
            commentCount = (TextView) convertView.findViewById(R.id.tv_comment_count);
            tagContainer = (LinearLayout) convertView.findViewById(R.id.tag_container);
            playTip = convertView.findViewById(R.id.iv_play_tip);
            img1Extra = (ImageView) convertView.findViewById(R.id.iv_img1_extra);
            img2Extra = (ImageView) convertView.findViewById(R.id.iv_img2_extra);
            img3Extra = (ImageView) convertView.findViewById(R.id.iv_img3_extra);
        }
    }
}
