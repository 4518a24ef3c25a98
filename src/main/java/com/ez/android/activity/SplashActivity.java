/*
 * Shows the launch screen and then hands off to MainActivity. It reads the current splash record
 * through SplashHelper and shows its image, or a default drawable when there is none, and on a
 * first pass it may play a locally cached video. The hand-off happens after a fixed delay, when
 * the video ends or fails, or when the user taps skip, the image or the video link. On API 23 and
 * up the storage-write permission must be granted first, and after a grant (from the system prompt
 * or the app settings screen) the flow restarts through normalProcess(false). onStart runs on its
 * own: it wipes caches after a recorded crash and pushes the logged-in user's profile to the
 * comment SDK.
 */
package com.ez.android.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.ez.android.R;
import com.ez.android.activity.widget.CustomDialog;
import com.ez.android.activity.widget.SplashVideoView;
import com.ez.android.base.Application;
import com.ez.android.base.MBaseActivity;
import com.ez.android.cache.CacheManager;
import com.ez.android.content.SplashHelper;
import com.ez.android.model.Splash;
import com.ez.android.mvp.main.SplashPresenter;
import com.ez.android.mvp.main.SplashPresenterImpl;
import com.ez.android.mvp.main.SplashView;
import com.ez.android.service.SplashService;
import com.ez.android.util.ImageDisplay;
import com.telvitia.common.kit.log.TLog;
import com.telvitia.common.kit.util.TDevice;
import com.sohu.cyan.android.sdk.api.CallBack;
import com.sohu.cyan.android.sdk.api.CyanSdk;
import com.sohu.cyan.android.sdk.entity.AccountInfo;
import com.sohu.cyan.android.sdk.exception.CyanException;

import java.io.File;
import java.util.Timer;

import org.json.JSONObject;

/**
 * Implements SplashView itself, so the presenter built in createPresenter reports back to this
 * activity.
 */
public class SplashActivity extends MBaseActivity<SplashView, SplashPresenter> implements SplashView {
    private static final String TAG = "splash";
    /**
     * Delay in milliseconds (3 seconds) before moving on when no video is playing; normalProcess
     * schedules it.
     */
    private static final int WAIT_TIME = 3000;
    private Timer waitTimer;
    private ImageView mImage;
    private View mVideoLink;
    /**
     * Splash record loaded in init. It is null when none is stored, and then image taps do nothing
     * and no video is considered.
     */
    private Splash mSplash;
    private CustomDialog dialogGoSetting;
    /**
     * Set in init only when a splash exists, so the photo is loaded in onResume instead of during
     * init. It is cleared after one load so that later resumes don't reload it.
     */
    private boolean mLoadImageOnResume;
    private RelativeLayout root;
    private SplashVideoView welcomeVideo; // 播放闪屏View
    /**
     * True while a cached video drives the hand-off. If it is still false after the video check,
     * normalProcess schedules the WAIT_TIME fallback instead. startMainActivity resets it.
     */
    private boolean mNeedPlayVideo;      // 是否需要播放视频
    /**
     * Only one permission is requested, and every check and the rationale test read index 0.
     */
    private String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @NonNull
    @Override
    public SplashPresenter createPresenter() {
        return new SplashPresenterImpl();
    }
    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
    }
    @Override
    protected void onResume() {
        super.onResume();
        JPushInterface.onResume(this);
        // mSplash is non-null whenever this flag is set, because init sets the flag only in that
        // branch.
        if (mLoadImageOnResume) {
            ImageDisplay.display(mImage, mSplash.getPhoto());
            mLoadImageOnResume = false;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A recorded crash triggers one full cache wipe. The flag is cleared so the wipe doesn't
        // repeat on the next start.
        if (Application.getAppCrash()) {
            Application.setAppCrash(false);
            CacheManager.clearAllCache();
        }
        if (!Application.hasLogin()) {
            return;
        }
        // 同步畅言评论用户信息
        try {
            // The stored user info is a JSON string with cmsuid, username and avatar keys. A
            // missing key makes getString throw, and the catch below only logs it, so the account
            // stays unsynced.
            String userInfo = Application.getUserInfo();
            if (TextUtils.isEmpty(userInfo)) {
                return;
            }
            JSONObject userJson = new JSONObject(userInfo);
            final AccountInfo accountInfo = new AccountInfo();
            accountInfo.isv_refer_id = userJson.getString("cmsuid");
            accountInfo.nickname = userJson.getString("username");
            accountInfo.img_url = userJson.getString("avatar");
            CyanSdk.getInstance(this).setAccountInfo(accountInfo, new CallBack() {
                @Override
                public void success() {
                    TLog.log("畅言同步成功");
                }

                @Override
                public void error(CyanException e) {
                    // A failed sync wipes the saved login data instead of retrying.
                    e.printStackTrace();
                    TLog.log("畅言同步失败");
                    Application.setAccessToken("");
                    Application.setUserInfo("");
                }
            });
        } catch (Exception e) {
            TLog.error(e.getMessage() + "");
        }
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // Asks the presenter for index data before any view is bound.
        presenter.requestIndex();
        mVideoLink = findViewById(R.id.tv_video_detail);
        mVideoLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This starts the main screen on every tap; when a splash exists, the web page
                // opens on top of it.
                startMainActivity();
                if (mSplash != null){
                    ActivityHelper.goWebView(SplashActivity.this, mSplash.getUrl());
                }

            }
        });
        root = (RelativeLayout) findViewById(R.id.root);
        mImage = (ImageView) findViewById(R.id.iv_preview);
        // Unlike the video link, the image reacts only once a splash record exists.
        mImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSplash != null) {
                    startMainActivity();
                    ActivityHelper.goWebView(SplashActivity.this, mSplash.getUrl());
                }

            }
        });
        // The skip label is built in code and pinned to the top-right of root, with 6dp horizontal
        // and 4dp vertical padding, 32dp from the top and 8dp from the right.
        TextView skipTextView = new TextView(this);
        skipTextView.setBackgroundResource(R.color.skip_bg);
        skipTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        skipTextView.setTextColor(getResources().getColor(R.color.skip_text_color));
        skipTextView.setText("点击跳过");
        skipTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startMainActivity();
            }
        });
        int verticalPadding = (int) TDevice.dpToPixel(4);
        int horizontalPadding = (int) TDevice.dpToPixel(6);
        skipTextView.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        layoutParams.topMargin = (int) TDevice.dpToPixel(32);
        layoutParams.rightMargin = (int) TDevice.dpToPixel(8);
        root.addView(skipTextView, layoutParams);
        // The current splash is read inside a transaction that is marked successful and then
        // ended, all on the main thread.
        SplashHelper splashHelper = new SplashHelper(getApplicationContext());
        splashHelper.initialize();
        splashHelper.beginTransaction();
        mSplash = splashHelper.queryCurrentSplash();
        splashHelper.setTransactionSuccessful();
        splashHelper.endTransaction();

        if (mSplash != null) {
            TLog.log(TAG, "find splash");
            mLoadImageOnResume = true;
        } else {
            TLog.log(TAG, "splash not found");
            mImage.setImageResource(R.drawable.def_splash_bg);
        }

        // The service starts here whether or not the permission is held. It starts again in
        // onRequestPermissionsResult after a grant.
        startSplashService();

        // Below API 23 the permission is granted at install time, so the flow starts at once. On
        // 23 and up an explanation dialog comes first, and the flow resumes only after a grant.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(SplashActivity.this, permissions[0]) != PackageManager.PERMISSION_GRANTED) {
                showDialogTipUserRequestPermission();
            } else {
                normalProcess(true);
            }
        } else {
            normalProcess(true);
        }
    }

    private void startSplashService() {
        startService(new Intent(this, SplashService.class));
    }

    /**
     * firstOpen is true only when init calls this with the permission already held. Both grant
     * paths pass false, so after a runtime grant the video is skipped and only the timer runs.
     */
    private void normalProcess(boolean firstOpen) {
        // The video plays only if the guide hasn't been shown, this is the first pass, a splash
        // exists, and its local video path is non-empty and points to an existing file. Any failed
        // check falls through to the timer below.
        if (!Application.hasShowGuide() && firstOpen && mSplash != null && !TextUtils.isEmpty(mSplash.getVideoLocal())) {
            File videoCache = new File(mSplash.getVideoLocal());
            if (videoCache.exists()) {
                // The video-detail link is visible only while a video plays.
                mVideoLink.setVisibility(View.VISIBLE);
                mNeedPlayVideo = true;
                welcomeVideo = (SplashVideoView) findViewById(R.id.video_view);
                Uri mp4VideoUri = Uri.fromFile(videoCache);
                welcomeVideo.setVisibility(View.VISIBLE);
                welcomeVideo.setVideoURI(mp4VideoUri);
                //setvideo准备好的操作
                welcomeVideo.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        TLog.error("play onPrepared:");
                        // The still image is hidden 100 ms after the player is prepared, so it
                        // covers the screen until the first frames are ready.
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mImage.setVisibility(View.GONE);
                            }
                        }, 100);
                    }
                });
                //播完了
                welcomeVideo.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    // The end of playback is one of the hand-off paths; this branch never
                    // scheduled the timer.
                    public void onCompletion(MediaPlayer mp) {
                        mHandler.removeCallbacks(null);
                        startMainActivity();
                    }
                });
                // 发生错误时直接进入主界面
                welcomeVideo.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    public boolean onError(MediaPlayer mp, int which, int what) {
                        TLog.error("play error:" + which);
                        mHandler.removeCallbacks(null);
                        startMainActivity();
                        return false;
                    }
                });
                welcomeVideo.start();
                welcomeVideo.requestFocus();
            }
        }
        // Timer fallback: MainActivity opens 3000 ms later. After a runtime grant this is the only
        // automatic path, since firstOpen is false there.
        if (!mNeedPlayVideo) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startMainActivity();
                }
            }, WAIT_TIME);
        }
    }

    /**
     * Main-thread handler created with the activity. Every delayed step goes through it, so
     * onDestroy can drop them all at once.
     */
    private Handler mHandler = new Handler();

    @Override
    public void onDestroy() {
        // Dropping all pending runnables stops the delayed hand-off from launching MainActivity
        // after this activity is gone.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Finishing after the start keeps the splash out of the back stack.
     */
    protected void goToMain() {
        overridePendingTransition(0, 0); // 取消闪屏activity切换到mainActivity的动画
        startActivity(new Intent(SplashActivity.this, MainActivity.class));
        finish();
    }

    private boolean mainActivityInvoked = false;

    /**
     * Every hand-off route (skip, taps, timer, video end or error) funnels here. Posting through
     * runOnUiThread lets it be called from any thread.
     */
    private void startMainActivity() {
        mNeedPlayVideo = false;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SplashActivity.this.goToMain();
            }
        });
    }

    //显示首次申请权限说明
    private void showDialogTipUserRequestPermission() {
        // A non-cancelable explanation dialog whose only button leads to the system permission
        // prompt.
        View permissionContentView = LayoutInflater.from(this).inflate(R.layout.dialog_permission_request_info, null);
        new CustomDialog.Builder(this)
                .setCancelable(false)
                .setCancelTouchOutside(false)
                .setTitle("开启" + getResources().getString(R.string.app_name))
                .setContentView(permissionContentView, 0)
                .setPositive("下一步", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        startRequestPermission();
                    }
                }).show();
    }

    private void startRequestPermission() {
        // Request code 321 ties this prompt to the check in onRequestPermissionsResult.
        ActivityCompat.requestPermissions(this, permissions, 321);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 321 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // A denial leads to one of two dialogs. If the system won't show a rationale (the user
            // chose not to be asked again), the settings dialog appears; otherwise the retry
            // dialog does. An empty result array takes the grant branch.
            if ((grantResults.length > 0) && (grantResults[0] != PackageManager.PERMISSION_GRANTED)) {
                if (!shouldShowRequestPermissionRationale(permissions[0])) {
                    //点击了“不再提示”
                    showDialogTipUserGoToAppSetting();
                } else {
                    showDialogRefuse();
                }
            } else {
                startSplashService();
                normalProcess(false);
            }
        }
    }

    private void showDialogRefuse() {
        // Retry dialog: OK shows the same prompt again, and cancel closes the activity without
        // reaching the main screen.
        new CustomDialog.Builder(this)
                .setMessage(getString(R.string.dialog_need_permission_info))
                .setPositive(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        SplashActivity.this.startRequestPermission();
                    }
                })
                .setNegative(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        SplashActivity.this.finish();
                    }
                })
                .show();
    }

    private void showDialogTipUserGoToAppSetting() {
        // The settings dialog is built once and reused, so repeated denials after returning from
        // settings show the same instance.
        if (dialogGoSetting == null) {
            dialogGoSetting = new CustomDialog.Builder(this)
                    .setCancelTouchOutside(false)
                    .setCancelable(false)
                    .setTitle(getString(R.string.dialog_permission_reject_go_settings_title))
                    .setMessage(getString(R.string.dialog_permission_reject_go_settings_tip, getResources().getString(R.string.app_name)))
                    .setPositive("去开启", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            goToAppSetting();
                        }
                    })
                    .setNegative(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            SplashActivity.this.finish();
                        }
                    }).create();
        }
        dialogGoSetting.show();
    }

    // 跳转到系统应用设置 服务界面
    private void goToAppSetting() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        // Request code 123 lets onActivityResult check the permission again once the user returns
        // from the settings screen.
        startActivityForResult(intent, 123);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 123 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // If the permission is still denied, the settings dialog appears again, so the user
            // either grants it or cancels out.
            if (ContextCompat.checkSelfPermission(SplashActivity.this, permissions[0]) != PackageManager.PERMISSION_GRANTED) {
                showDialogTipUserGoToAppSetting();
            } else {
                // The dialog's positive button doesn't dismiss it, so it is closed here before the
                // flow continues.
                if (dialogGoSetting != null && dialogGoSetting.isShowing()) {
                    dialogGoSetting.dismiss();
                }

                normalProcess(false);
            }
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_splash;
    }
}
