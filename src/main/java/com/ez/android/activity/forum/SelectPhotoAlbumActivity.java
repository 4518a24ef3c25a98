/*
 * Lists the device's photo folders, hands the chosen folder to SelectPhotosActivity, and passes
 * that screen's result back to its own caller. init shows a loading state and starts LoadDataTask,
 * which reads the image map off the main thread. In onPostExecute it turns each folder entry into
 * a DirectoryEntity, using the folder's first image for the cover, name and id. Tapping a row
 * opens the photo picker for that folder with the current selection, and a RESULT_OK reply
 * finishes this screen with the same data.
 */
package com.ez.android.activity.forum;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ez.android.R;
import com.ez.android.activity.forum.adapter.PhotoAlbumAdapter;
import com.ez.android.activity.forum.image.DirectoryEntity;
import com.ez.android.activity.forum.image.Image;
import com.ez.android.activity.forum.image.ImageProvider;
import com.ez.android.activity.widget.AHErrorLayout;
import com.ez.android.base.MBaseActivity;
import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;
import com.hannesdorfmann.mosby.mvp.MvpPresenter;
import com.telvitia.common.ui.slideback.IntentUtils;

import java.util.ArrayList;
import java.util.Map;

/**
 * 选择相册页面
 */
public class SelectPhotoAlbumActivity extends MBaseActivity implements AdapterView.OnItemClickListener {
    private View mRoot;
    private AHErrorLayout mErrorLayout;
    /**
     * Request code that onActivityResult checks to recognise the picker's reply.
     */
    private static final int REQUEST_CODE_PIC2 = 110;
    private ImageProvider mImageProvider;
    /**
     * Folder key to its images; written by the background task and read in onPostExecute.
     */
    public Map<String, ArrayList<Image>> mImages;//结果map
    private ListView mListView;
    /**
     * The adapter holds this same list, so entries added in onPostExecute appear after
     * notifyDataSetChanged.
     */
    private ArrayList<DirectoryEntity> fileList = new ArrayList<DirectoryEntity>();
    private PhotoAlbumAdapter mAdapter;
    /**
     * Sent to the picker as PHOTO_LIST with every folder tap.
     */
    private ArrayList<Image> mSelectedImages = new ArrayList<Image>();

    @Override
    protected boolean hasBackButton() {
        return true;
    }

    @Override
    protected int getActionBarCustomView() {
        return R.layout.toolbar_simple_back_with_right_text;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_select_photo_album;
    }

    @NonNull
    @Override
    public MvpPresenter createPresenter() {
        return new MvpBasePresenter();
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setActionBarTitle(R.string.select_photo_album);
        mRoot = findViewById(R.id.root);
        mErrorLayout = (AHErrorLayout) findViewById(R.id.error_layout);
        mImageProvider = new ImageProvider(this);
        mListView = (ListView) findViewById(R.id.listview);
        mAdapter = new PhotoAlbumAdapter(fileList);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
        mErrorLayout.setErrorType(AHErrorLayout.NETWORK_LOADING);
        // The loading state stays visible until onPostExecute replaces it with no-data or the
        // list.
        new LoadDataTask().execute();
    }

    /**
     * doInBackground runs on a worker thread and only fills mImages; fileList and the adapter are
     * touched only in onPostExecute on the main thread.
     */
    class LoadDataTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            mImages = mImageProvider.getImages();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            for (Map.Entry<String, ArrayList<Image>> item : mImages.entrySet()) {
                DirectoryEntity entity = new DirectoryEntity();
                entity.setPath(item.getKey());
                // The first image gives the folder's cover path, display name and id, and the
                // count is the folder's image total; for example, a folder of 12 images shows
                // count 12.
                entity.setHeadImagePath(item.getValue().get(0).getPath());
                entity.setCount(item.getValue().size());
                entity.setName(item.getValue().get(0).getDisplayName());
                entity.setId(item.getValue().get(0).getId());
                fileList.add(entity);
            }

            mAdapter.notifyDataSetChanged();

            // No folders switches the layout to no-data; otherwise it is hidden to reveal the
            // list.
            if(fileList ==null || fileList.size() == 0) {
                mErrorLayout.setErrorType(AHErrorLayout.NODATA);
            } else {
                mErrorLayout.setErrorType(AHErrorLayout.HIDE_LAYOUT);
            }

        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        DirectoryEntity entity = (DirectoryEntity) mAdapter.getItem(position);
        Intent intent = new Intent(getApplicationContext(), SelectPhotosActivity.class);
        // DIR_ID is the id of the folder's first image, as set in onPostExecute.
        intent.putExtra("DIR_ID", entity.getId());
        intent.putExtra("DIR_NAME", entity.getName());
        intent.putExtra("PHOTO_LIST", mSelectedImages);
        IntentUtils.startPreviewActivityResult(this, intent, true, REQUEST_CODE_PIC2);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or other request code leaves this screen open so another folder can
        // be chosen.
        if (requestCode == REQUEST_CODE_PIC2 && resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        }
    }
}
