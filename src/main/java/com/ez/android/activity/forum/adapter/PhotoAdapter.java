/*
 * Keeps the grid's pictures and a separate list of picked ones. Picks are matched with indexOf and
 * remove, so they rely on Image equality. toggleSelect changes the picks and redraws the grid, and
 * getSelectedPhotos turns the picks into Photo objects by path, in the order they were picked.
 */
package com.ez.android.activity.forum.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.ez.android.R;
import com.ez.android.activity.forum.image.Image;
import com.ez.android.model.Photo;

import java.io.File;
import java.util.ArrayList;

/**
 * Square photo cells of the photo picker grid (three per row), with a tick on the picked ones.
 * The picks keep the order in which they were made.
 */
public class PhotoAdapter extends BaseAdapter {
    private static final int COLUMNS = 3;
    private final int mItemSize;
    private ArrayList<Image> mData = new ArrayList<Image>();
    private final ArrayList<Image> mSelected = new ArrayList<Image>();

    public PhotoAdapter(int screenWidth) {
        // Integer division: a width of 1000 gives 333 px cells, leaving 1 px unused.
        mItemSize = screenWidth / COLUMNS;
    }

    public void setData(ArrayList<Image> data) {
        // Picks are kept, so they can still hold pictures that are not in the new data.
        mData = data;
        notifyDataSetChanged();
    }

    public ArrayList<Image> getSelectedImages() {
        // Returns the live list, so changes by the caller change the adapter's picks.
        return mSelected;
    }

    public ArrayList<Photo> getSelectedPhotos() {
        ArrayList<Photo> photos = new ArrayList<Photo>();
        for (Image image : mSelected) {
            photos.add(new Photo(image.getPath()));
        }
        return photos;
    }

    public int getSelectedCount() {
        return mSelected.size();
    }

    /** Index of the picture at this position among the picks, -1 when it is not picked. */
    public int hasImage(int position) {
        // With picks [B, A], the position holding A gives 1.
        return mSelected.indexOf(mData.get(position));
    }

    public void toggleSelect(int position) {
        Image image = mData.get(position);
        // remove returns true when the picture was already picked; otherwise it is appended, which
        // keeps the pick order and never adds it twice.
        if (!mSelected.remove(image)) {
            mSelected.add(image);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Image getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.grid_cell_photo, null);
            // Only newly inflated cells get the size; reused cells already have it.
            convertView.setLayoutParams(new AbsListView.LayoutParams(mItemSize, mItemSize));
        }
        Image image = mData.get(position);
        ImageView photo = (ImageView) convertView.findViewById(R.id.iv_photo);
        ImageView check = (ImageView) convertView.findViewById(R.id.iv_check);
        // Set on every bind because cells are reused.
        check.setVisibility(hasImage(position) == -1 ? View.GONE : View.VISIBLE);
        // Pictures without a thumbnail path are not loaded.
        if (image.getThumb() != null) {
            Glide.with(parent.getContext()).load(new File(image.getThumb())).into(photo);
        }
        return convertView;
    }
}
