/*
 * Renders favorited articles as rows with a title, category, formatted publish time and an
 * optional thumbnail. getRealView reuses a tagged recycled row or inflates a new one, then binds
 * the Article at that position. It reapplies skin colors and the background on each bind. Glide
 * loads the thumbnail from the first entry of getThumbs, and the image view is hidden when that
 * list is empty.
 */
package com.ez.android.activity.user.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ez.android.R;
import com.ez.android.model.Article;
import com.ez.android.skin.SkinsUtil;
import com.telvitia.common.kit.adapter.ListBaseAdapter;
import com.telvitia.common.kit.util.DateUtil;

public class FavoriteArticleAdapter extends ListBaseAdapter {

    @Override
    @SuppressLint("InflateParams")
    protected View getRealView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // An untagged recycled view is inflated afresh, because the tag must hold the holder that
        // is cast below.
        if (convertView == null || convertView.getTag() == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_cell_favorite_article, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Article article = (Article) _data.get(position);
        holder.title.setText(article.getTitle());
        holder.category.setText(article.getCategory());
        holder.time.setText(DateUtil.getFormatTime(article.getPublishTime()));
        // getThumbs must return a non-null list, and only its first URL is shown. Visibility is
        // set in both branches because a recycled row may still be GONE or VISIBLE from the
        // previous article.
        if (article.getThumbs().size() > 0) {
            Glide.with(holder.img.getContext()).load(article.getThumbs().get(0)).into(holder.img);
            holder.img.setVisibility(View.VISIBLE);
        } else {
            holder.img.setVisibility(View.GONE);
        }

        // Colors are looked up by skin key on every bind, so a skin change takes effect as rows
        // are redrawn.
        holder.title.setTextColor(SkinsUtil.getColor(parent.getContext(), "title_color"));
        holder.category.setTextColor(SkinsUtil.getColor(parent.getContext(), "desc_color"));
        holder.time.setTextColor(SkinsUtil.getColor(parent.getContext(), "desc_color"));
        convertView.setBackgroundDrawable(SkinsUtil.getDrawable(parent.getContext(), "list_item_background"));
        return convertView;
    }

    /**
     * Static, so the holder keeps no reference to the adapter; one is built per inflated row.
     */
    static class ViewHolder {
        ImageView img;
        TextView title;
        TextView time;
        TextView category;

        public ViewHolder(View view) {
            img = (ImageView) view.findViewById(R.id.iv_img);
            title = (TextView) view.findViewById(R.id.tv_title);
            category = (TextView) view.findViewById(R.id.tv_category);
            time = (TextView) view.findViewById(R.id.tv_time);
        }
    }
}
