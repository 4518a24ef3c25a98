/*
 * Lets the user crop one image, or several in turn, and returns the saved crops to the caller as
 * an activity result. `init` reads the intent extras to pick single or multi mode, sets the aspect
 * ratio and output size, then loads the first image. `loadImage` fetches a bitmap with Glide into
 * the crop view, and the done button crops it and saves it to a new cache file. In multi mode each
 * save moves to the next image until the list ends. `currentImageLoaded` gates rotate and done, so
 * neither works while a load or crop is still running.
 */
package com.ez.android.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ez.android.R;
import com.ez.android.base.Application;
import com.ez.android.base.Constants;
import com.ez.android.base.MBaseActivity;
import com.ez.android.util.UriUtil;
import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;
import com.hannesdorfmann.mosby.mvp.MvpPresenter;
import com.isseiaoki.simplecropview.CropImageView;
import com.isseiaoki.simplecropview.callback.CropCallback;
import com.isseiaoki.simplecropview.callback.SaveCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.UUID;

public class PhotoCropActivityV2 extends MBaseActivity {

    /**
     * Single source path in; the saved crop's path comes back under this key in single mode.
     */
    public final static String INTENT_KEY_PATH = "key_path";
    public final static String INTENT_KEY_RATIO = "key_ratio";
    /**
     * Longest output side in pixels; a value of zero or less leaves the output size unbounded.
     */
    public static final String INTENT_KEY_SIZE = "key_size";

    /**
     * Takes the list of source paths in and returns the list of cropped file paths.
     */
    public final static String INTENT_KEY_IMAGES = "key_images";

    @BindView(R.id.cropImageView)
    CropImageView mCropView;

    @BindView(R.id.btn_done)
    TextView mTvDone;

    /**
     * Destination of the next save; single mode creates it once in `init`, multi mode creates a
     * fresh one on each done click.
     */
    private String mSavePath;
    /**
     * Uri of the image now shown, which `cropAsync` crops from.
     */
    private Uri mSourceUri;

    //用于多张裁剪使用
    private boolean isMultiCrop;

    //用于多张图片裁剪使用
    private ArrayList<String> mImages;
    /**
     * Index in `mImages` of the image being cropped; it advances only after a successful save.
     */
    private int mCurrentIndex;
    /**
     * Saved crop paths, kept in source order.
     */
    private ArrayList<String> mCropImages;
    private String mSourcePath;
    private int cropSize = 600;

    /**
     * True while a Glide load is pending, so `onResume` can show the wait dialog again if it was
     * lost.
     */
    private boolean tryShowDialog;

    @NonNull
    @Override
    public MvpPresenter createPresenter() {
        return new MvpBasePresenter();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (tryShowDialog)
            showWaitDialog("正在加载图片...");
    }

    @Override
    protected void onActionRightClick(View rightView) {
        super.onActionRightClick(rightView);
        // Rotates only once a bitmap is on screen, not during a load or crop.
        if (currentImageLoaded)
            mCropView.rotateImage(CropImageView.RotateDegrees.ROTATE_M90D);
    }

    @Override
    protected void init(Bundle savedInstanceState) {

        setActionBarTitle("裁剪");
        setActionBarRight("旋转");

        mImages = getIntent().getStringArrayListExtra(INTENT_KEY_IMAGES);
        cropSize = getIntent().getIntExtra(INTENT_KEY_SIZE, 600);

        mCropImages = new ArrayList<>();

        // A missing list falls back to `INTENT_KEY_PATH`; a one-item list is handled as single
        // mode, so only two or more images turn on multi crop.
        if (mImages != null) {
            if (mImages.size() <= 0) {
                Application.showToastShort("没有可用的图片");
                finish();
                return;
            }
            if (mImages.size() == 1)
                mSourcePath = mImages.get(0);
            else
                isMultiCrop = true;
        } else
            mSourcePath = getIntent().getStringExtra(INTENT_KEY_PATH);

        float ratio = getIntent().getFloatExtra(INTENT_KEY_RATIO, 1);
        // Width is fixed at 100 and height scales as 100 / ratio, so ratio 1.5 gives 100:66 and
        // the default 1 gives a square.
        int hight = (int) (100 * 1 / ratio);
        mCropView.setCustomRatio(100, hight);

        // The default is 600, so without the extra the output is capped at 600x600.
        if (cropSize > 0)
            mCropView.setOutputMaxSize(cropSize, cropSize);

        if (!isMultiCrop) {
            generateSavePath();
            loadImage(mSourcePath);
        } else {
            updateUIByIndex();
        }
    }

    private void generateSavePath() {
        // A random UUID name means each crop gets its own file in the cache directory; parent
        // folders are created so `saveAsync` can write there.
        mSavePath = Constants.CACHE_DIR + UUID.randomUUID().toString() + ".jpg";
        new File(mSavePath).getParentFile().mkdirs();
    }

    private void updateUIByIndex() {
        setActionBarTitle(String.format("裁剪(%d/%d)", mCurrentIndex + 1, mImages.size()));
        loadImage(mImages.get(mCurrentIndex));
        // On the last image the button label changes to mark the end rather than the next crop.
        mTvDone.setText(mCurrentIndex < mImages.size() - 1 ? "裁剪" : "完成");
    }

    private void loadImage(String path) {
        if (path == null) path = "";
        if (!UriUtil.isNetworkUri(Uri.parse(path))) {
            path = "file://" + path;
        }

        mSourceUri = Uri.parse(path);
        tryShowDialog = true;
        showWaitDialog();
        // Reset before loading so done and rotate do nothing until `onResourceReady` runs.
        currentImageLoaded = false;

        Glide.with(this)
                .asBitmap()
                .load(path)
                .into(new SimpleTarget<Bitmap>() {

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        hideWaitDialog();
                        Application.showToastShort("无法加载图片!");
                        tryShowDialog = false;
                        currentImageLoaded = false;
                    }

                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        mCropView.setImageBitmap(resource);
                        hideWaitDialog();
                        tryShowDialog = false;
                        currentImageLoaded = true;
                    }

                });
    }

    @OnClick(R.id.btn_cancel)
    void clickCancel() {
        finish();
    }

    @OnClick(R.id.btn_done)
    void clickDone() {
        // Ignores taps until an image is on screen; multi mode needs a new save path here so each
        // crop writes its own file.
        if (!currentImageLoaded) return;
        if (isMultiCrop) {
            generateSavePath();
            cropImage();
        } else
            cropImage();

    }

    /**
     * Shared gate: false while loading or cropping, true once a bitmap is shown or after a crop or
     * save error, so the user can retry.
     */
    private boolean currentImageLoaded;

    private void cropImage() {
        if (!currentImageLoaded) return;
        // Cleared before the async crop so a second tap cannot start a second crop of the same
        // image.
        currentImageLoaded = false;
        mCropView.cropAsync(mSourceUri, new CropCallback() {
            @Override
            public void onSuccess(Bitmap cropped) {
                mCropView.saveAsync(Uri.fromFile(new File(mSavePath)),
                        cropped, new SaveCallback() {
                            @Override
                            public void onSuccess(Uri outputUri) {

                                // In multi mode a successful save records the file and moves to
                                // the next index; past the last image, the whole list is returned
                                // with RESULT_OK.
                                if (isMultiCrop) {

                                    mCropImages.add(mSavePath);
                                    mCurrentIndex++;

                                    if (mCurrentIndex < mImages.size()) {
                                        updateUIByIndex();
                                    } else {
                                        Intent i = new Intent();
                                        i.putExtra(INTENT_KEY_IMAGES, mCropImages);
                                        setResult(RESULT_OK, i);
                                        finish();
                                    }
                                } else {

                                    // Single mode returns the path twice: alone under
                                    // `INTENT_KEY_PATH` and as a one-item list under
                                    // `INTENT_KEY_IMAGES`.
                                    Intent i = new Intent();
                                    i.putExtra(INTENT_KEY_PATH, mSavePath);
                                    mCropImages.add(mSavePath);
                                    i.putExtra(INTENT_KEY_IMAGES, mCropImages);
                                    setResult(RESULT_OK, i);
                                    finish();
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                // Re-enables the done button so the same image can be cropped
                                // again; in single mode the retry saves to the same path.
                                currentImageLoaded = true;
                                Application.showToastShort("裁剪失败~");
                            }
                        });
            }

            @Override
            public void onError(Throwable e) {
                currentImageLoaded = true;
                Application.showToastShort("裁剪失败~");
            }
        });

    }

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
        return R.layout.activity_crop_photo_v2;
    }

    /**
     * Starts single-image cropping, as no image list is passed; `width` becomes the maximum output
     * side for both dimensions.
     */
    public static void goCropPhoto(Activity context, String path, float ratio, int width, int rqc) {
        Intent i = new Intent(context, PhotoCropActivityV2.class);
        i.putExtra(INTENT_KEY_PATH, path);
        i.putExtra(INTENT_KEY_RATIO, ratio);
        i.putExtra(INTENT_KEY_SIZE, width);
        context.startActivityForResult(i, rqc);
    }

}
