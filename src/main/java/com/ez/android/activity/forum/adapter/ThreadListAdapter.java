/*
 * Binds forum thread items into rows of the list_cell_thread_v2 layout, showing author name and
 * avatar, publish time, title, reply count and up to three thumbnails. createViewHolder inflates
 * the row through getConvertView, and the ViewHolder looks up every child view once.
 * bindViewHolder then fills those cached views for each item. The title colour depends on the
 * application-wide read-ID set from Application. All colours and the row background are fetched
 * from SkinsUtil by resource name on every bind rather than cached.
 */
package com.ez.android.activity.forum.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ez.android.R;
import com.ez.android.base.Application;
import com.ez.android.modeV2.ThreadListItem;
import com.ez.android.skin.SkinsUtil;
import com.ez.android.util.ImageDisplay;
import com.midatia.common.base.ListBaseAdapter;
import com.midatia.common.kit.utils.DateUtil;

public class ThreadListAdapter extends ListBaseAdapter<ThreadListItem, ThreadListAdapter.ViewHolder> {

    @Override
    public void bindViewHolder(int position, ViewHolder holder, int viewType, ThreadListItem item) {
        holder.name.setText(item.getAuthor().getName());
        holder.time.setText(DateUtil.getFormatTime(item.getPublishtime(), true));
        holder.time.setTextColor(SkinsUtil.getColorStateList(holder.time.getContext(), "desc_color"));
        holder.title.setText(item.getTitle());
        // The read set holds string IDs, so the numeric tid is turned into its decimal text first;
        // a tid of 42 matches the entry "42".
        if (Application.getThreadReadIdSet().contains("" + item.getTid())) {
            holder.title.setTextColor(SkinsUtil.getColorStateList(holder.title.getContext(), "desc_color"));
        } else {
            holder.title.setTextColor(SkinsUtil.getColorStateList(holder.title.getContext(), "title_color"));
        }
        holder.replyCount.setText(item.getReplycount() + "回");
        holder.replyCount.setTextColor(SkinsUtil.getColorStateList(holder.replyCount.getContext(), "desc_color"));
        ImageDisplay.display(holder.avatar, item.getAuthor().getAvatar(), true);

        // A null thumbnails object counts as zero. The branches below read getPics() entries 0 up
        // to min(count, 3) - 1, so they trust getCount() rather than the list's own size.
        int thumbCount = item.getThumbnails() != null ? item.getThumbnails().getCount() : 0;
        holder.imgContainer.setVisibility(thumbCount != 0 ? View.VISIBLE : View.GONE);
        // The badge appears only when there are more images than slots. A count of 5 fills three
        // slots and shows "5图". Its text is set even while it is hidden.
        holder.thumbCount.setVisibility(thumbCount > 3 ? View.VISIBLE : View.GONE);
        holder.thumbCount.setText(thumbCount + "图");
        // Each branch sets all three slot visibilities because holders are reused. Without this, a
        // row that once showed a 3-image thread would keep slots 2 and 3 visible for a 1-image
        // thread. At zero no branch runs, and the hidden container covers the slots.
        if (thumbCount == 1) {
            holder.imgCon1.setVisibility(View.VISIBLE);
            holder.imgCon2.setVisibility(View.GONE);
            holder.imgCon3.setVisibility(View.GONE);
            ImageDisplay.display(holder.img1Extra, item.getThumbnails().getPics().get(0));
        } else if (thumbCount == 2) {
            holder.imgCon1.setVisibility(View.VISIBLE);
            holder.imgCon2.setVisibility(View.VISIBLE);
            holder.imgCon3.setVisibility(View.GONE);
            ImageDisplay.display(holder.img1Extra, item.getThumbnails().getPics().get(0));
            ImageDisplay.display(holder.img2Extra, item.getThumbnails().getPics().get(1));
        } else if (thumbCount >= 3) {
            holder.imgCon1.setVisibility(View.VISIBLE);
            holder.imgCon2.setVisibility(View.VISIBLE);
            holder.imgCon3.setVisibility(View.VISIBLE);
            ImageDisplay.display(holder.img1Extra, item.getThumbnails().getPics().get(0));
            ImageDisplay.display(holder.img2Extra, item.getThumbnails().getPics().get(1));
            ImageDisplay.display(holder.img3Extra, item.getThumbnails().getPics().get(2));
        }
        // The background is reapplied on every bind, so a reused row picks up the current skin
        // drawable.
        holder.getRootView().setBackgroundDrawable(SkinsUtil.getDrawable(holder.getRootView().getContext(), "list_item_background"));
    }

    @Override
    public ViewHolder createViewHolder(int viewType, int position, ViewGroup parent) {
        // The viewType is passed through to the base holder unchanged; this adapter does not
        // branch on it.
        return new ViewHolder(getConvertView(parent, R.layout.list_cell_thread_v2), viewType);
    }

    /**
     * Caches the row's child views so the findViewById lookups happen once per inflated row, not
     * once per bind.
     */
    static class ViewHolder extends BaseViewHolder {

        public ImageView avatar;
        public TextView name;
        public TextView time;
        public TextView title;
        public TextView replyCount;
        public TextView thumbCount;
        public View imgContainer;
        public View imgCon1;
        public View imgCon2;
        public View imgCon3;
        public ImageView img1Extra;
        public ImageView img2Extra;
        public ImageView img3Extra;


        public ViewHolder(View root, int viewType) {
            super(root, viewType);

            this.avatar = (ImageView) root.findViewById(R.id.iv_avatar);
            this.name = (TextView) root.findViewById(R.id.tv_name);
            this.time = (TextView) root.findViewById(R.id.tv_time);
            this.title = (TextView) root.findViewById(R.id.tv_title);
            this.replyCount = (TextView) root.findViewById(R.id.tv_reply_count);
            this.thumbCount = (TextView) root.findViewById(R.id.tv_album_count);
            this.imgContainer = root.findViewById(R.id.image_layout1);
            this.imgCon1 = root.findViewById(R.id.img1_layout);
            this.imgCon2 = root.findViewById(R.id.img2_layout);
            this.imgCon3 = root.findViewById(R.id.img3_layout);
            this.img1Extra = (ImageView) root.findViewById(R.id.img1_extra);
            this.img2Extra = (ImageView) root.findViewById(R.id.img2_extra);
            this.img3Extra = (ImageView) root.findViewById(R.id.img3_extra);
        }
    }
}
