/*
 * Binds Article items that carry Goods into grid cells: title, type, price, like count and a
 * thumbnail scaled to one column's width. getRealView inflates grid_cell_market only when no
 * recycled view with a cached ViewHolder in its tag is available, then refills that holder from
 * _data at the given position. The read-id set, replaced through setReadedIds, picks the title
 * color first. SkinsUtil then supplies the text colors, divider color and backgrounds by name.
 */
package com.ez.android.activity.article.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ez.android.R;
import com.ez.android.base.Application;
import com.ez.android.model.Article;
import com.ez.android.model.Goods;
import com.ez.android.skin.SkinsUtil;
import com.telvitia.common.kit.adapter.ListBaseAdapter;
import com.telvitia.common.kit.util.TDevice;

import java.util.HashSet;
import java.util.Set;

public class MarketAdapter extends ListBaseAdapter {
    /**
     * Article ids already read, compared in string form. setReadedIds stores the caller's set
     * itself, so later changes to that set show up on the next bind.
     */
    private Set<String> mReadedIds = new HashSet<>();
    /**
     * Screen width less 24dp. The instance initializer below halves it into one column's image
     * width; for example, a 1080px screen at 3x density gives (1080 - 72) / 2 = 504.
     */
    private int mImgWidth = (int) TDevice.getScreenWidth() - (int) TDevice.dpToPixel(24);
    /**
     * Both colors are resolved once per adapter from the application context, not per bind.
     */
    private int readColor = Application.context().getResources().getColor(R.color.desc_color);
    private int unreadColor = Application.context().getResources().getColor(R.color.title_color);



    {
        // Runs after the field initializers declared above it, so it halves the width they already
        // computed.
        mImgWidth = mImgWidth/2;
    }


    @SuppressLint("InflateParams")
    @Override
    protected View getRealView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        // A recycled view whose tag holds no holder is treated like a missing one and inflated
        // again.
        if(convertView == null || convertView.getTag() == null){
            // Inflated without a parent, so the layout params of the XML root are not applied
            // here; the list supplies its own.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.grid_cell_market, null);
            vh = new ViewHolder(convertView);
            convertView.setTag(vh);
        }else {
            vh = (ViewHolder) convertView.getTag();
        }

        // Every element of _data must be an Article, or the cast throws ClassCastException.
        Article item = (Article) _data.get(position);
        Goods goods = item.getGoods();
        // Without goods, no text or image is set, and only the divider and backgrounds below are
        // refreshed.
        if(goods != null) {
            // 标题
            if (mReadedIds.contains("" + item.getId()))
                vh.title.setTextColor(readColor);
            else
                vh.title.setTextColor(unreadColor);
            vh.title.setText(item.getTitle());
            // 类型
            vh.type.setText(goods.getType());
            // getPrice must not be null; its string form fills the price_number format resource.
            vh.price.setText(Application.string(R.string.price_number, goods.getPrice().toString()));
            vh.likeCount.setText(String.valueOf(goods.getLikeCount()));

            vh.title.setTextColor(SkinsUtil.getColorStateList(parent.getContext(), "title_color"));
            vh.type.setTextColor(SkinsUtil.getColorStateList(parent.getContext(), "desc_color"));
            vh.likeCount.setTextColor(SkinsUtil.getColorStateList(parent.getContext(), "desc_color"));

            // 图片
            int orgHeight = goods.getThumbHeight();
            int orgWidth = goods.getThumbWidth();
            // Scales the thumbnail height to the cell width while keeping its aspect ratio. For
            // example, 800 high by 600 wide at width 504 gives 672. A zero thumb width leaves the
            // height to wrap the content. Integer math truncates.
            int height = orgWidth == 0 ? RelativeLayout.LayoutParams.WRAP_CONTENT
                    : orgHeight * mImgWidth / orgWidth;
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, height);
            vh.img.setLayoutParams(lp);
            // Dropping the old bitmap keeps a recycled cell from showing the previous item's
            // picture while the new one loads over the default background.
            vh.img.setImageBitmap(null);

            vh.img.setBackgroundResource(R.drawable.ic_default_pic);
            // Glide binds the load to the image view's context and center-crops it into the height
            // computed above.
            Glide.with(vh.img.getContext()).load(goods.getThumbImage()).apply(RequestOptions.centerCropTransform()).into(vh.img);
        }

        vh.line.setBackgroundColor(SkinsUtil.getColor(parent.getContext(), "list_divider_color"));

        vh.cell.setBackgroundDrawable(SkinsUtil.getDrawable(parent.getContext(), "grid_item_background"));
        convertView.setBackgroundColor( SkinsUtil.getColor(parent.getContext(), "window_background") );

        return convertView;
    }

    public static class ViewHolder {
        public View cell;
        public View line;
        public ImageView img;
        public TextView title;
        public TextView type;
        public TextView price;
        public TextView likeCount;

        public ViewHolder(View itemView) {
            cell = itemView.findViewById(R.id.cell);
            line = itemView.findViewById(R.id.line);
            img = (ImageView) itemView.findViewById(R.id.iv_img);
            title = (TextView) itemView.findViewById(R.id.tv_title);
            type = (TextView) itemView.findViewById(R.id.tv_type);
            price = (TextView) itemView.findViewById(R.id.tv_price);
            likeCount = (TextView) itemView.findViewById(R.id.tv_like_count);
        }
    }

    public void setReadedIds(Set<String> ids) {
        mReadedIds = ids;
    }
}
