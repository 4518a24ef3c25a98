/*
 * Backs the quality RecyclerView: each row shows one PlayerVideoInfo's display name. One click
 * listener shared by all rows turns a tap into a list position through the tag stored on the row
 * view. setData replaces the whole list, and the caller must call notifyDataSetChanged itself, as
 * QualityListView does.
 */
package com.youku.player2.plugin.changequality;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.youku.oneplayer.core.R;
import com.youku.player2.videoinfo.PlayerVideoInfo;

import java.util.List;

// list view adapter
public class QualityAdapter extends RecyclerView.Adapter<QualityAdapter.MyViewHolder> implements View.OnClickListener {
    private Context mContext = null ;
    private List<PlayerVideoInfo> mList = null;
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;
    private LayoutInflater inflater;


    public QualityAdapter(Context context) {
        mContext = context;
        inflater = LayoutInflater.from(mContext);
    }

    public void setData(List<PlayerVideoInfo> data) {
        this.mList = data;
    }

    /**
     * Returns null when no data has been set; an index outside the list still throws from
     * List.get.
     */
    public PlayerVideoInfo getItem(int index) {
        if (mList != null)
            return mList.get(index);
        else
            return null;
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyViewHolder holder = new MyViewHolder(inflater.inflate(R.layout.full_func_language_quality_item, parent, false));
        // The adapter itself is the listener for every row; onClick tells rows apart only by the
        // tag set during binding.
        holder.itemView.setOnClickListener(this);
        return holder;

    }

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(v, (int) v.getTag());
        }
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        if (mList != null) {
            PlayerVideoInfo videoInfo = mList.get(position);
            holder.item_txt.setText(videoInfo.getDisplayName());
            // The position is stored on the row for onClick; rebinding a recycled holder
            // overwrites it with the new position.
            holder.itemView.setTag(position);
        }
    }

    @Override
    public int getItemCount() {
        // Zero rows when setData has not been called or was given null.
        return mList != null ? mList.size() : 0;
    }

    // item click listener
    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }

    // view holder
    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView item_txt = null;

        public MyViewHolder(View itemView) {
            super(itemView);
            item_txt = (TextView) itemView.findViewById(R.id.title) ;
        }
    }
}
