/*
 * Shows a horizontal strip of reply images backed by a list of PublishEntity. The constructor
 * stores the caller's list itself, so add and remove calls change that list directly. Image rows
 * show the small image once it exists, or else load the full path and start compression. Tapping a
 * compressed image opens a preview for result with request 2002. onActivityResult writes the
 * returned image data back into the entry that was tapped and stored in editPosition. Removing the
 * last entry notifies an AdapterDataListener.
 */
package com.ez.android.activity.forum.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.ez.android.R;
import com.ez.android.activity.forum.bean.PublishEntity;
import com.ez.android.activity.forum.recyclerViewHelper.ItemTouchHelperAdapter;
import com.ez.android.activity.forum.recyclerViewHelper.ItemTouchHelperViewHolder;
import com.ez.android.activity.forum.utils.ImageHandleUtil;
import com.ez.android.base.Application;
import com.telvitia.common.kit.log.TLog;
import com.telvitia.common.ui.slideback.IntentUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ReplyTopicImageAdapter extends RecyclerView.Adapter implements ItemTouchHelperAdapter {
	private static final String TAG="ReplyTopicImageAdapter";
	private List<PublishEntity> list;
	private Activity mActivity;
	private OnRecyclerViewListener onRecyclerViewListener;
	/**
	 * Starts at -1 and is only exposed through getSelectedPos.
	 */
	private int mSelectedPos=-1;
	/**
	 * Index of the row whose image was last tapped, stored so onActivityResult knows which entry
	 * to update; it stays -1 until the first such tap.
	 */
	private int editPosition=-1;
	/**
	 * Overwritten on every bind with the bound entry's small-image path.
	 */
	private String imagesmallPath="";
	private AdapterDataListener mDataListener;
	public ReplyTopicImageAdapter(Activity mActivity,List<PublishEntity> list){
		this.mActivity = mActivity;
		this.list=list;
	}
	private ArrayList tmpImages = new ArrayList() ;
	public void addList(int position,PublishEntity entity ){
		list.add(position,entity);
		notifyDataSetChanged();
	}
	public void addList(PublishEntity entity){
		list.add(entity);
		notifyDataSetChanged();
	}
	/**
	 * Clears the held list and copies the new entries into it, so the adapter keeps the same list
	 * object.
	 */
	public void addList(List<PublishEntity> list){
		this.list.clear();
		this.list.addAll(list);
		notifyDataSetChanged();
	}
	public PublishEntity getItem(int position){
		return list.get(position);
	}
	@Override
	public int getItemCount() {
		return list.size();
	}
	@Override
	public long getItemId(int position) {
		// Uses the default item id, so rows have no stable ids.
		return super.getItemId(position);
	}

	public List<PublishEntity> getList() {
		return list;
	}
	public int getSelectedPos() {
		return mSelectedPos;
	}
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		if (resultCode == Activity.RESULT_OK) {
			// 2002 is the request code passed to startPreviewActivityForResult in the image click
			// handler. The returned width and height default to 0 if absent, returnUrl is cleared,
			// and only the edited row is refreshed.
			if (requestCode == 2002) {
					String url = intent.getStringExtra("url");
					int width = intent.getIntExtra("urlWidth",0);
					int height = intent.getIntExtra("urlHeight",0);
					String smallUrl=intent.getStringExtra("smallUrl");
					list.get(editPosition).setImage(url);
					list.get(editPosition).setReturnUrl("");
					list.get(editPosition).setHeight(height);
					list.get(editPosition).setWidth(width);
					list.get(editPosition).setSmallImg(smallUrl);
					notifyItemChanged(editPosition);
			}
		}
	}
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		 // Every holder this adapter creates is an ItemViewHolder, so this cast matches
		 // onCreateViewHolder.
		 onBindViewHolder((ItemViewHolder)holder,position);
	}
	public void onBindViewHolder(final ItemViewHolder holder, final int position) {
		// Bind-time position, handed to OnRecyclerViewListener callbacks. Click handlers that
		// change data read getAdapterPosition instead.
		holder.position=position;
		final PublishEntity entity=list.get(position);
		holder.entity=entity;
		// Holders are recycled, so the delete icon and progress bar are reset on every bind before
		// the type-specific state is applied.
		holder.del.setVisibility(View.VISIBLE);
		holder.pgb.setVisibility(View.GONE);
		imagesmallPath=entity.getSmallImg();
		// Only type 1 entries load an image and replace the photo click listener; other types keep
		// the listener set in the holder constructor.
		if(entity.getType()== 1){
			// The spinner stays visible while the entry has no full image path.
			if(TextUtils.isEmpty(entity.getImage())){
				holder.pgb.setVisibility(View.VISIBLE);
			}
			holder.photo.setVisibility(View.VISIBLE);
			String imagebigPath=entity.getImage();
			TLog.log("hh","position:"+position+" "+entity.toString());
			TLog.log("zq","position="+position+";;imagesmallPath="+imagesmallPath+";;imagebigPath="+imagebigPath);
			// With no small image, the full path is loaded, and compression is started only when
			// compressedStatus is 0. With a small image present, the entry is marked
			// compressedStatus 2 and the small image is shown.
			if(TextUtils.isEmpty(imagesmallPath)) {
				if (!TextUtils.isEmpty(imagebigPath)) {
					Glide.with(holder.photo.getContext()).load(imagebigPath)
							.into( holder.photo);


					if(entity.compressedStatus==0){
						ImageHandleUtil.setImagePathForPublish(imagebigPath,entity.getRotateCount(),90,position,entity);
					}
				}
			}else{
				entity.compressedStatus=2;
				Glide.with(holder.photo.getContext()).load(imagesmallPath)
						.into( holder.photo);
			}
			holder.photo.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					TLog.log("zq","smallImg= " +entity.getSmallImg()+ "  entity.compressedStatus= "+entity.compressedStatus);
					// Only compressedStatus 2 opens the preview; otherwise a toast is shown. The
					// row's current adapter position is stored before launching.
					if(entity.compressedStatus== 2){
						editPosition=holder.getAdapterPosition();
						Intent it = new Intent();
						it.setAction("com.autohome.main.club.pic.rotate");
						it.putExtra("url",entity.getImage());
						it.putExtra("smallUrl", entity.getSmallImg());
						it.putExtra("returnUrl", entity.getReturnUrl());
						IntentUtils.startPreviewActivityForResult(mActivity,it,2002);
					}else{
						Application.showToastShort("压缩中…请稍后再试");
					}
				}
			});}

		// Returning false leaves the touch unconsumed, so click handling still runs.
		holder.photo.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
		holder.del.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// ListView.INVALID_POSITION and RecyclerView.NO_POSITION are both -1, so this
				// skips holders already detached from the data.
				if(holder.getAdapterPosition()!=ListView.INVALID_POSITION){
					holder.photo.setImageDrawable(null);
					TLog.log("AUTOHOME","DEL--editPosition= "+holder.position);
					remove(holder);
				}

			}
		});
	}
	@Override
	public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ahlib_reply_topic_image_item, parent, false);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		view.setLayoutParams(params);
		return new ItemViewHolder(view);
	}
	@Override
	public void onItemDismiss(int position) {
		list.remove(position);
		notifyItemRemoved(position);
	}
	@Override
	public void onItemMove(int fromPosition, int toPosition) {
		Collections.swap(list, fromPosition, toPosition);
		notifyItemMoved(fromPosition, toPosition);
	}
	/**
	 * Removes by entity, not by index. hasNoData fires before the removal is notified, and the
	 * notify uses the holder's adapter position, which doesn't change until the adapter is
	 * notified.
	 */
	public void remove(ItemViewHolder holder) {
		TLog.log("AUTOHOME","position="+holder.getAdapterPosition());
		list.remove(holder.entity);
		if(list.size()==0){
			if(mDataListener!=null){
				mDataListener.hasNoData();
			}
		}
		notifyItemRemoved(holder.getAdapterPosition());
	}
	public void setDataListener(AdapterDataListener mDataListener) {
		this.mDataListener = mDataListener;
	}
	public void setOnRecyclerViewListener(OnRecyclerViewListener onRecyclerViewListener) {
		this.onRecyclerViewListener = onRecyclerViewListener;
	}
	public interface AdapterDataListener{
		void hasNoData();
	}
	/**
	 * The constructor wires the delete and photo views to this holder's onClick. onBindViewHolder
	 * always replaces the delete listener, and replaces the photo listener for type 1 entries.
	 */
	class ItemViewHolder extends RecyclerView.ViewHolder implements ItemTouchHelperViewHolder, View.OnClickListener, View.OnLongClickListener {
		public RelativeLayout layoutImage;
		public ImageView selected;
		public ImageView photo;
		public ImageView del;
		public ProgressBar pgb;
		public int position;
		public PublishEntity entity;
		public ItemViewHolder(View view) {
			super(view);
			layoutImage = (RelativeLayout) view.findViewById(R.id.layout_image);
			selected = (ImageView) view.findViewById(R.id.img_selected);
			photo = (ImageView) view.findViewById(R.id.img_photo);
			del = (ImageView) view.findViewById(R.id.img_del);
			pgb = (ProgressBar)view.findViewById(R.id.pgb);
			del.setOnClickListener(this);
			photo.setOnClickListener(this);
		}
		@Override
		public void onClick(View v) {
			if (onRecyclerViewListener != null) {
				onRecyclerViewListener.onItemClick(v, position);
			}
		}
		@Override
		public void onItemClear() {
			selected.setVisibility(View.GONE);
		}
		@Override
		public void onItemSelected() {
			selected.setVisibility(View.VISIBLE);
		}
		@Override
		public boolean onLongClick(View v) {
			if (onRecyclerViewListener != null) {
				return onRecyclerViewListener.onItemLongClick(v, position);
			}
			return false;
		}
	}
	public interface OnRecyclerViewListener {
		void onItemClick(View v, int position);
		boolean onItemLongClick(View v, int position);
	}

	/**
	 * Always returns false.
	 */
	public boolean isAddImageItem() {
		return false;
	}
}
