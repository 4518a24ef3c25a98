/*
 * Supplies the cells of one page's face grid. It copies the drawable ids from FaceBoardConfig's
 * map in insertion order, so index i here matches face code i in the config. Each cell shows the
 * id at page × 23 + position, the last cell shows the delete icon, and cells past the last face
 * stay empty. Every cell's height is set to a quarter of the height of the grid's parent.
 */
package com.ez.android.activity.widget.face;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ez.android.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FaceGridAdapter extends BaseAdapter {
	
	public static class ViewHolder {

		ImageView faceIV;
	}
	
	private LayoutInflater mInflater;

	/**
	 * Fixed at construction; selects which 23-face slice this adapter shows.
	 */
	private int mCurrentPage = 0;

	/**
	 * Holds every face's drawable id, not just this page's; getView offsets into it.
	 */
	private List mFaceList = new ArrayList();

	private Map mFaceMap;

	public FaceGridAdapter(Context context, int currentPage) {

		mInflater = LayoutInflater.from(context);
		mCurrentPage = currentPage;
		mFaceMap = FaceBoardConfig.getFaceMap();
		initData();
	}

	
	private void initData() {

		for (Map.Entry entry : (Set<Map.Entry>) mFaceMap.entrySet()) {
			mFaceList.add(entry.getValue());
		}
	}

	@Override
	public int getCount() {

		// Always 24 cells, 23 face slots plus delete, so a partly filled last page keeps its
		// delete key in the same place.
		return FaceBoardConfig.MAX_FACE_NUM_PRE_PAGE + 1;
	}

	@Override
	public Object getItem(int position) {

		return mFaceList.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.ahlib_face_item, null, false);
			viewHolder.faceIV = (ImageView) convertView
					.findViewById(R.id.face_iv);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Recycled views may still carry an old image, so every branch below sets the image
		// explicitly.
		if (position == FaceBoardConfig.MAX_FACE_NUM_PRE_PAGE) {
			viewHolder.faceIV
					.setImageResource(R.drawable.ahlib_face_del_selector);
			viewHolder.faceIV.setBackgroundDrawable(null);

		} else {
			int totalIndex = position
					+ mCurrentPage * FaceBoardConfig.MAX_FACE_NUM_PRE_PAGE;
			if (totalIndex < FaceBoardConfig.getTotalFaceNum()) {
				int faceValue = (Integer) mFaceList.get(totalIndex);
				viewHolder.faceIV.setImageResource(faceValue);

			} else {
				// 超出表情总数的位置显示为空
				viewHolder.faceIV.setImageDrawable(null);
				viewHolder.faceIV.setBackgroundDrawable(null);
			}
		}
		makeItemFitParentHeight(parent, convertView);
		return convertView;
	}

	private void makeItemFitParentHeight(ViewGroup parent, View container) {

		// 每个Item高度为父布局高度的1/ROWS_NUM
		double rowNumD = FaceBoardConfig.ROWS_NUM;
		ViewParent nearestParent = parent.getParent();
		int gridParentHeight = ((ViewGroup) nearestParent).getHeight();
		// With a 400 px parent and 4 rows, each item gets 100 px. Before layout the height is 0,
		// and the item keeps its inflated size.
		int widthItemHeight = (int) (gridParentHeight * 1.0 / rowNumD);
		if (widthItemHeight > 0) {
			ViewGroup.LayoutParams fl = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, widthItemHeight);
			container.setLayoutParams(fl);
		}
	}
}
