/*
 * Shows the same favorited-article row on the typed base adapter, which splits creating a holder
 * from binding ArticleV2 data. createViewHolder inflates the article row and looks up its four
 * views once. bindViewHolder sets the title, category and publish time, and shows the first
 * thumbnail through ImageDisplay. No skin colors are applied here.
 */
package com.ez.android.activity.user.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ez.android.R;
import com.ez.android.modeV2.ArticleV2;
import com.ez.android.util.ImageDisplay;
import com.telvitia.common.kit.util.DateUtil;
import com.midatia.common.base.ListBaseAdapter;

public class FavoriteArticleAdapterV2 extends ListBaseAdapter<ArticleV2, FavoriteArticleAdapterV2.ViewHolder> {

    @Override
    public void bindViewHolder(int position, ViewHolder holder, int viewType, ArticleV2 data) {
        ArticleV2 article = data;
        holder.title.setText(article.getTitle());
        holder.category.setText(article.getCategory());
        holder.time.setText(DateUtil.getFormatTime(article.getPublishtime()));

        // A null thumbs list counts as empty: size becomes 0 and the image view is hidden instead
        // of the code throwing.
        int size = article.getThumbs() != null ? article.getThumbs().size() : 0;
        if (size > 0) {
            // Visibility is set in both branches because the holder's view may be reused for a
            // different article.
            ImageDisplay.display(holder.img, article.getThumbs().get(0));
            holder.img.setVisibility(View.VISIBLE);
        } else {
            holder.img.setVisibility(View.GONE);
        }
    }

    @Override
    public ViewHolder createViewHolder(int position, int viewType, ViewGroup parent) {
        View view = getConvertView(parent, R.layout.list_cell_favorite_article);
        return new ViewHolder(view, position);
    }

    class ViewHolder extends BaseViewHolder {
        ImageView img;
        TextView title;
        TextView time;
        TextView category;

        /**
         * The second argument is whatever createViewHolder passes, which there is the position.
         */
        public ViewHolder(View view, int position) {
            super(view, position);

            img = (ImageView) view.findViewById(R.id.iv_img);
            title = (TextView) view.findViewById(R.id.tv_title);
            category = (TextView) view.findViewById(R.id.tv_category);
            time = (TextView) view.findViewById(R.id.tv_time);
        }
    }

}
