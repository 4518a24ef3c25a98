/*
 * Binds the album directories given at construction, held as given, to list rows. Each row shows
 * the album name, a count formatted through the photo_album_count string, and a cover that Glide
 * loads from file when a cover path exists.
 */
package com.ez.android.activity.forum.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ez.android.R;
import com.ez.android.activity.forum.image.DirectoryEntity;

import java.io.File;
import java.util.ArrayList;

/**
 * Album rows: cover picture, album name and number of pictures.
 */
public class PhotoAlbumAdapter extends BaseAdapter {
    private final ArrayList<DirectoryEntity> mList;

    public PhotoAlbumAdapter(ArrayList<DirectoryEntity> list) {
        mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        // Unlike the row adapters above, an out-of-range position throws
        // IndexOutOfBoundsException.
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.list_cell_photo_album, null);
        }
        DirectoryEntity entity = mList.get(position);
        ImageView cover = (ImageView) convertView.findViewById(R.id.iv_cover);
        TextView name = (TextView) convertView.findViewById(R.id.tv_name);
        TextView count = (TextView) convertView.findViewById(R.id.tv_count);
        name.setText(entity.getName());
        // The count is put into the string resource as a format argument.
        count.setText(parent.getContext().getString(R.string.photo_album_count, entity.getCount()));
        if (entity.getHeadImagePath() != null) {
            // Glide.with ties the load to the context's lifecycle and fills the ImageView
            // asynchronously.
            Glide.with(parent.getContext()).load(new File(entity.getHeadImagePath())).into(cover);
        }
        return convertView;
    }
}
