/*
 * Builds forum thread rows on the list_cell_thread_v2 layout with a convertView and tag-held
 * ViewHolder reuse scheme. Each row shows author name and a circular avatar, publish time, title,
 * comment count and up to three thumbnails. Images are loaded with Glide, either directly or
 * through showImage. Title colour depends on whether the thread ID is in mReadedIds, which
 * setReadedIds replaces.
 */
package com.ez.android.activity.forum.adapter;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ez.android.R;
import com.ez.android.base.Application;
import com.ez.android.skin.SkinsUtil;
import com.telvitia.common.kit.adapter.ListBaseAdapter;
import com.telvitia.common.kit.util.DateUtil;

import java.util.HashSet;
import java.util.Set;

public class ThreadsAdapterV2 extends ListBaseAdapter {

    /**
     * Starts empty, so all titles are drawn as unread until a set is supplied.
     */
    private Set<String> mReadedIds = new HashSet<>();

    private int readColor = Application.context().getResources().getColor(R.color.desc_color);
    private int unreadColor = Application.context().getResources().getColor(R.color.title_color);

    @SuppressLint("InflateParams")
    @Override
    protected View getRealView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        View itemView;
        // have cache
        if (convertView != null && convertView.getTag() != null) {
            itemView = convertView;
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_cell_thread_v2, null);
            viewHolder = new ViewHolder(itemView);
            itemView.setTag(viewHolder);
        }
        // The cast assumes every entry in the base adapter's _data is a model Thread.
        com.ez.android.model.Thread thread = (com.ez.android.model.Thread) _data.get(position);
        viewHolder.name.setText(thread.getUser().getUserName());
        viewHolder.time.setText(DateUtil.getFormatTime(thread.getPublishTime()));
        viewHolder.time.setTextColor(SkinsUtil.getColorStateList(parent.getContext(), "desc_color"));
        viewHolder.title.setText(thread.getTitle());

        // IDs are matched as decimal strings, so ID 42 must be stored as "42".
        if (mReadedIds.contains("" + thread.getId())) {
            viewHolder.title.setTextColor(SkinsUtil.getColorStateList(parent.getContext(), "desc_color"));
        } else {
            viewHolder.title.setTextColor(SkinsUtil.getColorStateList(parent.getContext(), "title_color"));
        }
        viewHolder.replyCount.setText(thread.getCommentCount() + "回");
        viewHolder.replyCount.setTextColor(SkinsUtil.getColorStateList(parent.getContext(), "desc_color"));

        // centerCrop followed by circleCrop fills the square first and then trims it to a circle.
        // Loading into the same view replaces the request a recycled row had started.
        Glide.with(viewHolder.avatar.getContext())
                .load(thread.getUser().getAvatar())
                .apply(RequestOptions.centerCropTransform().circleCrop())
                .into(viewHolder.avatar);

        // Slot layout follows the size of the getThumbs() list, which must not be null here. The
        // badge uses getThumbCount() instead. With three URLs and getThumbCount() of 7, three
        // slots are filled and the badge reads "7图".
        int thumbCount = thread.getThumbs().size();
        viewHolder.imgContainer.setVisibility(thumbCount != 0 ? View.VISIBLE : View.GONE);
        // The badge is shown only when the reported total exceeds the three available slots.
        viewHolder.thumbCount.setVisibility(thread.getThumbCount() > 3 ? View.VISIBLE : View.GONE);
        viewHolder.thumbCount.setText(thread.getThumbCount() + "图");
        // Every branch sets all three slot visibilities so a recycled row never keeps slots from
        // an earlier thread. A count of zero skips all branches because the container is already
        // GONE.
        if (thumbCount == 1) {
            viewHolder.imgCon1.setVisibility(View.VISIBLE);
            viewHolder.imgCon2.setVisibility(View.GONE);
            viewHolder.imgCon3.setVisibility(View.GONE);
            // Thumbnail entries are URL strings and are parsed into Uri objects before loading.
            showImage(viewHolder.img1Extra, Uri.parse(thread.getThumbs().get(0)));
        } else if (thumbCount == 2) {
            viewHolder.imgCon1.setVisibility(View.VISIBLE);
            viewHolder.imgCon2.setVisibility(View.VISIBLE);
            viewHolder.imgCon3.setVisibility(View.GONE);
            showImage(viewHolder.img1Extra, Uri.parse(thread.getThumbs().get(0)));
            showImage(viewHolder.img2Extra, Uri.parse(thread.getThumbs().get(1)));
        } else if (thumbCount >= 3) {
            viewHolder.imgCon1.setVisibility(View.VISIBLE);
            viewHolder.imgCon2.setVisibility(View.VISIBLE);
            viewHolder.imgCon3.setVisibility(View.VISIBLE);
            showImage(viewHolder.img1Extra, Uri.parse(thread.getThumbs().get(0)));
            showImage(viewHolder.img2Extra, Uri.parse(thread.getThumbs().get(1)));
            showImage(viewHolder.img3Extra, Uri.parse(thread.getThumbs().get(2)));
        }
        // The skin background is fetched on every bind rather than once per row.
        itemView.setBackgroundDrawable(SkinsUtil.getDrawable(parent.getContext(), "list_item_background"));
        return itemView;
    }

    /**
     * Glide is bound to the view's own context. The load goes straight into the view with no extra
     * options, unlike the avatar.
     */
    private void showImage(ImageView imageView, Uri uri) {
        Glide.with(imageView.getContext())
                .load(uri)
                .into(imageView);
    }

    public static class ViewHolder {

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
        public ImageView img2, img1, img3;

        public ViewHolder(View root) {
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

    /**
     * Stores the caller's set reference without copying it. Changes the caller makes afterward
     * apply when rows next bind.
     */
    public void setReadedIds(Set<String> set) {
        mReadedIds = set;
    }
}
