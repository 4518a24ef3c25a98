/*
 * RecyclerView adapter for a user page that shows a profile header followed by the user's threads.
 * setProfile stores the profile and resets the list to hold only that profile at position 0. While
 * a profile is stored, getDisplayItemViewType reports position 0 as the header type. The header is
 * built from the profile-info layout and filled from the stored profile, while every other
 * position is bound as a thread row from the item list. Because setProfile clears the list, thread
 * items have to be added after calling it.
 */
package com.ez.android.activity.user.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.ez.android.R;
import com.ez.android.modeV2.IUserProfile;
import com.ez.android.modeV2.UserProfile;
import com.ez.android.util.ImageDisplay;
import com.midatia.common.base.RecyclerBaseAdapter;

public class UserThreadAdapterV2 extends RecyclerBaseAdapter<UserThreadAdapterV2.BaseHolder,
        IUserProfile> {

    /**
     * This type is returned for position 0 only while mProfile is set; every other position uses
     * the base class's type.
     */
    private static final int TYPE_HEADER = 111;
    /**
     * The header is filled from this field rather than from the item at position 0, although
     * setProfile puts the same object in both places.
     */
    private UserProfile mProfile;

    public void setProfile(UserProfile profile) {
        mProfile = profile;
        // Clearing drops any thread rows, so after a profile change the list holds only the header
        // until threads are added again.
        clear();
        addItem(0, profile);
        notifyDataSetChanged();
    }

    @Override
    protected int getDisplayItemViewType(int position) {
        if(position == 0 && mProfile != null) {
            return TYPE_HEADER;
        }
        return super.getDisplayItemViewType(position);
    }

    @Override
    protected BaseHolder onCreateNormalViewHolder(ViewGroup parent, int viewType) {
        if(viewType == TYPE_HEADER) {
            return new HeaderViewHolder(getConvertView(parent, R.layout
                    .list_header_user_page_info));
        }

        // Every type other than the header gets the simple text row, and the type is passed on to
        // the holder.
        return new ViewHolder(viewType, getConvertView(parent, R.layout.list_cell_simple_text));
    }

    @Override
    protected void onBindNormalViewHolder(BaseHolder holder, int position, IUserProfile item) {
        if(holder instanceof HeaderViewHolder) {
            HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
            headerViewHolder.mTvName.setText(mProfile.getUsername());
            // A birthday that is blank after trimming is shown as the fixed placeholder text
            // instead.
            headerViewHolder.mTvBirthday.setText(TextUtils.isEmpty(mProfile.getBirthday().trim
                    ()) ? "" +
                    "保密" : mProfile.getBirthday());
            headerViewHolder.mTvPoint.setText("积分：" + mProfile.getCredits());
            headerViewHolder.mTvGender.setText(mProfile.getGenderStr());
            ImageDisplay.display(headerViewHolder.mIvAvatar, mProfile.getAvatar(), true);
            // The count comes from the profile's count object. For example, 12 threads produce
            // "发表帖子(共12条)".
            headerViewHolder.mTvTheadCount.setText(String.format("发表帖子(共%d条)", mProfile != null ? mProfile.getCount().getThreads() : 0));
            // The empty hint shows only when the header is the only item. A data size of 1 means
            // no threads; a size of 3 means two threads, and the hint hides.
            headerViewHolder.mTvEmpty.setVisibility(getDataSize() > 1 ? View.GONE : View.VISIBLE);
        } else {
            // Items other than the header are expected to be modeV2.Thread, and this cast throws
            // for any other IUserProfile.
            com.ez.android.modeV2.Thread tm = (com.ez.android.modeV2.Thread) item;
            ViewHolder viewHolder = (ViewHolder) holder;
            viewHolder.title.setText(tm.getTitle());
            viewHolder.name.setText(tm.getName());
            // A thread with no name hides the second line instead of leaving an empty gap.
            viewHolder.name.setVisibility(TextUtils.isEmpty(tm.getName()) ? View.GONE : View.VISIBLE);
            notifyItemClick(viewHolder.itemView, position);
        }
    }

    /**
     * Holder for the profile header. All of its views are looked up once, here in the constructor.
     */
    static class HeaderViewHolder extends BaseHolder {

        private View mLyGender, mLyBirthday, mLyLocation;
        private TextView mTvGenderLb, mTvBirthdayLb, mTvLocationLb;
        private ImageView mIvAvatar;
        private TextView mTvName, mTvPoint, mTvLocation, mTvGender, mTvBirthday, mTvTheadCount;
        private View mTvEmpty;
        public HeaderViewHolder(View itemView) {
            super(TYPE_HEADER, itemView);
            mLyGender = itemView.findViewById(R.id.ly_gender);
            mLyBirthday = itemView.findViewById(R.id.ly_birthday);
            mLyLocation = itemView.findViewById(R.id.ly_location);

            mTvGenderLb = itemView.findViewById(R.id.tv_gender_lb);
            mTvBirthdayLb = itemView.findViewById(R.id.tv_birthday_lb);
            mTvLocationLb = itemView.findViewById(R.id.tv_location_lb);

            mIvAvatar = itemView.findViewById(R.id.iv_avatar);

            mTvName = itemView.findViewById(R.id.tv_name);

            mTvPoint = itemView.findViewById(R.id.tv_points);
            mTvLocation = itemView.findViewById(R.id.tv_location);
            mTvGender = itemView.findViewById(R.id.tv_gender);
            mTvBirthday = itemView.findViewById(R.id.tv_birthday);
            mTvTheadCount = itemView.findViewById(R.id.tv_threads_count);
            mTvEmpty = itemView.findViewById(R.id.tv_empty);

            mTvName.setText("");
        }
    }

    /**
     * The title and name fields are filled by the binding class from the ids named in these
     * annotations.
     */
    static class ViewHolder extends BaseHolder {
        @BindView(R.id.tv_text)
        TextView title;
        @BindView(R.id.tv_desc)
        TextView name;

        public ViewHolder(int viewType, View itemView) {
            super(viewType, itemView);
        }
    }

    /**
     * A common holder type, so the adapter's generic parameter covers both header and thread rows.
     */
    static class BaseHolder extends BaseViewHolder {
        public BaseHolder(int viewType, View itemView) {
            super(viewType, itemView);
        }
    }
}
