/*
 * Crops a picked image and returns the path of the saved result. init reads the source URI from
 * the intent, prepares a new save path under Constants.CROP_DIR, and loads the image into a
 * ClipImageView with Glide. Pressing done clips, resizes and saves the bitmap, then returns its
 * path with RESULT_OK; cancel or the action-bar back closes the screen without a result.
 */
package com.ez.android.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ez.android.R;
import com.ez.android.activity.BaseSlidingBackActivity;
import com.ez.android.activity.widget.ClipImageView;
import com.ez.android.base.Application;
import com.ez.android.base.Constants;
import com.ez.android.util.ImageUtils;

import java.io.File;
import java.util.UUID;

/**
 * 已废弃
 *
 */
@Deprecated
public class PhotoCropActivity extends BaseSlidingBackActivity {
    /**
     * The same key carries the source URI in and the saved file path back out.
     */
    public static final String INTENT_KEY_PATH = "key_path";
    /**
     * 图片url
     */
    private String mSourcePath;
    /**
     * Built from a random UUID in init, so each crop writes a new .jpg file instead of overwriting
     * an earlier one.
     */
    private String mSavePath;
    private ClipImageView mIvSource;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_crop_photo;
    }

    @Override
    public void onSkinChangedActivity() {
    }

    @Override
    protected void initActionBar(ActionBar actionBar) {
        super.initActionBar(actionBar);
        // A custom action-bar view supplies the back button and title, replacing the default
        // display options.
        View actionbarCustomView = LayoutInflater.from(PhotoCropActivity.this).inflate(R.layout.custom_actionbar_back_title, null);
        actionbarCustomView.findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhotoCropActivity.this.finish();
            }
        });
        TextView tvTitle = (TextView) actionbarCustomView.findViewById(R.id.tv_title);
        tvTitle.setText(R.string.actionbar_title_crop);
        ActionBar.LayoutParams layout = new ActionBar.LayoutParams(
                ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
        actionBar.setCustomView(actionbarCustomView, layout);
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        fixedActionBarLeftPadding();
    }

    @Override
    protected void init() {
        super.init();
        mSourcePath = getIntent().getStringExtra(INTENT_KEY_PATH);

        mSavePath = Constants.CROP_DIR + UUID.randomUUID().toString() + ".jpg";
        File picDir = new File(mSavePath).getParentFile();
        // The crop directory is created before anything is saved; the result of mkdirs is not
        // checked.
        picDir.mkdirs();
        mIvSource = (ClipImageView) findViewById(R.id.src_pic);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
        findViewById(R.id.btn_done).setOnClickListener(this);

        // The source path is parsed as a Uri, so the extra must be a URI string rather than a
        // plain file path.
        Glide.with(mIvSource.getContext()).load(Uri.parse(mSourcePath)).into(mIvSource);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        final int id = v.getId();
        switch (id) {
            case R.id.btn_cancel:
                PhotoCropActivity.this.finish();
                break;
            case R.id.btn_done:
                try {
                    // The clipped bitmap is resized with 250 as the size argument and then
                    // recycled, and the resized copy is saved at quality 100 before it too is
                    // recycled; any exception here shows crop_failed and keeps the screen open.
                    Bitmap bmp = mIvSource.clip();
                    Bitmap nbmp = ImageUtils.resizeImage(bmp, 250);
                    ImageUtils.recycleBitmap(bmp);
                    ImageUtils.saveImageToSD(this, mSavePath, nbmp, 100);
                    ImageUtils.recycleBitmap(nbmp);
                    Intent intent = new Intent();
                    intent.putExtra(INTENT_KEY_PATH, mSavePath);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                    Application.showToastShort(R.string.crop_failed);
                }
                break;
        }
    }

}
