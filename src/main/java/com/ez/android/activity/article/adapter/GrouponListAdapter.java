/*
 * Shows group-buy articles in a two-column RecyclerView list. Each cell has a thumbnail, title,
 * group price, struck-through original price and discount. The column is taken from the parity of
 * the position, and the horizontal padding is split so that the gap between columns matches the
 * outer margin.
 */
package com.ez.android.activity.article.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.ez.android.R;
import com.ez.android.modeV2.GrouponArticle;
import com.ez.android.util.ImageDisplay;
import com.ez.android.util.PriceUtils;
import com.midatia.common.base.RecyclerBaseAdapter;
import com.midatia.common.kit.utils.TDevice;

public class GrouponListAdapter extends RecyclerBaseAdapter<GrouponListAdapter.ViewHolder, GrouponArticle> {

    /**
     * Spacing of 8dp in pixels, reused for the top and outer padding and halved for each column's
     * inner side.
     */
    private final int padding;

    public GrouponListAdapter() {
        //列表项之间的间距
        padding = (int) TDevice.dpToPixel(8);
    }

    @Override
    protected BaseViewHolder onCreateHeaderViewHolder(ViewGroup parent, View view, int viewType) {
        return super.onCreateHeaderViewHolder(parent, view, viewType);
    }

    @Override
    protected int getDisplayItemViewType(int position) {
        return super.getDisplayItemViewType(position);
    }

    @Override
    protected ViewHolder onCreateNormalViewHolder(ViewGroup parent, int viewType) {
        ViewHolder viewHolder = new ViewHolder(viewType, getConvertView(parent, R.layout.list_cell_groupon));
        // The picture height is fixed at creation to half the screen width; for example, a 1080px
        // screen gives 540px.
        RelativeLayout.LayoutParams picLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                (int) (TDevice.getScreenWidth() / 2.0f));
        viewHolder.pic.setLayoutParams(picLp);
        //原价中间加线
        TDevice.addMiddleLine(viewHolder.orgPrice);
        return viewHolder;
    }

    @Override
    protected void onBindNormalViewHolder(ViewHolder holder, final int position, final GrouponArticle article) {
        ImageDisplay.display(holder.pic, article.getUsefulThumb());
        holder.title.setText(article.getTitle());
        // getGoods() must be non-null here, since the prices and discount are all read from it.
        holder.price.setText(PriceUtils.getFormatPriceWithPrefix(article.getGoods().getGrouponprice()));
        holder.orgPrice.setText(PriceUtils.getFormatPriceWithPrefix(article.getGoods().getOriginprice()));
        holder.zk.setText(article.getGoods().getDiscount());

        //根据列表下标来决定左右边距
        if (position % 2 == 0) {
            //左边的item
            holder.root.setPadding(padding, padding, padding / 2, 0);
        } else {
            //右边的item
            holder.root.setPadding(padding / 2, padding, padding, 0);
        }

        // Hands the item view and its position to the base adapter's click handling.
        notifyItemClick(holder.itemView, position);
    }


    static class ViewHolder extends RecyclerBaseAdapter.BaseViewHolder {

        @BindView(R.id.iv_pic)
        ImageView pic;

        @BindView(R.id.tv_title)
        TextView title;

        @BindView(R.id.tv_price)
        TextView price;

        @BindView(R.id.tv_org_price)
        TextView orgPrice;

        @BindView(R.id.tv_zk)
        TextView zk;

        @BindView(R.id.item_container)
        View root;



        public ViewHolder(int index, View itemView) {
            super(index, itemView);
        }
    }
}
