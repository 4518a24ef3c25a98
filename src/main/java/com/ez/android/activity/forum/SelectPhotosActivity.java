/*
 * Shows the device's images in a grid and lets the user pick up to ten of them, either from one
 * album bucket or from all external images. init reads the album id and name from the intent,
 * shows a loading state and starts loader 0. onCreateLoader queries image file paths, newest
 * first, and onLoadFinished fills the PhotoAdapter. Taps toggle selection in the adapter and
 * relabel the OK button with the count. OK measures each selected image and returns the list as
 * the activity result, while preview opens ImagePreviewActivity with the selected photos.
 */
package com.ez.android.activity.forum;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.ez.android.R;
import com.ez.android.activity.forum.adapter.PhotoAdapter;
import com.ez.android.activity.forum.image.Image;
import com.ez.android.activity.image.ImagePreviewActivity;
import com.ez.android.activity.widget.AHErrorLayout;
import com.ez.android.base.Application;
import com.ez.android.base.MBaseActivity;
import com.ez.android.model.Photo;
import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;
import com.hannesdorfmann.mosby.mvp.MvpPresenter;
import com.telvitia.common.kit.util.TDevice;

import java.util.ArrayList;

public class SelectPhotosActivity extends MBaseActivity implements LoaderManager.LoaderCallbacks<Cursor>, AdapterView.OnItemClickListener, View.OnClickListener {
    /**
     * Int intent extra naming the media bucket to list; when it is absent, mDirId becomes -1 and
     * the query lists every external image.
     */
    public static final String ARG_DIR_ID = "DIR_ID";
    public static final String ARG_DIR_NAME = "DIR_NAME";
    public static final String ARG_PHOTO_LIST = "PHOTO_LIST";
    /**
     * Result extra key under which the selected Image list is returned to the caller.
     */
    public static final String SELECTED_IMAGES = "bundle_key_selected_images";
    /**
     * Enforced only in onItemClick, and only when adding a new selection.
     */
    private static final int MAX_SELECTED_COUNT = 10;
    private View mBottom;
    private View mRoot;
    private int mDirId;
    private PhotoAdapter mAdapter;
    private AHErrorLayout mErrorLayout;
    private GridView mGridView;
    private TextView mBtnOK;

    private View line;

    @NonNull
    @Override
    public MvpPresenter createPresenter() {
        return new MvpBasePresenter<>();
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        final String albumName = getIntent().getStringExtra(ARG_DIR_NAME);
        setActionBarTitle(albumName);

        mRoot = findViewById(R.id.root);
        mBottom = findViewById(R.id.bottom);
        line = findViewById(R.id.line);
        mDirId = getIntent().getIntExtra(ARG_DIR_ID, -1);

        mErrorLayout = (AHErrorLayout) findViewById(R.id.error_layout);
        mGridView = (GridView) findViewById(R.id.gridview);
        mGridView.setOnItemClickListener(this);

        // The adapter receives the screen width, cast to an int.
        mAdapter = new PhotoAdapter((int) TDevice.getScreenWidth());
        mGridView.setAdapter(mAdapter);

        findViewById(R.id.btn_preview).setOnClickListener(this);

        mBtnOK = (TextView) findViewById(R.id.btn_ok);
        mBtnOK.setOnClickListener(this);

        // 显示加载中状态
        mErrorLayout.setErrorType(AHErrorLayout.NETWORK_LOADING);
        // With the support LoaderManager, a loader that already exists under id 0 is reused rather
        // than restarted.
        getSupportLoaderManager().initLoader(0, null, this);// 加载数据
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_preview) {
            //打开预览相册
            ArrayList<Photo> photos = mAdapter.getSelectedPhotos();
            // When nothing is selected, the preview button does nothing.
            if (photos != null && photos.size() > 0) {
                Intent intent = new Intent(this, ImagePreviewActivity.class);
                intent.putExtra("bundle_key_photos", photos);
                startActivity(intent);
            }
        } else if (id == R.id.btn_ok) {
            // Width and height are filled in before the list is returned, so the caller gets each
            // image's dimensions.
            ArrayList<Image> images = mAdapter.getSelectedImages();
            for (Image image : images) {
                int[] dimension = getImageWidthHeight(image.getPath());
                image.setWidth(dimension[0]);
                image.setHeight(dimension[1]);
            }
            Intent data = new Intent();
            data.putExtra(SELECTED_IMAGES, images);
            setResult(RESULT_OK, data);
            finish();
        }
    }

    /**
     * 通过图片路径获取宽高，原理就是options.inJustDecodeBounds = true;
     * 无需加载原图。
     *
     * @param path
     * @return
     */
    public static int[] getImageWidthHeight(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();

        /**
         * 最关键在此，把options.inJustDecodeBounds = true;
         * 这里再decodeFile()，返回的bitmap为空
         * ，但此时调用options.outHeight时，已经包含了图片的高了
         */
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, no bitmap is returned and only the out fields are written;
        // BitmapFactory sets outWidth to -1 when decoding fails.
        BitmapFactory.decodeFile(path, options);
        return new int[]{options.outWidth, options.outHeight};
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        CursorLoader cursorLoader;
        cursorLoader = new CursorLoader(getApplicationContext(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{
                        MediaStore.Images.Media.DATA
                },
                mDirId == -1 ? null : MediaStore.Images.Media.BUCKET_ID + "=" + mDirId,
                null,
                MediaStore.Images.Media.DATE_MODIFIED + " desc");
        return cursorLoader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        if (cursor.getCount() > 0) {
            ArrayList<Image> list = new ArrayList<Image>();
            // Rewinding to before the first row makes the loop visit every row, even when the
            // loader redelivers a cursor that has already been walked.
            cursor.moveToPosition(-1);
            while (cursor.moveToNext()) {
                Image image = new Image();
                // The same DATA file path serves as both the thumbnail and the full path.
                image.setThumb(cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA)));
                image.setPath(cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA)));
                list.add(image);
            }
            mAdapter.setData(list);
            mErrorLayout.setErrorType(AHErrorLayout.HIDE_LAYOUT);
        } else {
            // An empty result leaves any earlier adapter data in place and only switches to the
            // no-data layout.
            mErrorLayout.setErrorType(AHErrorLayout.NODATA);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }

    /**
     * 如有已经选择状态的视为取消
     * 如果为没有被选中状态
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        final int selectedCount = mAdapter.getSelectedCount();
        // hasImage returns -1 for an unselected position, so only an eleventh new pick is blocked;
        // deselecting at the limit still works, for example tapping a selected item with 10 chosen
        // leaves 9.
        if (mAdapter.hasImage(position) == -1 && selectedCount >= MAX_SELECTED_COUNT) {
            Application.showToastShort(getString(R.string.tip_max_selected_photo_limit, MAX_SELECTED_COUNT));
            return;
        }

        mAdapter.toggleSelect(position);

        // 更新完毕选择图片数量后，对应的更新OK按钮信息
        int count = mAdapter.getSelectedCount();
        // The count is read again after toggling. Zero restores the plain label; otherwise the
        // count is both the plural quantity and the format argument, so 3 picks give the "3" form.
        if (count == 0) {
            mBtnOK.setText(R.string.ok);
        } else {
            mBtnOK.setText(this.getResources().getQuantityString(R.plurals.photo_ok_number, count, count));
        }
    }

    @Override
    protected int getActionBarCustomView() {
        return R.layout.toolbar_simple_back_with_right_text;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_select_photo_list;
    }

    @Override
    protected boolean hasBackButton() {
        return true;
    }


}
