/*
 * Writes a new answer to a question, or edits an existing one, in an HTML editor page inside a
 * WebView that is linked to Java by three JavaScript bridges. New answers load the editor at once.
 * In edit mode the presenter fetches the answer first, then executeOnLoadDetail loads the editor,
 * which reads the old text through provideContent. Each text or image change triggers
 * generateHtml, and its output lands in mContent for the submit button. Album or camera photos go
 * to UploadImageService, and the UploadImageEvent returned over EventBus inserts their URLs into
 * the editor.
 */
package com.ez.android.activity.qa;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ez.android.R;
import com.ez.android.activity.forum.SelectPhotoAlbumActivity;
import com.ez.android.activity.forum.image.Image;
import com.ez.android.activity.login.LoginActivity;
import com.ez.android.activity.widget.CustomDialog;
import com.ez.android.base.Application;
import com.ez.android.base.MBaseActivity;
import com.ez.android.event.UploadImageEvent;
import com.ez.android.modeV2.Answer;
import com.ez.android.mvp.question.PublishAnswerPresenter;
import com.ez.android.mvp.question.PublishAnswerPresenterImpl;
import com.ez.android.mvp.question.PublishAnswerView;
import com.ez.android.service.UploadImageService;
import com.ez.android.util.ImageUtils;
import com.joker.api.Permissions4M;
import com.joker.api.wrapper.ListenerWrapper;
import com.telvitia.common.kit.util.TDevice;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent;
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener;
import net.yslibrary.android.keyboardvisibilityevent.Unregistrar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PublishAnswerActivity extends MBaseActivity<PublishAnswerView, PublishAnswerPresenter> implements PublishAnswerView {

    private static final String TAG = "PublishAnswer";
    private static final String KEY_QID = "key_qid";
    private static final String KEY_ANSWER = "key_answer";
    /**
     * Saved-state key that keeps the camera output path across activity recreation.
     */
    private static final String KEY_CAMERA_PATH = "key_camera_path";
    @BindView(R.id.webview)
    WebView mWebView;
    @BindView(R.id.iv_photo)
    ImageView mIvPhoto;
    @BindView(R.id.anonymous)
    SwitchCompat anonymous;
    @BindView(R.id.iv_keyboard)
    View keyboard;
    private int mQid;
    /**
     * -1 when the extra is absent; any value above 0 switches the screen to edit mode.
     */
    private int mAid;
    /**
     * Latest HTML from the editor's onHtmlGenerated; it is written on the bridge thread and read
     * by the submit check.
     */
    private String mContent;
    /**
     * Image and text counts as last reported by the editor; the submit check needs at least one of
     * them above zero.
     */
    private int mImageCount;
    private int mTextLength;
    /**
     * Answer being edited, set only by executeOnLoadDetail. It stays null for new answers, in
     * which case 0 is sent as the answer id.
     */
    private Answer mEditAnswer;

    public static void publishAnswer(Activity context, int qid, int requestCode) {
        Intent intent = new Intent(context, PublishAnswerActivity.class);
        intent.putExtra(KEY_QID, qid);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * Opens in edit mode for answer aid of question qid.
     */
    public static void publishAnswer(Activity context, int qid, int aid, int requestCode) {
        Intent intent = new Intent(context, PublishAnswerActivity.class);
        intent.putExtra(KEY_QID, qid);
        intent.putExtra(KEY_ANSWER, aid);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * Rewrites a camera photo upright off the main thread: decodes it with 1000 by 1000 limits,
     * rotates it by degree, and overwrites the same file at quality 100. It then uploads the file
     * on the main thread if the file still exists. A wait dialog covers the work.
     */
    private class RotateBitmapTask extends AsyncTask<Void, Void, Void> {
        private File mCameraFile;
        private int degree;
        private Context context;

        public RotateBitmapTask(Context context, File cameraFile, int degree) {
            this.degree = degree;
            mCameraFile = cameraFile;
            this.context = context;
        }

        protected void onPreExecute() {
            super.onPreExecute();
            showWaitDialog();
        }

        @Override
        protected Void doInBackground(Void... params) {
            Bitmap photo = ImageUtils.decodeFile(mCameraFile, 1000, 1000);
            photo = ImageUtils.rotateBitmapByDegree(photo, degree);
            try {
                ImageUtils.saveImageToSD(context, mCameraFile.getAbsolutePath(), photo, 100);
            } catch (IOException e) {
                // A failed save is only logged; onPostExecute still uploads whatever file is on
                // disk.
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            hideWaitDialog();
            if (mCameraFile != null && mCameraFile.exists()) {
                handleUploadCameraImage(mCameraFile);
            }
        }
    }

    private WebViewClient client = new WebViewClient() {
        /**
         * 防止加载网页时调起系统浏览器
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url != null && url.startsWith("file:///android_asset/")) {
                view.loadUrl(url);
            }
            return true;
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }
    };

    @NonNull
    @Override
    public PublishAnswerPresenter createPresenter() {
        return new PublishAnswerPresenterImpl();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Restores the camera path saved in onSaveInstanceState, so the camera result can
            // still find its file after recreation.
            mCameraImgPath = savedInstanceState.getString(KEY_CAMERA_PATH);
        }
        // Registered for UploadImageEvent; unregistered in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(KEY_CAMERA_PATH, mCameraImgPath);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // mUnregister is assigned in init, so this relies on init having run.
        mUnregister.unregister();
        mWebView.destroy();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_publish_answer;
    }

    private Unregistrar mUnregister;

    @Override
    protected void init(Bundle savedInstanceState) {
        mQid = getIntent().getIntExtra(KEY_QID, -1);
        mAid = getIntent().getIntExtra(KEY_ANSWER, -1);
        setActionBarTitle("回答");
        setActionBarRight("提交");
        // On every keyboard show or hide, the editor gets a new minimum content height in dp:
        // WebView height minus action bar height minus 20dp, all in pixels, then converted. For
        // example, at density 3, 1600px minus 168px minus 60px is 1372px, about 457dp. The
        // keyboard-hide button is shown only while the keyboard is open.
        mUnregister = KeyboardVisibilityEvent.registerEventListener(this, new KeyboardVisibilityEventListener() {
            @Override
            public void onVisibilityChanged(boolean isOpen) {
                // A height of 0 means the WebView has not been laid out yet, so no height is sent.
                if (mWebView.getHeight() > 0) {
                    int minHeight = (int) TDevice.pixelsToDp(mWebView.getHeight() - TDevice.getActionBarHeight(PublishAnswerActivity.this) - TDevice.dpToPixel(20));
                    mWebView.loadUrl("javascript:setContentMinHeight(" + minHeight + ")");
                }
                keyboard.setVisibility(isOpen ? View.VISIBLE : View.INVISIBLE);
            }
        });
        mIvPhoto.setImageResource(R.drawable.ic_add_photo_selector);
        mIvPhoto.setVisibility(View.VISIBLE);
        // Stays disabled until the editor body is tapped and onClickBody enables it.
        mIvPhoto.setEnabled(false);
        if (mAid <= 0) {
            initWebView();
            mWebView.loadUrl("file:///android_asset/webview/html/editor.html");
        } else {//编辑回答
            // Edit mode: the editor is loaded only after the answer detail arrives in
            // executeOnLoadDetail.
            refresh(true);
        }
    }

    @Override
    protected void requestData(int req, boolean refresh, boolean next) {
        super.requestData(req, refresh, next);
        // The detail is fetched only in edit mode; for a new answer this adds nothing to the base
        // request.
        if (mAid > 0) {
            presenter.requestAnswerDetail(mAid);
        }
    }

    private void initWebView() {
        mWebView.getSettings().setJavaScriptEnabled(true); // 设置启用 JS(默认禁用)
        mWebView.setWebViewClient(client);
        // The page calls bridge methods on a WebView background thread, not the main thread, so
        // any view work is posted to mWebView.
        mWebView.addJavascriptInterface(new Object() {
            // 是否暗黑主题
            @JavascriptInterface
            public boolean isThemeDark() {
                // Always reports a light theme to the editor.
                return false;
            }

            // 回答主体被点击
            @JavascriptInterface
            public void onClickBody() {
                mWebView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!mWebView.hasFocus())
                            mWebView.requestFocus();
                        mIvPhoto.setEnabled(true);
                    }
                });
            }

            // 编辑器回调的 html
            @JavascriptInterface
            public void onHtmlGenerated(String html) {
                Log.e(TAG, "onHtmlGenerated:" + html);
                mContent = html;
            }

            // 提供当前回答内容，编辑回答时返回原内容
            @JavascriptInterface
            public String provideContent() {
                // Empty string for a new answer; the stored HTML when editing.
                return mEditAnswer != null ? mEditAnswer.getAnswer_content() : "";
            }
        }, "EditorBridge");

        // Layout and change callbacks for the editor page.
        mWebView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public String providePlaceholder() {
                return "写回答...";
            }

            @JavascriptInterface
            public int provideContentMinHeight() {
                // Same height formula as the keyboard listener in init, returned in dp.
                return (int) TDevice.pixelsToDp(mWebView.getHeight() - TDevice.getActionBarHeight(PublishAnswerActivity.this) - TDevice.dpToPixel(20));
            }

            // 文档加载完成的回调
            @JavascriptInterface
            public int onDocumentReady() {
                // Always answers 1; the call needs no other handling here.
                return 1;
            }

            // 当前文本长度变化的回调
            @JavascriptInterface
            public void onTextChanged(final int length) {
                // Each length or image-count change asks the page to regenerate its HTML, which
                // keeps mContent in step with the editor. loadUrl must run on the main thread,
                // hence the post.
                mTextLength = length;
                Log.e(TAG, "onTextChanged:" + length);
                mWebView.post(new Runnable() {
                    @Override
                    public void run() {
                        mWebView.loadUrl("javascript:generateHtml()");
                    }
                });
            }

            // 当前正文中的图片变化的回调
            @JavascriptInterface
            public void onImgChanged(final int count) {
                Log.e(TAG, "img:" + count);
                // Also used as the id suffix when an uploaded image is inserted.
                mImageCount = count;
                mWebView.post(new Runnable() {
                    @Override
                    public void run() {
                        mWebView.loadUrl("javascript:generateHtml()");
                    }
                });
            }

            // 当前正文中 Video 标签变化的回调，不处理
            @JavascriptInterface
            public void onVideosChanged(String videosJson) {
            }

            @JavascriptInterface
            public void onContentLength(int contentLength) {
                Log.e(TAG, "onContentLength:" + contentLength);
            }
        }, "ContentBridge");

        // Fixed padding of 10 on each side, read by the editor page.
        mWebView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public int provideContentPaddingTop() {
                return 10;
            }

            @JavascriptInterface
            public int provideContentPaddingBottom() {
                return 10;
            }

            @JavascriptInterface
            public int provideContentPaddingLeft() {
                return 10;
            }

            @JavascriptInterface
            public int provideContentPaddingRight() {
                return 10;
            }
        }, "WrapperBridge");
    }

    @Override
    protected void onActionRightClick(View v) {
        super.onActionRightClick(v);
        // A javascript: loadUrl returns before the page runs the script, so the check below uses
        // mContent from the last HTML the editor produced.
        mWebView.loadUrl("javascript:generateHtml()");
        // Submission needs some text or at least one image, plus non-empty HTML. The answer id is
        // that of the edited answer, or 0 for a new one.
        if ((mImageCount > 0 || mTextLength > 0) && !TextUtils.isEmpty(mContent)) {
            presenter.requestPublishAnswer(mQid, mEditAnswer != null ? mEditAnswer.getAnswer_id() : 0, mContent, anonymous.isChecked());
        } else {
            Application.showToastShort("请完善您的回答~");
        }
    }

    @OnClick(R.id.iv_keyboard)
    void clickKeyboard() {
        TDevice.hideSoftKeyboard(getCurrentFocus());
    }

    @OnClick(R.id.iv_photo)
    void clickAddPhoto() {
        if (!Application.hasLogin()) {
            LoginActivity.goLogin(this, false);
            return;
        }
        // The keyboard is hidden before the chooser opens. Item 0 takes a photo after the camera
        // permission check, and item 1 opens the album picker; the dialog closes either way.
        TDevice.hideSoftKeyboard(getCurrentFocus());
        new CustomDialog.Builder(PublishAnswerActivity.this).setTitle("添加图片").setItems(new String[]{"拍照", "相册"}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        pickCameraWithPermission();
                        break;
                    case 1:
                        Intent intent = new Intent(PublishAnswerActivity.this, SelectPhotoAlbumActivity.class);
                        startActivityForResult(intent, REQUEST_ADD_PHOTO);
                        break;
                }
                dialog.dismiss();
            }
        }).setNegative(R.string.cancel, null).show();
    }

    private static final int REQUEST_PERMISSION_CAMERA = 2;

    private void pickCameraWithPermission() {
        // Asks for the camera permission under request code 2. When granted, the photo is taken;
        // when denied, only a toast is shown.
        Permissions4M.get(this).requestForce(true).requestUnderM(false).requestPermissions(Manifest.permission.CAMERA).requestCodes(REQUEST_PERMISSION_CAMERA).requestPageType(
                1).requestListener(new ListenerWrapper.PermissionRequestListener() {
            @Override
            public void permissionGranted(int i) {
                doTakePhoto();
            }

            @Override
            public void permissionDenied(int i) {
                Application.showToastShort("无法获取相机权限~");
            }

            @Override
            public void permissionRationale(int i) {

            }
        }).request();
    }

    private static final int REQUEST_CAMERA = 3;
    private String mCameraImgPath;
    private static final int REQUEST_ADD_PHOTO = 1;

    /**
     * Writes the photo to DCIM/Camera/qa_<millis>.jpg on external storage. The path is stored in
     * mCameraImgPath before the camera starts, so onActivityResult can find it.
     */
    protected void doTakePhoto() {
        // 判断是否挂载了SD卡
        String savePath = "";
        String storageState = Environment.getExternalStorageState();
        if (storageState.equals(Environment.MEDIA_MOUNTED)) {
            try {
                String path = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DCIM + File.separator + "Camera";
                File directory = new File(path);
                File file = new File(directory, "qa_" + System.currentTimeMillis() + ".jpg");
                savePath = file.getAbsolutePath();
                mCameraImgPath = savePath;
                // The camera gets a FileProvider URI under the authority package name plus
                // .provider, and every activity that can handle the intent receives write
                // permission on it. If no camera app resolves, nothing starts and no message is
                // shown.
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // 判断是否可以启动相机应用
                if (intent.resolveActivity(getPackageManager()) != null) {
                    // 用FileProvider获取文件Uri
                    Uri imageUri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", file);
                    // 临时添加一个写入URI的权限
                    List<ResolveInfo> resInfoList = getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                    for (ResolveInfo resolveInfo : resInfoList) {
                        String packageName = resolveInfo.activityInfo.packageName;
                        grantUriPermission(packageName, imageUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    }
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                    startActivityForResult(intent, REQUEST_CAMERA);
                }
            } catch (ActivityNotFoundException e) {
                Application.showToastShort("打开相机失败~");
            }
        } else {
            // Storage is not mounted, so no file can be created and the camera is not opened.
            Application.showToastShort("打开相机失败");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarded so Permissions4M can call the listener set in pickCameraWithPermission.
        Permissions4M.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for both requests.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_ADD_PHOTO:
                    // Images chosen in SelectPhotoAlbumActivity come back under this key; an empty
                    // or missing list starts no upload.
                    ArrayList<Image> list = data.getParcelableArrayListExtra("bundle_key_selected_images");
                    if (list != null && list.size() > 0) {
                        showLoading();
                        UploadImageService.upload(this, list);
                    }
                    break;
                case REQUEST_CAMERA:
                    // mCameraImgPath is saved to the instance state, so it survives the activity
                    // being recreated while the camera is open.
                    File cameraImg = new File(mCameraImgPath);
                    if (cameraImg.exists()) {
                        int degree = ImageUtils.getBitmapDegree(cameraImg.getAbsolutePath());
                        // A nonzero orientation means the file is rotated in the background before
                        // upload; otherwise it uploads as is.
                        if (degree != 0) {
                            new RotateBitmapTask(this, cameraImg, degree).execute();
                        } else {
                            handleUploadCameraImage(cameraImg);
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Wraps the single file in a one-item Image list, so camera and album photos share
     * UploadImageService.upload.
     */
    private void handleUploadCameraImage(File bitmap) {
        showLoading();
        ArrayList<Image> list = new ArrayList<>();
        Image image = new Image();
        image.setPath(bitmap.getAbsolutePath());
        list.add(image);
        UploadImageService.upload(this, list);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUploadImageEvent(UploadImageEvent event) {
        // An empty error means success. Each uploaded URL is inserted into the editor as a quoted
        // JavaScript string, with an id built from mImageCount. The loading view is cleared in
        // both branches.
        if (TextUtils.isEmpty(event.error)) {
            for (Image image : event.images) {
                Log.e(TAG, "event:" + image.getUrl());
                mWebView.loadUrl("javascript:insertImage('img_" + mImageCount + "'," + toJsString(image.getUrl()) + ")");
            }
            showContent();
        } else {
            showContent();
            Application.showToastShort(event.error);
        }
    }

    private static String toJsString(String value) {
        StringBuilder sb = new StringBuilder("'");
        if (value != null) {
            for (int i = 0; i < value.length(); i++) {
                char c = value.charAt(i);
                if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
                    sb.append(c);
                } else {
                    sb.append(String.format("\\u%04x", (int) c));
                }
            }
        }
        return sb.append('\'').toString();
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
    public void executeOnAnswerSuccess() {
        // The toast depends on the mode. RESULT_OK is set before finishing so the caller's
        // onActivityResult sees success.
        Application.showToastShort(mAid > 0 ? "编辑成功" : "回答成功~");
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public void executeOnLoadDetail(Answer answer) {
        // Stored before the editor loads so provideContent can return the old HTML when the page
        // asks for it.
        mEditAnswer = answer;
        initWebView();
        mWebView.loadUrl("file:///android_asset/webview/html/editor.html");
    }
}
