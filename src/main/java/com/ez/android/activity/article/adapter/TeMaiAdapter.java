/*
 * Shows GrouponArticle deals in list_cell_temai rows. createViewHolder inflates the row and styles
 * the original price with a strike-through once per holder. bindViewHolder fills the image, title,
 * savings, original price and after-coupon price from the item's coupon info.
 */
package com.ez.android.activity.article.adapter;

import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.ez.android.R;
import com.ez.android.modeV2.GrouponArticle;
import com.ez.android.util.ImageDisplay;
import com.ez.android.util.PriceUtils;
import com.midatia.common.base.ListBaseAdapter;

public class TeMaiAdapter extends ListBaseAdapter<GrouponArticle, TeMaiAdapter.ViewHolder> {

    @Override
    public void bindViewHolder(int position, ViewHolder holder, int viewType, GrouponArticle item) {
        ImageDisplay.display(holder.image, item.getUsefulThumb());
        holder.title.setText(item.getTitle());
        // getCoupon_info must be non-null for every item, since all three price lines read from
        // it.
        holder.croupon.setText("省" + item.getCoupon_info().getCoupon_fee() + "元");
        holder.orgPrice.setText("原价：" + PriceUtils.getFormatPriceWithPrefix(item.getCoupon_info().getOriginal_price()));
        holder.price.setText("券后价：" + PriceUtils.getFormatPriceWithPrefix(item.getCoupon_info().getDiscount_price()));
    }

    @Override
    public ViewHolder createViewHolder(int position, int viewType, ViewGroup group) {
        // The paint styling below runs once per created holder, so rebinding never repeats it.
        ViewHolder vh = new ViewHolder(getConvertView(group, R.layout.list_cell_temai), position);
        vh.orgPrice.getPaint().setAntiAlias(true);
        // 添加中划线样式
        vh.orgPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        return vh;
    }

    static class ViewHolder extends BaseViewHolder {
        @BindView(R.id.iv_image)
        ImageView image;
        @BindView(R.id.tv_title)
        TextView title;
        @BindView(R.id.tv_croupon)
        TextView croupon;
        @BindView(R.id.tv_org_price)
        TextView orgPrice;
        @BindView(R.id.tv_price)
        TextView price;

        public ViewHolder(View itemView, int viewType) {
            super(itemView, viewType);
        }
    }
}
