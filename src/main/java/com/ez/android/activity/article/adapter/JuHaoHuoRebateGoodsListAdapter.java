/*
 * Shows rebate goods in a two-column grid. Each cell has an image half the screen wide, a title
 * with a Taobao or Tmall icon, the final price, the coupon price, a shortened monthly sales
 * figure, an optional coupon badge and the estimated rebate. Positions are shifted down by one
 * before they decide the vertical separator and the click position.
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

public class JuHaoHuoRebateGoodsListAdapter extends RecyclerBaseAdapter<JuHaoHuoRebateGoodsListAdapter.ViewHolder, RebateGoods> {

    private int imageHeight;

    public JuHaoHuoRebateGoodsListAdapter() {
        // For example, a 1080px screen where 8dp converts to 24px gives a height of (1080 - 24) /
        // 2 = 528px.
        imageHeight = (int) ((TDevice.getScreenWidth() - TDevice.dpToPixel(8)) / 2);
    }

    @Override
    protected ViewHolder onCreateNormalViewHolder(ViewGroup parent, int viewType) {
        ViewHolder viewHolder = new ViewHolder(viewType, getConvertView(parent, R.layout.list_cell_rebate_goods));
        // The cast requires iv_image in list_cell_rebate_goods to sit in a RelativeLayout.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewHolder.image.getLayoutParams();
        params.height = imageHeight;
        viewHolder.image.setLayoutParams(params);
        return viewHolder;
    }

    @Override
    protected void onBindNormalViewHolder(ViewHolder holder, final int position, final RebateGoods data) {
        // position 1 becomes 0 and is shown without the vertical split, position 2 becomes 1 and
        // is shown with it, and the click reports the shifted value.
        final int realPosition = position - 1;
        ImageDisplay.display(holder.image, data.getPict_url());
        holder.title.setText(data.getTitle());
        holder.verticalSplit.setVisibility(realPosition % 2 == 0 ? View.GONE : View.VISIBLE);
        // Both branches show the same final price. A user type of 0 gets the Taobao icon, and any
        // other value gets the Tmall icon.
        if (data.getUser_type() == 0) {
            holder.orgPrice.setText("" + PriceUtils.getFormatPriceWithPrefix(data.getZk_final_price()));
            holder.title.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_taobao, 0, 0, 0);
        } else {
            holder.orgPrice.setText("" + PriceUtils.getFormatPriceWithPrefix(data.getZk_final_price()));
            holder.title.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_tmall, 0, 0, 0);
        }
        holder.soldCount.setText("月销:" + formatCount("" + data.getVolume()));
        holder.price.setText(PriceUtils.getFormatPriceWithPrefix(data.getCoupon_price()));

        // A null or empty coupon amount hides the badge, so a reused cell does not keep an old
        // coupon.
        if (!TextUtils.isEmpty(data.getCoupon_amount())) {
            holder.coupon.setVisibility(View.VISIBLE);
            holder.coupon.setText(data.getCoupon_amount() + "元券");
        }  else {
            holder.coupon.setVisibility(View.GONE);
        }
        holder.mTvCommissionRate.setText("预计返" + data.getCommission_fee() + "元");
        notifyItemClick(holder.itemView, realPosition);
    }

    /**
     * Empty or non-numeric input yields "0". Values above 10000 are divided by 10000 with
     * truncation and get the 万 suffix, so 25600 becomes "2万". Exactly 10000 is not above the limit
     * and is returned unchanged.
     */
    private String formatCount(String count) {
        if (TextUtils.isEmpty(count)) {
            return "0";
        }
        try {
            long value = Long.parseLong(count);
            if (value > 10000) {
                value = value / 10000;
                return value + "万";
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


        public ViewHolder(int index, View itemView) {
            super(index, itemView);
        }
    }
}
