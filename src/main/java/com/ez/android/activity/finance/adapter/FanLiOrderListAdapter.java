/*
 * List adapter that shows one row per FanLiOrder. createViewHolder inflates list_cell_fanli_order,
 * and bindViewHolder fills it with thumbnail, title, status text, creation time and fee. The
 * numeric status code picks the colours and decides whether the fee is shown.
 */
package com.ez.android.activity.finance.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.ez.android.R;
import com.ez.android.modeV2.FanLiOrder;
import com.ez.android.util.ImageDisplay;
import com.midatia.common.base.ListBaseAdapter;

public class FanLiOrderListAdapter extends ListBaseAdapter<FanLiOrder, FanLiOrderListAdapter.ViewHolder> {

    @Override
    public void bindViewHolder(int position, ViewHolder holder, int itemType, FanLiOrder data) {
        ImageDisplay.display(holder.image, data.getThumb(), false, 0, R.color.lightest_gray);
        holder.title.setText(data.getTitle());
        holder.status.setText(data.getStatus());
        holder.date.setText(data.getCreate_time());
        // The fee is shown after a fixed prefix, just as the model returns it, with no formatting.
        holder.money.setText("返还" + data.getPre_fee());

        // Code 3 paints status and fee green, 13 paints only the status light, and any other code
        // paints both red. For example, code 5 gives red text, while code 13 leaves the fee colour
        // unchanged but hides it below.
        switch (data.getStatus_code()) {
            case 3:
                holder.status.setTextColor(holder.status.getResources().getColor(R.color.main_green));
                holder.money.setTextColor(holder.money.getResources().getColor(R.color.main_green));
                break;
            case 13:
                holder.status.setTextColor(holder.status.getResources().getColor(R.color.text_lightest));
                break;
            default:
                holder.status.setTextColor(holder.status.getResources().getColor(R.color.main_red));
                holder.money.setTextColor(holder.money.getResources().getColor(R.color.main_red));
                break;
        }
        // Visibility is set on every bind, so a row bound earlier to code 13 shows its fee again
        // when bound to any other code.
        holder.money.setVisibility(data.getStatus_code()==13 ? View.GONE : View.VISIBLE);
    }

    @Override
    public ViewHolder createViewHolder(int position, int itemType, ViewGroup parent) {
        View view = getConvertView(parent, R.layout.list_cell_fanli_order);
        return new ViewHolder(view, position);
    }

    public static class ViewHolder extends BaseViewHolder {
        /**
         * These fields are filled by FanLiOrderListAdapter$ViewHolder_ViewBinding.
         */
        @BindView(R.id.iv_image)
        ImageView image;
        @BindView(R.id.tv_title)
        TextView title;
        @BindView(R.id.tv_money)
        TextView money;

        @BindView(R.id.tv_status)
        TextView status;
        @BindView(R.id.tv_date)
        TextView date;

        public ViewHolder(View itemView, int itemType) {
            super(itemView, itemType);
        }
    }
}
