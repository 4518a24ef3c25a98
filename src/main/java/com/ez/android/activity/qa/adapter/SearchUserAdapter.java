/*
 * Fills user search rows with the username and avatar and sends taps on the row's invite button to
 * an InviteDelegate. The delegate is given at construction; SearchUserActivity passes itself, and
 * its handler hands the user to its presenter.
 */
package com.ez.android.activity.qa.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.ez.android.R;
import com.ez.android.model.User;
import com.ez.android.util.ImageDisplay;
import com.midatia.common.base.ListBaseAdapter;

public class SearchUserAdapter extends ListBaseAdapter<User, SearchUserAdapter.ViewHolder> {
	private InviteDelegate delegate;

	public SearchUserAdapter(InviteDelegate inviteDelegate) {
		delegate = inviteDelegate;
	}

	@Override public void bindViewHolder(int position, ViewHolder holder, int viewType, final User data) {
		holder.nickname.setText(data.getUsername());
		ImageDisplay.display(holder.avatar, data.getAvatar(),true);
		// A new listener is set on every bind, so a reused row invites the user it now shows, not
		// the one it showed before; a null delegate makes the tap do nothing.
		holder.invite.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (delegate != null) {
					delegate.onClickInvite(data);
				}
			}
		});
	}

	@Override public ViewHolder createViewHolder(int viewType, int parent, ViewGroup convertView) {
		return new ViewHolder(this.getConvertView(convertView, R.layout.list_cell_search_user),viewType);
	}

	/**
	 * Receives the user whose invite button was tapped.
	 */
	public interface InviteDelegate {
		void onClickInvite(User user);

	}

	static class ViewHolder extends ListBaseAdapter.BaseViewHolder {

		@BindView(R.id.tv_nickname)
		TextView nickname;
		@BindView(R.id.iv_avatar)
		ImageView avatar;
		@BindView(R.id.tv_invite)
		View invite;

		public ViewHolder(View itemView, int viewType) {
			super(itemView, viewType);
		}
	}
}
