/*
 * Shows the signed-in user's profile and lets them change the avatar, change the password or log
 * out. init binds the views and fetches the profile through UserApi.getMyInfo. mHandler fills the
 * views on success, or shows the error layout, which retries the fetch when tapped. Changing the
 * avatar goes from a camera-or-gallery dialog to an image file in the cache directory. A rotation
 * pass runs when one is needed, then the crop screen, then an upload handled by mAvatarHandler.
 * isUploading is shared by the upload start, that handler and onResume, so a return to the screen
 * mid-upload shows the wait dialog again.
 */
package com.ez.android.activity.user;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ez.android.R;
import com.ez.android.activity.EventHelper;
import com.ez.android.activity.login.LoginActivity;
import com.ez.android.activity.widget.AHErrorLayout;
import com.ez.android.activity.widget.CustomDialog;
import com.ez.android.api.ApiResponse;
import com.ez.android.api.ApiResponseHandler;
import com.ez.android.api.remote.UserApi;
import com.ez.android.base.Application;
import com.ez.android.base.Constants;
import com.ez.android.base.MBaseActivity;
import com.ez.android.model.User;
import com.ez.android.util.ImageDisplay;
import com.ez.android.util.ImageUtils;
import com.ez.android.event.UserLogoutEvent;
import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;
import com.hannesdorfmann.mosby.mvp.MvpPresenter;
import com.joker.api.Permissions4M;
import com.joker.api.wrapper.ListenerWrapper;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.telvitia.common.base.DialogHelper;
import com.telvitia.common.kit.log.TLog;
import com.telvitia.common.kit.util.DateUtil;
import com.telvitia.common.ui.notify.PinterestDialog;
import com.sohu.cyan.android.sdk.api.CyanSdk;
import com.sohu.cyan.android.sdk.exception.CyanException;
import com.midatia.common.kit.utils.FileUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;
import java.util.UUID;

import org.json.JSONObject;
import org.greenrobot.eventbus.EventBus;

public class UserProfileActivity extends MBaseActivity implements View.OnClickListener {

    /**
     * Activity result codes: 99 marks a camera capture and 11 a crop result, while the gallery
     * pick uses the literal 0 in onClick.
     */
    private static final int REQUEST_CODE_CAMERA = 99; //camera代码
    private static final int REQUEST_CODE_CROP = 11; //裁剪图片的
    /**
     * Request code handed to Permissions4M for the camera permission prompt, not to
     * startActivityForResult.
     */
    private final static int REQUEST_PERMISSION_CAMERA = 1;

    private View mRoot;
    private ImageView mIvAvatar;
    private TextView mTvNickName;
    private TextView mTvGender;
    private TextView mTvLocation;
    private TextView mTvRegTime;
    private TextView mTvPoint;
    private TextView mTvAvatarLb;
    private TextView mTvNicknameLb;
    private TextView mTvGenderLb;
    private TextView mTvRegTImeLb;
    private TextView mTvPointsLb;
    private TextView mTvWWLb;
    private TextView mTvTNLb;
    private TextView mTvEZLb;
    private TextView mTvWW;
    private TextView mTvXZ;
    private TextView mTvEZ;
    private View mLyAvatar;
    private View mLyNickname;
    private View mLyGender;
    private View mLyRegTime;
    private View mLyPoints;
    private View mLyWW;
    private View mLyTN;
    private View mLyCoints;

    private View line1;
    private View line2;
    private View line3;
    private View line4;
    private View line5;
    private View line6;
    private View line7;
    private View line8;
    private View splitLine;

    private AHErrorLayout mErrorLayout;

    private User mUser;


    /**
     * The cropped image file that is uploaded as the new avatar.
     */
    private File headerFile;
    /**
     * Set to true just before the avatar upload call and cleared by either mAvatarHandler
     * callback.
     */
    private boolean isUploading;

    /**
     * Profile fetch handler: on success the response data is read as a JSONObject, turned into a
     * User and written to the views, and only then is the error layout hidden.
     */
    private AsyncHttpResponseHandler mHandler = new ApiResponseHandler() {

        @Override
        public void onRealSuccess(ApiResponse r) throws Exception {
            JSONObject jo = (JSONObject) r.getData();
            mUser = User.make2(jo);
            fillUI();

            mErrorLayout.setErrorType(AHErrorLayout.HIDE_LAYOUT);
        }

        @Override
        public void onFailure(Throwable t, ApiResponse resp) {
            mErrorLayout.setErrorType(AHErrorLayout.NETWORK_ERROR);
            // An empty server message leaves the error layout's default network-error text in
            // place.
            if (!TextUtils.isEmpty(resp.getMessage())) {
                mErrorLayout.setErrorMessage(resp.getMessage(), resp.getErrorCode());
            }

        }

    };

    /**
     * Avatar upload handler: both success and failure clear isUploading and close the wait dialog;
     * an expired token sends the user to the login screen instead.
     */
    private AsyncHttpResponseHandler mAvatarHandler = new ApiResponseHandler() {

        @Override
        public void onRealSuccess(ApiResponse r) throws Exception {
            isUploading = false;
            TLog.log(r + "");
            Application.showToastShort("头像修改成功");
            // Shows the local cropped file, since the avatar view was reset to the default image
            // when the upload started.
            ImageDisplay.display(mIvAvatar, mAvatarPath, true);
            hideWaitDialog();
        }

        @Override
        public void onFailure(Throwable e, ApiResponse resp) {
            isUploading = false;
            hideWaitDialog();
            e.printStackTrace();
            Application.showToastShort(resp.getMessage());
        }

        @Override
        public void onTokenExpire(ApiResponse apiResponse) {
            LoginActivity.goLogin(UserProfileActivity.this, true);
        }
    };
    /**
     * Absolute path of the cropped avatar file, set just before the upload so the success handler
     * can display it.
     */
    private String mAvatarPath;
    /**
     * Target file for the camera capture; the rotation task and the crop step also read it.
     */
    private File mImgFile;

    @Override
    protected void onResume() {
        super.onResume();
        // If an upload is still in flight when the screen comes back, the wait dialog is shown
        // again until mAvatarHandler hides it.
        if (isUploading) {
            showWaitDialog(R.string.progress_submitting);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @NonNull
    @Override
    public MvpPresenter createPresenter() {
        return new MvpBasePresenter();
    }

    /**
     * Needs mUser set, so it runs only from the fetch success handler. The location row is always
     * cleared and hidden.
     */
    private void fillUI() {
        ImageDisplay.display(mIvAvatar, mUser.getAvatar(), true);
        mTvNickName.setText(mUser.getUserName());
        mTvGender.setText(mUser.getGenderStr());
        mTvLocation.setText("");
        mTvLocation.setVisibility(View.GONE);
        // Registration time is formatted as year-month-day hour:minute.
        mTvRegTime.setText(DateUtil.getDateStr(mUser.getRegTime(), "yyyy-MM-dd HH:mm"));
        // Numbers are joined with an empty string because TextView.setText(int) would treat the
        // value as a string resource id.
        mTvPoint.setText(mUser.getIntegral() + "");

        mTvWW.setText(mUser.getPrestige() + "");
        mTvXZ.setText(mUser.getTineng() + "");
        mTvEZ.setText(mUser.getEzCoint() + "");
    }

    @Override
    protected void init(Bundle savedInstanceState) {

        setActionBarTitle(R.string.user_profile);
        mRoot = findViewById(R.id.root);

        findViewById(R.id.btn_change_pwd).setOnClickListener(this);
        findViewById(R.id.btn_logout).setOnClickListener(this);

        mErrorLayout = (AHErrorLayout) findViewById(R.id.error_layout);
        // Tapping the error layout retries the profile fetch.
        mErrorLayout.setOnLayoutClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                sendRequestInfo();
            }
        });

        mIvAvatar = (ImageView) findViewById(R.id.iv_avatar);
        mTvNickName = (TextView) findViewById(R.id.tv_nickname);
        mTvGender = (TextView) findViewById(R.id.tv_gender);
        mTvLocation = (TextView) findViewById(R.id.tv_location);
        mTvRegTime = (TextView) findViewById(R.id.tv_reg_time);
        mTvPoint = (TextView) findViewById(R.id.tv_point);

        mTvWW = (TextView) findViewById(R.id.tv_ww);
        mTvXZ = (TextView) findViewById(R.id.tv_xz);
        mTvEZ = (TextView) findViewById(R.id.tv_ez);

        mTvAvatarLb = (TextView) findViewById(R.id.tv_avatar_lb);
        mTvNicknameLb = (TextView) findViewById(R.id.tv_nickname_lb);
        mTvGenderLb = (TextView) findViewById(R.id.tv_gender_lb);
        mTvRegTImeLb = (TextView) findViewById(R.id.tv_reg_time_lb);
        mTvPointsLb = (TextView) findViewById(R.id.tv_ponits_lb);
        mTvWWLb = (TextView) findViewById(R.id.tv_ww_lb);
        mTvTNLb = (TextView) findViewById(R.id.tv_tn_lb);
        mTvEZLb = (TextView) findViewById(R.id.tv_coints_lb);

        splitLine = findViewById(R.id.split_line);
        line1 = findViewById(R.id.line1);
        line2 = findViewById(R.id.line2);
        line3 = findViewById(R.id.line3);
        line4 = findViewById(R.id.line4);
        line5 = findViewById(R.id.line5);
        line6 = findViewById(R.id.line6);
        line7 = findViewById(R.id.line7);
        line8 = findViewById(R.id.line8);

        mLyAvatar = findViewById(R.id.ly_avatar);
        // The avatar row is the only profile row given a click listener; the others just display
        // values.
        mLyAvatar.setOnClickListener(this);
        mLyNickname = findViewById(R.id.ly_nickname);
        mLyGender = findViewById(R.id.ly_gender);
        mLyRegTime = findViewById(R.id.ly_reg_time);
        mLyPoints = findViewById(R.id.ly_points);
        mLyWW = findViewById(R.id.ly_ww);
        mLyTN = findViewById(R.id.ly_tn);
        mLyCoints = findViewById(R.id.ly_coints);

        // The fetch runs after every view is bound, because the success handler writes into them.
        sendRequestInfo();
    }

    private void sendRequestInfo() {
        // The loading state is shown before the request so a retry also shows progress.
        mErrorLayout.setErrorType(AHErrorLayout.NETWORK_LOADING);
        UserApi.getMyInfo(mHandler);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_logout) {//退出
            handleLogout();
        } else if (id == R.id.btn_change_pwd) {//修改密码
            ChangePwdActivity.goChangePwd(this);
        } else if (id == R.id.ly_avatar) {//选择图片
            // Two-item picker: position 0 goes through the camera permission flow, and any other
            // position starts a gallery pick for images with request code 0.
            final PinterestDialog dialog = DialogHelper.
                    getPinterestDialogCancelable(this);
            dialog.setTitle(R.string.dialog_title_select_photo);
            String[] items = new String[]{"拍照", "相册"};
            dialog.setItemsWithoutChk(items, new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long itemId) {
                    dialog.dismiss();
                    if (position == 0) {
                        handlePickCamera();
                    } else {
                        Intent intent = new Intent(Intent.ACTION_PICK);
                        intent.setType("image/*");
                        startActivityForResult(intent, 0);
                    }
                }
            });
            dialog.show();
        }

    }

    /**
     * Asks Permissions4M for the camera permission. A grant goes on to pickFromCamera, a denial
     * shows a toast, and the rationale callback does nothing.
     */
    private void handlePickCamera() {
        Permissions4M.get(this)
                .requestPermissions("android.permission.CAMERA")
                .requestCodes(REQUEST_PERMISSION_CAMERA)
                .requestPageType(1)
                .requestListener(new ListenerWrapper.PermissionRequestListener() {
                    @Override
                    public void permissionGranted(int requestCode) {
                        pickFromCamera();
                    }

                    @Override
                    public void permissionDenied(int requestCode) {
                        Application.showToastShort(R.string.tip_camera_permission_error);
                    }

                    @Override
                    public void permissionRationale(int requestCode) {
                    }
                })
                .request();
    }

    /**
     * Creates a timestamped JPEG path in the cache directory, making its parent folders first. The
     * camera intent starts only if some activity can resolve it. Any exception while preparing it
     * ends in an error toast.
     */
    private void pickFromCamera() {
        try {
            mImgFile = new File(Constants.CACHE_DIR, System.currentTimeMillis() + ".jpg");
            mImgFile.getParentFile().mkdirs();
            Intent intentFromCapture = new Intent(
                    MediaStore.ACTION_IMAGE_CAPTURE);
            if (intentFromCapture.resolveActivity(getPackageManager()) != null) {
                if (mImgFile != null) {
                    // The FileProvider authority is the package name plus ".provider", giving the
                    // camera app a content URI instead of a raw file path.
                    final Uri uri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", mImgFile);
                    List<ResolveInfo> resInfoList = getPackageManager()
                            .queryIntentActivities(intentFromCapture,
                                    PackageManager.MATCH_DEFAULT_ONLY);
                    for (ResolveInfo resolveInfo : resInfoList) {
                        String packageName = resolveInfo.activityInfo.packageName;
                        // Grants write access on that URI to every activity that matches the
                        // intent, so whichever camera app runs can store the photo.
                        grantUriPermission(packageName, uri,
                                Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    }
                    // With EXTRA_OUTPUT the full image is written to mImgFile, so the result
                    // intent carries no image data.
                    intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                    startActivityForResult(intentFromCapture,
                            REQUEST_CODE_CAMERA);
                }
            }
        } catch (Exception e) {
            Application.showToastShort(getString(R.string.tip_take_photo_error));
        }
    }

    private void handleLogout() {
        new CustomDialog.Builder(this)
                .setMessage(R.string.logout_dialog_message)
                .setNegative(R.string.no_now, null)
                .setPositive(R.string.logout, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Application.setAccessToken(null);
                        Application.setUserInfo("");
                        EventBus.getDefault().post(new UserLogoutEvent());
                        try {
                            CyanSdk.getInstance(UserProfileActivity.this).logOut();
                        } catch (CyanException e) {
                            e.printStackTrace();
                        }

                        dialog.dismiss();
                        finish();
                    }
                }).show();
        EventHelper.onEvent(this, "PROFILE_CLICK_LOGOUT");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        //委托框架处理
        Permissions4M.onRequestPermissionsResult(this, requestCode,
                grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for every request code.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == 0) {
            // The gallery pick is copied into a UUID-named cache file so the crop screen gets a
            // real file path. A result without a data URI does nothing, and copy errors are only
            // printed.
            File f = new File(Constants.CACHE_DIR, UUID.randomUUID().toString());
            f.getParentFile().mkdirs();

            if (data.getData() != null) {
                try {
                    FileUtils.saveFile(f, getContentResolver().openInputStream(data.getData()));
                    cropImage(f);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == 1) {
            // Request code 1 takes the same rotate-or-crop path as a camera result, using
            // mImgFile.
            int digree = ImageUtils
                    .getBitmapDegree(mImgFile.getAbsolutePath());
            if (digree != 0) {
                new RorateBitmapTask(digree).execute();
            } else {
                cropImage(mImgFile);
            }
        } else if (requestCode == REQUEST_CODE_CAMERA) { // 拍照结束
            // The capture is used only if the file now exists. A non-zero degree rotates it in the
            // background, and the crop then starts after the task finishes; otherwise it is
            // cropped at once.
            if (mImgFile != null && mImgFile.exists()) {
                int digree = ImageUtils.getBitmapDegree(mImgFile.getAbsolutePath());
                if (digree != 0) {
                    new RorateBitmapTask(digree).execute();
                } else {
                    cropImage(mImgFile);
                }
            }
        } else if (requestCode == REQUEST_CODE_CROP) {
            // 剪切后图片url
            if (data == null) {
                return;
            }
            // The crop screen returns the cropped file's path under "key_path"; an empty path or a
            // missing file ends with a toast and no upload.
            String filePath = data.getStringExtra("key_path");
            TLog.log("filePath:" + filePath);
            if (TextUtils.isEmpty(filePath)) {
                Application.showToastShort(R.string.tip_select_photo_failure);
                return;
            }
            headerFile = new File(filePath);
            if (!headerFile.exists()) {
                Application.showToastShort(R.string.tip_select_photo_does_not_exist);
                return;
            }
            mAvatarPath = headerFile.getAbsolutePath();

            // The default image shows until the upload succeeds and the success handler displays
            // the new file.
            mIvAvatar.setImageResource(R.drawable.ic_default_avatar);

            // 上传头像
            isUploading = true;
            // isUploading is set before this call so onResume can restore the wait dialog while
            // the request runs.
            try {
                UserApi.updateAvatar(headerFile, mAvatarHandler);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                Application.showToastShort(R.string.tip_select_photo_does_not_exist);
            }
        }
    }

    /**
     * Opens PhotoCropActivityV2 for an existing file and waits for REQUEST_CODE_CROP. A null or
     * missing file only shows a toast.
     */
    private void cropImage(File uri) {
        if (uri != null && uri.exists()) {
            PhotoCropActivityV2.goCropPhoto(this, uri.getAbsolutePath(), 1f, 600, REQUEST_CODE_CROP);
        } else {
            Application.showToastShort(R.string.tip_select_photo_does_not_exist);
        }
    }

    @Override
    protected int getActionBarCustomView() {
        return R.layout.toolbar_simple_back_with_right_text;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_user_profile;
    }

    @Override
    protected boolean hasBackButton() {
        return true;
    }

    //旋转图片
    private class RorateBitmapTask extends AsyncTask<Void, Void, Void> {
        /**
         * Rotation in degrees, as reported by ImageUtils.getBitmapDegree for the captured file.
         */
        private int degree;

        public RorateBitmapTask(int digree) {
            super();
            degree = digree;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The wait dialog covers the decode, rotate and save work, and onPostExecute closes
            // it.
            showWaitDialog();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Decodes mImgFile with the 250 by 250 arguments, rotates the bitmap and writes it
            // back over the same path, so the crop step reads the rotated image. A save error is
            // only printed.
            Bitmap bm = ImageUtils.decodeFile(mImgFile, 250, 250);
            Bitmap nbm = ImageUtils.rotateBitmapByDegree(bm, degree);
            try {
                ImageUtils.saveImageToSD(UserProfileActivity.this,
                        mImgFile.getAbsolutePath(), nbm, 100);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            hideWaitDialog();
            // Runs on the main thread after the background work, handing the file, rotated or not,
            // to the crop screen.
            cropImage(mImgFile);
        }
    }

}
