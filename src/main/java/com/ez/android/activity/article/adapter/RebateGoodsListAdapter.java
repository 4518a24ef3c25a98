/*
 * Recycler adapter for RebateGoods rows laid out for two columns. onCreateNormalViewHolder
 * inflates list_cell_rebate_goods and fixes the image height once per holder.
 * onBindNormalViewHolder fills the image and the title with a store icon chosen by user type, the
 * prices, monthly sales shortened by formatCount, an optional coupon label and the commission
 * text. It then registers the row click through notifyItemClick. The holder's fields are filled by
 * Butter Knife from their @BindView ids.
 */
package com.ez.android.activity.article.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.ez.android.R;
import com.ez.android.modeV2.RebateGoods;
import com.ez.android.util.ImageDisplay;
import com.ez.android.util.PriceUtils;
import com.telvitia.common.kit.util.TDevice;
import com.midatia.common.base.RecyclerBaseAdapter;

public class RebateGoodsListAdapter extends RecyclerBaseAdapter<RebateGoodsListAdapter.ViewHolder, RebateGoods> {
    /**
     * Half of the screen width less 8dp, computed once per adapter; for example, (1080 - 24) / 2 =
     * 528 at 3x density.
     */
    private int imageHeight = (int) ((TDevice.getScreenWidth() - TDevice.dpToPixel(8)) / 2);

    @Override
    protected ViewHolder onCreateNormalViewHolder(ViewGroup parent, int viewType) {
        ViewHolder vh = new ViewHolder(viewType, getConvertView(parent, R.layout.list_cell_rebate_goods));
        // The cast requires the image's parent in list_cell_rebate_goods to be a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) vh.image.getLayoutParams();
        layoutParams.height = imageHeight;
        vh.image.setLayoutParams(layoutParams);
        return vh;
    }

    @Override
    protected void onBindNormalViewHolder(ViewHolder holder, int position, RebateGoods item) {
        ImageDisplay.display(holder.image, item.getPict_url());
        holder.title.setText(item.getTitle());
        // Even positions hide the split and odd ones show it, so when items fill two columns in
        // order only the second cell of each pair draws it.
        holder.verticalSplit.setVisibility(position % 2 == 0 ? View.GONE : View.VISIBLE);

        // user_type 0 selects one store icon and any other value the other; both branches show
        // zk_final_price in the same format.
        if (item.getUser_type() == 0) {
            holder.orgPrice.setText("" + PriceUtils.getFormatPriceWithPrefix(item.getZk_final_price()));
            // 淘宝
            holder.title.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_taobao, 0, 0, 0);
        } else {
            holder.orgPrice.setText("" + PriceUtils.getFormatPriceWithPrefix(item.getZk_final_price()));
            // 天猫
            holder.title.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_tmall, 0, 0, 0);
        }
        holder.soldCount.setText("月销:" + formatCount(item.getTk_total_sales()));
        holder.price.setText(PriceUtils.getFormatPriceWithPrefix(item.getCoupon_price()));

        // 优惠券
        if (!TextUtils.isEmpty(item.getCoupon_amount())) {
            holder.coupon.setVisibility(View.VISIBLE);
            holder.coupon.setText(item.getCoupon_amount() + "元券");
        } else {
            holder.coupon.setVisibility(View.GONE);
        }
        holder.mTvCommissionRate.setText("预计返" + item.getCommission_fee()+"元");

        // 点击监听
        notifyItemClick(holder.itemView, position);
    }

    /**
     * Counts above 10000 are divided by 10000 with truncation and given the 万 suffix, so "25999"
     * becomes "2万", while "10000" is returned unchanged. Null, empty or non-numeric input shows
     * "0".
     */
    private String formatCount(String count) {
        if (TextUtils.isEmpty(count)) {
            return "0";
        }
        try {
            long value = Long.parseLong(count);
            if (value > 10000) {
                return (value / 10000) + "万";
            }
            return count;
        } catch (NumberFormatException e) {
            return "0";
        }
    }

    public static class ViewHolder extends BaseViewHolder {
        @BindView(R.id.tv_commission_rate)
        TextView mTvCommissionRate;
        @BindView(R.id.iv_image)
        ImageView image;
        @BindView(R.id.tv_title)
        TextView title;
        @BindView(R.id.vertical_split)
        View verticalSplit;
        @BindView(R.id.tv_org_price)
        TextView orgPrice;
        @BindView(R.id.tv_price)
        TextView price;
        @BindView(R.id.tv_sold_count)
        TextView soldCount;
        @BindView(R.id.tv_coupon)
        TextView coupon;

        public ViewHolder(int viewType, View itemView) {
            super(viewType, itemView);
        }
    }
}
