/*
 * Shows one or more pictures in a swipeable pager and saves the current one to local storage.
 * Callers either pass a ready photo list, or use showImage to pass one picture source plus article
 * or thread ids. In the showImage case the single picture is shown at once, and mPicHandler then
 * replaces the list with every picture fetched for that article or thread and jumps to the tapped
 * one. The action bar title tracks the position as "n/total". The save button hands the current
 * photo to SaveImageTask, which downloads and copies it off the main thread.
 */
package com.ez.android.activity.image;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.ez.android.R;
import com.ez.android.activity.widget.HackyViewPager;
import com.ez.android.api.ApiResponse;
import com.ez.android.api.ApiResponseHandler;
import com.ez.android.api.remote.ArticleApi;
import com.ez.android.api.remote.ForumApi;
import com.ez.android.base.Application;
import com.ez.android.base.Constants;
import com.ez.android.base.MBaseActivity;
import com.ez.android.model.Photo;
import com.ez.android.util.WeakAsyncTask;
import com.google.gson.Gson;
import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;
import com.hannesdorfmann.mosby.mvp.MvpPresenter;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.telvitia.common.kit.log.TLog;
import com.telvitia.common.kit.util.FileUtils;
import com.telvitia.common.kit.util.UrlUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.ExecutionException;

import org.json.JSONObject;

import uk.co.senab.photoview.PhotoView;

public class ImagePreviewActivity extends MBaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

    public static final String BUNDLE_KEY_PHOTOS = "bundle_key_photos";
    public static final String BUNDLE_KEY_FROM = "bundle_key_from";

    public static final String BUNDLE_KEY_CID = "bundle_key_cid";
    public static final String BUNDLE_KEY_ID = "bundle_key_id";
    public static final String BUNDLE_KEY_SRC = "bundle_key_src";
    public static final String BUNDLE_KEY_TID = "bundle_key_tid";
    public static final String BUNDLE_KEY_FID = "bundle_key_fid";
    public static final String BUNDLE_KEY_UID = "bundle_key_uid";

    /**
     * Values stored under BUNDLE_KEY_FROM. Any other value, including the default 0 when the extra
     * is absent, makes refresh read a photo list from BUNDLE_KEY_PHOTOS instead.
     */
    public static final int FROM_ARTICLE = 1;
    public static final int FROM_THREAD = 2;

    private HackyViewPager mViewPager;
    private SamplePagerAdapter mAdapter;
    /**
     * Shared by reference with the pager adapter, so clearing or filling it here changes what the
     * adapter reads.
     */
    private ArrayList<Photo> mPhotos = new ArrayList<>();

    private int mCid;
    private int mId;

    private int mTid;
    private int mFid;
    private int mUid;
    private String mSrc;

    /**
     * Article entry point. The extras it writes are read back by the FROM_ARTICLE branch of
     * refresh.
     */
    public static void showImage(Context context, int cid, int id, String src) {
        Intent intent = new Intent(context, ImagePreviewActivity.class);
        intent.putExtra(BUNDLE_KEY_FROM, FROM_ARTICLE);
        intent.putExtra(BUNDLE_KEY_CID, cid);
        intent.putExtra(BUNDLE_KEY_ID, id);
        intent.putExtra(BUNDLE_KEY_SRC, src);
        context.startActivity(intent);
    }

    /**
     * Thread entry point, told apart from the article overload by its three ids. The extras are
     * read back by the FROM_THREAD branch of refresh.
     */
    public static void showImage(Context context, int tid, int fid, int uid, String src) {
        Intent intent = new Intent(context, ImagePreviewActivity.class);
        intent.putExtra(BUNDLE_KEY_FROM, FROM_THREAD);
        intent.putExtra(BUNDLE_KEY_TID, tid);
        intent.putExtra(BUNDLE_KEY_FID, fid);
        intent.putExtra(BUNDLE_KEY_UID, uid);
        intent.putExtra(BUNDLE_KEY_SRC, src);
        context.startActivity(intent);
    }

    @NonNull
    @Override
    public MvpPresenter createPresenter() {
        return new MvpBasePresenter();
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setActionBarTitle("0/0");
        Intent intent = getIntent();
        findViewById(R.id.tv_save).setOnClickListener(this);
        mViewPager = (HackyViewPager) findViewById(R.id.view_pager);
        // The listener is set before refresh so that onPageSelected keeps the title in step once
        // pictures are shown.
        mViewPager.setOnPageChangeListener(this);
        refresh(intent);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        refresh(intent);
    }

    /**
     * Runs on first start and again for each new intent. It fills mPhotos, binds a fresh adapter,
     * then starts the picture-list request for article or thread sources.
     */
    private void refresh(Intent intent) {
        int from = intent.getIntExtra(BUNDLE_KEY_FROM, 0);
        if (from == FROM_ARTICLE) {
            mCid = intent.getIntExtra(BUNDLE_KEY_CID, 0);
            mId = intent.getIntExtra(BUNDLE_KEY_ID, 0);
            mSrc = intent.getStringExtra(BUNDLE_KEY_SRC);
            // Shows the tapped picture right away while the full list is still being fetched; the
            // title stays empty until that list arrives.
            mPhotos.add(new Photo(mSrc));
            setActionBarTitle("");

        } else if (from == FROM_THREAD) {
            mTid = intent.getIntExtra(BUNDLE_KEY_TID, 0);
            mFid = intent.getIntExtra(BUNDLE_KEY_FID, 0);
            mUid = intent.getIntExtra(BUNDLE_KEY_UID, 0);
            mSrc = intent.getStringExtra(BUNDLE_KEY_SRC);
            mPhotos.add(new Photo(mSrc));
            setActionBarTitle("");

        } else {
            // Only this branch gives a counted title right away, for example "1/4" for a list of
            // four photos.
            mPhotos = intent.getParcelableArrayListExtra(BUNDLE_KEY_PHOTOS);
            setActionBarTitle("1/" + mPhotos.size());
        }
        mAdapter = new SamplePagerAdapter(mPhotos);
        mViewPager.setAdapter(mAdapter);

        // The request is sent only after the adapter is bound, so mPicHandler has a pager to
        // rebind when the reply comes.
        if (from == FROM_ARTICLE) {
            ArticleApi.getArticlePicture(mCid, mId, mPicHandler);
        } else if (from == FROM_THREAD) {
            ForumApi.getThreadPicture(mTid, mFid, mUid, mPicHandler);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_save:
                // Guards against an empty list and against a pager position beyond the end of the
                // list.
                if (mPhotos != null && mPhotos.size() > 0 && mViewPager.getCurrentItem() < mPhotos.size()) {
                    Photo p = mPhotos.get(mViewPager.getCurrentItem());
                    if (p != null) {
                        new SaveImageTask(this).execute(p);
                    }
                }
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Positions are zero based, so position 2 of 5 photos reads "3/5".
        setActionBarTitle((position + 1) + "/" + mPhotos.size());
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    class SaveImageTask extends WeakAsyncTask<Photo, Void, File, ImagePreviewActivity> {
        public SaveImageTask(ImagePreviewActivity imagePreviewActivity) {
            super(imagePreviewActivity);
        }

        @Override
        protected File doInBackground(ImagePreviewActivity imagePreviewActivity, Photo... photos) {
            try {
                File f = Glide.with(ImagePreviewActivity.this)
                        .load(photos[0].getUrl())
                        .downloadOnly(800, 800)
                        .get();

                if (f != null && f.exists()) {
                    // The file name comes from the photo's url passed through UrlUtils, with
                    // ".jpg" added. Two photos that map to the same name overwrite each other.
                    File dest = new File(Constants.PIC_DIR, UrlUtils.getNameFromUrl(photos[0].getUrl()) + ".jpg");
                    FileUtils.copyFile(f, dest);
                    return dest;
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (ExecutionException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Reached on any caught failure or when Glide gives no existing file; onPostExecute
            // then shows the failure toast.
            return null;
        }

        @Override
        protected void onPostExecute(ImagePreviewActivity imagePreviewActivity, File file) {
            super.onPostExecute(imagePreviewActivity, file);
            if (file != null && file.exists()) {
                Application.showToastShort("图片已保存至:" + file.getAbsolutePath());
                // Asks the media scanner to index the new file so other apps can see the saved
                // picture.
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + file.getAbsolutePath())));
            } else {
                Application.showToastShort("暂无法保存图片!");
            }
        }
    }

    @Override
    protected int getActionBarCustomView() {
        return R.layout.toolbar_simple_back_with_right_text;
    }

    @Override
    protected boolean hasBackButton() {
        return true;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_image_preview;
    }

    /**
     * Builds each page on demand from the shared photo list. Each page is one inflated item view
     * holding a zoomable PhotoView that Glide loads from the photo's url.
     */
    static class SamplePagerAdapter extends PagerAdapter {
        private ArrayList<Photo> data = new ArrayList<>();

        public SamplePagerAdapter(ArrayList<Photo> photos) {
            data = photos;
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            View view = LayoutInflater.from(container.getContext()).inflate(R.layout.image_preview_item, null);
            PhotoView photoView = (PhotoView) view.findViewById(R.id.photoview);
            final ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.progress);
            // The spinner is hidden before loading starts, so no progress is shown while Glide
            // fetches.
            progressBar.setVisibility(View.GONE);
            Glide.with(photoView.getContext())
                    .load(data.get(position).getUrl())
                    .into(photoView);

            container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);

            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removing the view undoes the addView in instantiateItem, so the container holds only
            // the pages the pager keeps alive.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // instantiateItem returns the page view itself as the key, so identity is the match.
            return view == o;
        }

    }

    /**
     * Handles the picture-list reply for article and thread sources. The "pics" field holds a JSON
     * array string of urls, which Gson turns into a String array.
     */
    private AsyncHttpResponseHandler mPicHandler = new ApiResponseHandler() {
        @Override
        public void onRealSuccess(ApiResponse res) throws Exception {
            TLog.log("res:" + res);
            JSONObject json = (JSONObject) res.getData();
            String[] piclist;
            Gson gson = new Gson();
            piclist = gson.fromJson(json.getString("pics"), String[].class);
            if (piclist != null && piclist.length > 0) {
                TLog.log("有图");
                // Clearing drops the placeholder photo added in refresh, so the list then holds
                // just the fetched urls.
                mPhotos.clear();
                int start = 0;
                int index = 0;
                for (String s : piclist) {
                    mPhotos.add(new Photo(s));
                    // If mSrc appears more than once the last match wins; if it is missing, the
                    // pager opens at the first picture. For pics ["a","b","c"] and mSrc "b", start
                    // ends as 1 and the title becomes "2/3".
                    if (s.equals(mSrc)) {
                        start = index;
                    }
                    index++;
                }

                mAdapter = new SamplePagerAdapter(mPhotos);
                mViewPager.setAdapter(mAdapter);
                mAdapter.notifyDataSetChanged();

                mViewPager.setCurrentItem(start);
                // A newly bound adapter already sits at item 0, so setCurrentItem(0) does not fire
                // onPageSelected; calling it directly sets the title.
                if (start == 0) {
                    onPageSelected(0);
                }
            } else {
                TLog.log("无图");
            }
        }

        @Override
        public void onFailure(Throwable e, ApiResponse res) {
            // Failures are only logged, and the pager keeps showing whatever refresh put in the
            // list.
            e.printStackTrace();
        }
    };
}
