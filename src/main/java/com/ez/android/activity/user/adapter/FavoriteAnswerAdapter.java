/*
 * Shows favorited answers as rows with the author's avatar and name, the answer's time, the
 * question title and the answer text. The base adapter calls createViewHolder to inflate the row
 * and build a holder. It then calls bindViewHolder with the FavoriteItem at that position. The
 * holder's view fields are matched to layout ids through the @BindView annotations.
 */
package com.ez.android.activity.user.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.ez.android.R;
import com.ez.android.modeV2.FavoriteItem;
import com.ez.android.util.ImageDisplay;
import com.midatia.common.base.ListBaseAdapter;
import com.midatia.common.kit.utils.DateUtil;

public class FavoriteAnswerAdapter extends ListBaseAdapter<FavoriteItem, FavoriteAnswerAdapter.ViewHolder> {

    @Override
    public void bindViewHolder(int position, ViewHolder holder, int viewType, FavoriteItem data) {
        // getUser_info must be non-null for every item, or this line and the next throw. The extra
        // true argument is passed on to ImageDisplay.display for avatars.
        ImageDisplay.display(holder.avatar, data.getUser_info().getAvatar(), true);
        holder.nickname.setText(data.getUser_info().getUsername());
        // getAddtime is scaled by 1000 before formatting. The long literal makes the
        // multiplication run in long arithmetic, so 1500000000 becomes 1500000000000 rather than
        // wrapping.
        holder.time.setText(DateUtil.getFormatTime(data.getAddtime() * 1000L));
        holder.title.setText(data.getTitle());
        holder.content.setText(data.getAnswer_content());
    }

    @Override
    public ViewHolder createViewHolder(int position, int viewType, ViewGroup parent) {
        View view = getConvertView(parent, R.layout.list_cell_favorite_answer);
        return new ViewHolder(view, position);
    }

    class ViewHolder extends BaseViewHolder {

        @BindView(R.id.iv_avatar)
        ImageView avatar;
        @BindView(R.id.tv_title)
        TextView title;
        @BindView(R.id.tv_nickname)
        TextView nickname;
        @BindView(R.id.tv_content)
        TextView content;
        @BindView(R.id.tv_time)
        TextView time;

        public ViewHolder(View itemView, int viewType) {
            super(itemView, viewType);
        }
    }
}
