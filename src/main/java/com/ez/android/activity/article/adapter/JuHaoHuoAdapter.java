/*
 * Lists market articles as RecyclerView rows. Each row shows the first thumbnail, title, sale
 * info, goods type and like count, plus share and favorite buttons that forward the bound article
 * to an OnJuHaoHuoDelegate. Titles whose article id is in the read-id set are drawn in the
 * description color instead of the title color. setReadedIds replaces that set as a whole, so it
 * has to be called again, or the shared set changed, before rows rebind with new read state.
 */
package com.ez.android.activity.article.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ez.android.R;
import com.ez.android.modeV2.GrouponArticle;
import com.ez.android.skin.SkinsUtil;
import com.ez.android.util.ImageDisplay;
import com.telvitia.common.kit.util.TDevice;
import com.midatia.common.base.RecyclerBaseAdapter;

import java.util.HashSet;
import java.util.Set;

public class JuHaoHuoAdapter extends RecyclerBaseAdapter<JuHaoHuoAdapter.ViewHolder, GrouponArticle> {
    private static final String TAG = "ArticleAdapter";
    private OnJuHaoHuoDelegate mDelegate;
    private int padding;

    private int imgHeight;

    public JuHaoHuoAdapter(OnJuHaoHuoDelegate delegate) {
        mDelegate = delegate;
        padding = (int) TDevice.dpToPixel(2);

    }

    @Override
    public void setScreenWidth(int width) {
        super.setScreenWidth(width);
        // The height keeps a 680:183 proportion of the width minus 16dp, and it reads mScreenWidth
        // after the base call. For example, a width of 1080 with 16dp as 48px gives (1080 - 48) *
        // 183 / 680 = 277px after truncation.
        imgHeight = (int) ((mScreenWidth - TDevice.dpToPixel(16)) * 183 / 680);

    }

    @Override
    protected ViewHolder onCreateNormalViewHolder(ViewGroup parent, int viewType) {
        ViewHolder viewHolder = new ViewHolder(viewType, getConvertView(parent, R.layout.list_cell_market_v2));
        return viewHolder;
    }

    @Override
    protected void onBindNormalViewHolder(ViewHolder holder, final int position, final GrouponArticle news) {

        // Only the first thumb is shown. getThumbs() must hold at least one entry, or get(0)
        // fails.
        ImageDisplay.display(holder.image, (String) news.getThumbs().get(0));
        // Ids are compared as strings, so article id 42 is matched by the entry "42" and not by a
        // number.
        if (mReadedIds.contains("" + news.getId())) {
            holder.title.setTextColor(SkinsUtil.getColorStateList(holder.title.getContext(), "desc_color"));
        } else {
            holder.title.setTextColor(SkinsUtil.getColorStateList(holder.title.getContext(), "title_color"));
        }
        holder.title.setText(news.getTitle());
        holder.price.setText(news.getGoods().getSaleinfo());

        // These colors are reapplied on each bind so that reused rows follow the current skin.
        holder.type.setTextColor(SkinsUtil
                .getColorStateList(holder.type.getContext(), "desc_color"));
        holder.count.setTextColor(SkinsUtil
                .getColorStateList(holder.count.getContext(), "desc_color"));

        holder.type.setText(news.getGoods().getType());
        holder.count.setText(String.valueOf(news.getGoods().getLikeCount()));
        // A favorite value of exactly 1 shows the favorited icon, and any other value shows the
        // normal one, drawn to the left of the text.
        holder.favorite.setCompoundDrawablesWithIntrinsicBounds(news.getFavorite()
                == 1 ? R.mipmap.ic_list_favorite_favorited : R.mipmap.ic_list_favorite_normal,
                0, 0, 0);

        // The listeners capture the article bound at this moment, so a reused row reports its
        // current article. With a null delegate, taps do nothing.
        holder.share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDelegate != null) {
                    mDelegate.onClickShare(news);
                }
            }
        });

        holder.favorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDelegate != null) {
                    mDelegate.onClickFavorite(news);
                }
            }
        });

        notifyItemClick(holder.itemView, position);
    }

    /**
     * 已经阅读过的新闻
     */
    private Set<String> mReadedIds = new HashSet<>();

    /**
     * Keeps the caller's set itself rather than a copy, so later changes to it show up on the next
     * bind.
     */
    public void setReadedIds(Set<String> mReadedIds) {
        this.mReadedIds = mReadedIds;
    }

    static class ViewHolder extends RecyclerBaseAdapter.BaseViewHolder {

        TextView title;
        TextView price;
        TextView type;
        TextView count;
        ImageView image;

        TextView share;
        TextView favorite;

        public ViewHolder(int index, View itemView) {
            super(index, itemView);
            title = (TextView) itemView.findViewById(R.id.tv_title);
            price = (TextView) itemView.findViewById(R.id.tv_price);
            type = (TextView) itemView.findViewById(R.id.tv_type);
            count = (TextView) itemView.findViewById(R.id.tv_count);
            image = (ImageView) itemView.findViewById(R.id.iv_img);
            share = (TextView) itemView.findViewById(R.id.tv_share);
            favorite = (TextView) itemView.findViewById(R.id.tv_favorite);
        }
    }

    /**
     * Callbacks for the share and favorite buttons; each receives the article of the row that was
     * tapped.
     */
    public interface OnJuHaoHuoDelegate {
        void onClickShare(GrouponArticle article);
        void onClickFavorite(GrouponArticle article);
    }



}
