/*
 * Renders a two-level list of circles: each outer row holds a group label and a grid of that
 * group's circles. Each bind builds a nested CircleAdapter for the grid and hands it the current
 * join listener. A tap on a grid cell opens the circle's thread list only once its member count
 * reaches its group number; otherwise it shows a toast. The join button in each cell forwards its
 * circle to the OnOperationListener.
 */
package com.ez.android.activity.forum.adapter;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ez.android.R;
import com.ez.android.activity.ActivityHelper;
import com.ez.android.activity.EventHelper;
import com.ez.android.base.Application;
import com.ez.android.model.Circle;
import com.ez.android.model.Forum;
import com.ez.android.skin.SkinsUtil;
import com.telvitia.common.kit.adapter.ListBaseAdapter;

public class ForumCircleAdapter extends ListBaseAdapter {
	/**
	 * Read at bind time and copied into each new CircleAdapter, so it must be set before rows are
	 * bound; grids already built keep the earlier value.
	 */
	private OnOperationListener mListener;
	public interface OnOperationListener{
		/**
		 * Called with the tapped cell's circle when its join button is pressed.
		 */
		void onJoinClick(Circle item);
	}

	public void setOnOperationListener(final OnOperationListener listener){
		mListener = listener;
	}

	static class ViewHolder{
		GridView gv;
		TextView label;
		ViewHolder(View v){
			gv = (GridView) v.findViewById(R.id.gv_forums);
			label = (TextView) v.findViewById(R.id.tv_label_name);
		}
	}

	@SuppressLint("InflateParams")
	@Override
	protected View getRealView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if(convertView!=null && convertView.getTag() != null){
			holder = (ViewHolder) convertView.getTag();
		}else{
			convertView = getLayoutInflater(parent.getContext()).inflate(R.layout.list_cell_forum_v2_circle, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		}

		final Circle item = (Circle) _data.get(position);
		// A new grid adapter is created on every bind, even for a reused row.
		final CircleAdapter adapter = new CircleAdapter(mListener);
		// The group's children are Circle objects too, as the casts in the click handler and the
		// inner adapter require.
		adapter.setData(item.getList());
		holder.gv.setAdapter(adapter);
		holder.label.setText(item.getName());
        holder.label.setTextColor(SkinsUtil.getColor(parent.getContext(), "title_color"));
		// The click listener is replaced on every bind so it refers to this row's adapter.
		holder.gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Circle item = (Circle) adapter.getItem(position);
				// Membership gate: with 30 members and a group number of 50, the toast names 50
				// and the method returns; at 50 members the circle opens.
				if(item.getMembernum() < item.getGroupnum()){
					Application.showToastShort("支持人数达到"+item.getGroupnum()+"后才能进入圈子");
					return;
				}
				// Converts the circle to a Forum for navigation to its thread list, then logs the
				// event.
				Forum mForum = item.toForum();
				ActivityHelper.goForumThreadsList(parent.getContext(), mForum);
				EventHelper.onEvent(parent.getContext(), "FORUM_QZ_ITEM");
			}
		});
		return convertView;
	}

	/**
	 * Adapter for the grid inside one outer row, with the same holder-in-tag reuse as the outer
	 * list.
	 */
	static class CircleAdapter extends ListBaseAdapter{
		private OnOperationListener mListener;

		public CircleAdapter(OnOperationListener listener){
			mListener = listener;
		}

		static class ViewHolder{
			ImageView icon;
			TextView name;
			TextView count;
			ProgressBar bar;
			Button join;

			ViewHolder(View v){
				icon  = (ImageView) v.findViewById(R.id.iv_icon);
				name = (TextView) v.findViewById(R.id.tv_name);
				count = (TextView) v.findViewById(R.id.tv_num);
				bar = (ProgressBar) v.findViewById(R.id.progress_bar);
				join = (Button) v.findViewById(R.id.btn_join);
			}
		}

		@Override
		protected View getRealView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if(convertView != null && convertView.getTag() != null) {
				holder = (ViewHolder) convertView.getTag();
			}else {
				convertView = getLayoutInflater(parent.getContext()).inflate(R.layout.list_cell_forum_circle_grid, null);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			}

			final Circle item = (Circle) _data.get(position);
			// Glide loads the circle's icon into the cell's image view.
			Glide.with(holder.icon.getContext()).load(item.getIcon()).into(holder.icon);
			holder.name.setText(item.getName());
			// The max is set before the progress so the member count is not clipped by an earlier
			// max; for example, 30 members of 50 fills 60% and shows "30/50".
			holder.bar.setMax(item.getGroupnum());
			holder.bar.setProgress(item.getMembernum());
			holder.bar.invalidate();
			holder.count.setText(item.getMembernum()+"/"+item.getGroupnum());
            holder.name.setTextColor(SkinsUtil.getColor(parent.getContext(), "title_color"));
            holder.count.setTextColor(SkinsUtil.getColor(parent.getContext(), "title_color"));
			// Rebound each time to capture this cell's circle; with no listener set, the tap does
			// nothing.
			holder.join.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(mListener != null){
						mListener.onJoinClick(item);
					}
				}
			});
			return convertView;
		}
	}
}
