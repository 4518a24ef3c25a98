/*
 * Fills list_cell_market_v2 rows from Article items: the first thumbnail, a title colored by read
 * state, sale info, goods type and like count, all colored through SkinsUtil. Each row view is
 * inflated once and reused through the ViewHolder kept in its tag. setScreenWidth derives
 * imgHeight from the base class's mScreenWidth, and setReadedIds swaps in the set that marks read
 * titles.
 */
package com.ez.android.activity.article.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ez.android.R;
import com.ez.android.model.Article;
import com.ez.android.skin.SkinsUtil;
import com.ez.android.util.ImageDisplay;
import com.telvitia.common.kit.adapter.ListBaseAdapter;
import com.telvitia.common.kit.util.TDevice;

import java.util.HashSet;
import java.util.Set;

public class MarketAdapterV2 extends ListBaseAdapter {
    private static final String TAG = "ArticleAdapter";
    private Set<String> mReadedIds = new HashSet<>();
    private int padding = (int) TDevice.dpToPixel(2);
    private int imgHeight;

    @Override
    public void setScreenWidth(int screenWidth) {
        super.setScreenWidth(screenWidth);
        // Keeps a 183:680 height-to-width ratio over the width less 16dp. For example, 1080px at
        // 3x density gives (1080 - 48) * 183 / 680 = 277.7, truncated to 277.
        imgHeight = (int) ((mScreenWidth - TDevice.dpToPixel(16)) * 183/680);
    }

    @Override
    protected View getRealView(int position, View convertView, ViewGroup parent) {
        // The item at this position is cast to Article, so every element must be one.
        Article a = (Article) getItem(position);

        ViewHolder vh;
        if(convertView == null || convertView.getTag() == null){
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_cell_market_v2, null);
            vh = new ViewHolder(convertView);
            convertView.setTag(vh);
        }else {
            vh = (ViewHolder) convertView.getTag();
        }

        // Each article needs at least one thumb, since get(0) throws on an empty list.
        ImageDisplay.display(vh.image, a.getThumbs().get(0));

        // 标题
        if (mReadedIds.contains("" + a.getId()))
            vh.title.setTextColor(SkinsUtil.getColorStateList(parent.getContext(), "desc_color"));
        else
            vh.title.setTextColor(SkinsUtil.getColorStateList(parent.getContext(), "title_color"));
        vh.title.setText(a.getTitle());
        // getGoods must be non-null for every item; unlike MarketAdapter, this bind has no null
        // check.
        vh.price.setText(a.getGoods().getSaleinfo());

        vh.type.setTextColor(SkinsUtil.getColorStateList(parent.getContext(), "desc_color"));
        vh.count.setTextColor(SkinsUtil.getColorStateList(parent.getContext(), "desc_color"));
        vh.type.setText(a.getGoods().getType());
        vh.count.setText(String.valueOf(a.getGoods().getLikeCount()));

        // The row background comes from the current skin on every bind, so reused rows follow skin
        // changes.
        convertView.setBackgroundDrawable(SkinsUtil.getDrawable(parent.getContext(), "list_item_background"));

        return convertView;
    }

    public void setReadedIds(Set<String> ids) {
        mReadedIds = ids;
    }

    static class ViewHolder {
        TextView title;
        TextView price;
        TextView type;
        TextView count;
        ImageView image;

        ViewHolder(View v){
            title = (TextView) v.findViewById(R.id.tv_title);
            price = (TextView) v.findViewById(R.id.tv_price);
            type = (TextView) v.findViewById(R.id.tv_type);
            count = (TextView) v.findViewById(R.id.tv_count);
            image = (ImageView) v.findViewById(R.id.iv_img);
        }
    }
}
