/*
 * Binds rows of a video article list. Each getRealView call reuses or inflates a list_cell_video
 * row, caches its child views in a ViewHolder kept as the row's tag, then fills the row from the
 * Article at that position: title, category, play count, tags and thumbnail. Titles of articles
 * whose ids appear in the set given to setReadedIds get the dimmer colour, and all colours and the
 * background come from SkinsUtil on each bind.
 */
package com.ez.android.activity.article.adapter;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ez.android.R;
import com.ez.android.base.Application;
import com.ez.android.model.Article;
import com.ez.android.model.Forum;
import com.ez.android.skin.SkinsUtil;
import com.telvitia.common.kit.adapter.ListBaseAdapter;
import com.telvitia.common.kit.util.TDevice;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class VideoAdapter extends ListBaseAdapter {

    /**
     * Article ids kept as strings; the set is empty until setReadedIds replaces it.
     */
    private Set<String> mReadedIds = new HashSet<String>();
    /**
     * Horizontal tag padding: 2 dp turned into pixels once, when the adapter is built.
     */
    private int padding = (int) TDevice.dpToPixel(2);

    /**
     * Keeps the given set itself rather than a copy, so ids added to it later are seen on the next
     * redraw; a null set would make getRealView throw on contains.
     */
    public void setReadedIds(Set<String> ids) {
        this.mReadedIds = ids;
    }

    @SuppressLint("InflateParams")
    @Override
    protected View getRealView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        // A recycled row is reused only when it carries a holder tag; otherwise a fresh row is
        // inflated with no parent and tagged with a new holder.
        if (convertView != null && convertView.getTag() != null) {
            vh = (ViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(parent.getContext()).inflate(
                    com.ez.android.R.layout.list_cell_video, null);
            vh = new ViewHolder(convertView);
            convertView.setTag(vh);
        }

        Article article = (Article) _data.get(position);
        vh.title.setText(article.getTitle());
        vh.type.setText(article.getCategory());
        if (article.getVideo() != null) {
            vh.playCount.setText(Application.string(R.string.play_number, article.getVideo().getPlayCount()));
            vh.playCount.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the play count's space, so the row layout does not
            // shift.
            vh.playCount.setVisibility(View.INVISIBLE);
        }

        // The id is matched as text, so article 42 is found only if the set holds "42"; both
        // branches set a colour because a recycled row may still carry the other one.
        if (mReadedIds.contains("" + article.getId())) {
            vh.title.setTextColor(SkinsUtil.getColorStateList(parent.getContext(),
                    "desc_color"));
        } else {
            vh.title.setTextColor(SkinsUtil.getColorStateList(parent.getContext(),
                    "title_color"));
        }
        vh.type.setTextColor(SkinsUtil.getColorStateList(parent.getContext(),
                "desc_color"));
        vh.playCount.setTextColor(SkinsUtil.getColorStateList(parent.getContext(),
                "desc_color"));
        // The play tip may be absent from the layout, and it is shown only when the article's
        // action equals 2.
        if (vh.playTip != null) {
            if (article.getAction() == 2) {
                vh.playTip.setVisibility(View.VISIBLE);
            } else {
                vh.playTip.setVisibility(View.GONE);
            }
        }

        //tag
        if (vh.tagContainer != null) {
            // Recycled rows still hold the previous article's tags, so these are removed before
            // the new ones are added.
            vh.tagContainer.removeAllViews();
            ArrayList<Forum.Tag> tags = article.getTags();
            if (tags != null && tags.size() > 0) {
                for (Forum.Tag tag : tags) {
                    // Each tag draws white 12 sp text on its own colour, with a 4 dp left margin
                    // before it.
                    TextView tagView = new TextView(vh.tagContainer.getContext());
                    tagView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                    tagView.setTextColor(Color.parseColor("#ffffff"));
                    tagView.setText(tag.name);
                    tagView.setBackgroundColor(Color.parseColor(tag.color));
                    tagView.setPadding(padding, 0, padding, 0);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    lp.leftMargin = (int) TDevice.dpToPixel(4);
                    vh.tagContainer.addView(tagView, lp);
                }
            }
        }

        // The thumbnail is only loaded when a video exists; otherwise the row's image is
        // cleared.
        if (article.getVideo() != null) {
            Glide.with(vh.thumbExtra.getContext()).load(article.getVideo().getThumbImage()).apply(RequestOptions.centerCropTransform()).into(vh.thumbExtra);
        } else {
            // Clearing cancels any pending Glide load for this reused view, so an earlier row's
            // thumbnail cannot arrive late.
            Glide.with(vh.thumbExtra.getContext()).clear(vh.thumbExtra);
            vh.thumbExtra.setImageDrawable(null);
        }

        convertView.setBackgroundDrawable(SkinsUtil.getDrawable(parent.getContext(), "list_item_background"));
        return convertView;
    }

    public static class ViewHolder {
        ImageView thumbExtra;
        LinearLayout tagContainer;
        ImageView thumb;
        TextView title;
        TextView type;
        TextView playCount;
        View playTip;

        /**
         * Looks up each child once per inflated row; views absent from the layout come back null,
         * which the playTip and tagContainer checks allow for.
         */
        public ViewHolder(View convertView) {
            thumb = ((ImageView) convertView.findViewById(com.ez.android.R.id.iv_img));
            title = ((TextView) convertView.findViewById(com.ez.android.R.id.tv_title));
            type = ((TextView) convertView.findViewById(com.ez.android.R.id.tv_type));
            playCount = ((TextView) convertView.findViewById(com.ez.android.R.id.tv_play_count));
            tagContainer = (LinearLayout) convertView.findViewById(R.id.tag_container);
            playTip = convertView.findViewById(com.ez.android.R.id.iv_play_tip);
            thumbExtra = (ImageView) convertView.findViewById(com.ez.android.R.id.iv_img1_extra);
        }
    }
}
