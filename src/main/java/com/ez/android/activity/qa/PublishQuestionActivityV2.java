/*
 * Runs a two-step question composer. Step one takes a title, a category and a rich-text body
 * edited in a local HTML page inside a WebView; step two shows a topic panel, and the second press
 * of the right action-bar button publishes. Java calls page functions through javascript: URLs,
 * and the page calls back through three bridge objects that store generated HTML and the image
 * count in fields. Photos from the camera or an album are uploaded by UploadImageService and come
 * back as an EventBus event that inserts their URLs into the page.
 */
package com.ez.android.activity.qa;

import android.Manifest;
import android.annotation.SuppressLint;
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
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ez.android.R;
import com.ez.android.activity.forum.SelectPhotoAlbumActivity;
import com.ez.android.activity.forum.image.Image;
import com.ez.android.activity.login.LoginActivity;
import com.ez.android.activity.login.SimpleTextWatcher;
import com.ez.android.activity.qa.adapter.SelectTopicAdapter;
import com.ez.android.activity.qa.view.PopSearchTopicDialog;
import com.ez.android.activity.widget.CustomDialog;
import com.ez.android.api.result.PublishQuestionResult;
import com.ez.android.base.Application;
import com.ez.android.base.MBaseActivity;
import com.ez.android.event.UploadImageEvent;
import com.ez.android.modeV2.QuestionCategory;
import com.ez.android.modeV2.QuestionTopic;
import com.ez.android.mvp.question.PublishQuestionV2Presenter;
import com.ez.android.mvp.question.PublishQuestionV2PresenterImpl;
import com.ez.android.mvp.question.PublishQuestionV2View;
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

/**
 * @desc 发布问题
 */
public class PublishQuestionActivityV2 extends MBaseActivity<PublishQuestionV2View, PublishQuestionV2Presenter>
    implements PublishQuestionV2View {

  private final static String TAG = "PublishQ";

  /**
   * These are request codes for startActivityForResult and the permission request;
   * onActivityResult switches on the two result codes.
   */
  private final static int REQUEST_ADD_PHOTO = 1;
  private final static int REQUEST_CAMERA = 3;
  private final static int REQUEST_PERMISSION_CAMERA = 2;
  /**
   * This Bundle key keeps the camera output path across activity recreation, which can happen
   * while the camera app is in front.
   */
  private final static String KEY_CAMERA_PATH = "key_camera_path";

  @BindView(R.id.webview) WebView mWebView;
  @BindView(R.id.iv_photo) ImageView mIvPhoto;
  @BindView(R.id.et_title) EditText mEtTitle;

  @BindView(R.id.ly_topic) View mLyTopic;
  @BindView(R.id.bottom_line) View mBottomLine;
  @BindView(R.id.et_search) EditText mEtSearch;
  @BindView(R.id.topic_list_view) ListView mListViewTopic;
  @BindView(R.id.root) View mRoot;
  @BindView(R.id.tv_add_topic) View addTopic;
  @BindView(R.id.iv_keyboard) View keyboard;
  @BindView(R.id.anonymous) SwitchCompat anonymous;
  @BindView(R.id.tv_category) TextView mTvCategory;

  private PopSearchTopicDialog mSearchPopDialog;
  private SelectTopicAdapter mSelectTopicAdapter;

  /**
   * Holds the last HTML the page returned through onHtmlGenerated; it stays null until the page
   * has answered a generateHtml call.
   */
  private String mContent;
  private String mCameraImgPath;

  private Unregistrar mUnregister;
  /**
   * Holds the image count last reported by the page through onImgChanged; it becomes the id suffix
   * for inserted images.
   */
  private int mImageCount;

  @OnClick(R.id.iv_keyboard) void clickKeyboard() {
    TDevice.hideSoftKeyboard(getCurrentFocus());
  }

  @SuppressLint("JavascriptInterface")
  @Override protected void init(Bundle savedInstanceStateInfo) {
    setActionBarTitle("提问");
    setActionBarRight("下一步");

    // On each keyboard open or close, the editor's minimum height is recomputed from the WebView
    // height and pushed to the page. The value is the WebView height minus the action bar height
    // minus dpToPixel(20), passed through pixelsToDp. For example, a 1600 px view with a 168 px
    // bar and a 60 px margin gives 1372 px before conversion. The height check skips this before
    // layout, and the hide-keyboard button shows only while the keyboard is open.
    mUnregister = KeyboardVisibilityEvent.registerEventListener(this, new KeyboardVisibilityEventListener() {
      @Override public void onVisibilityChanged(boolean isOpen) {
        if (mWebView.getHeight() > 0) {
          int keyH =
              (int) TDevice.pixelsToDp(mWebView.getHeight() - TDevice.getActionBarHeight(PublishQuestionActivityV2.this)
                  - TDevice.dpToPixel(20));
          mWebView.loadUrl("javascript:setContentMinHeight(" + keyH + ")");
        }
        keyboard.setVisibility(isOpen ? View.VISIBLE : View.INVISIBLE);
      }
    });

    initWebView();
    initTopicViews();

    // The photo button starts disabled. It is enabled only when the page reports a tap in its body
    // and disabled again when the title gains focus, so images are inserted only while the body is
    // being edited.
    mIvPhoto.setImageResource(R.drawable.ic_add_photo_selector);
    mIvPhoto.setVisibility(View.VISIBLE);
    mIvPhoto.setEnabled(false);

    mEtTitle.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
          mIvPhoto.setEnabled(false);
        }
      }
    });

    // The page loads after initWebView has registered the bridges, so its scripts can reach them
    // on first load.
    mWebView.loadUrl("file:///android_asset/webview/html/editor.html");
    // Categories are fetched at once, and onActionRightClick refuses to continue while the
    // presenter reports them still loading.
    presenter.requestCategory();
  }

  /**
   * Releases what init and onCreate set up; the EventBus unregister pairs with the register in
   * onCreate.
   */
  @Override public void onDestroy() {
    super.onDestroy();
    mEtSearch.removeTextChangedListener(mWatcher);
    mWebView.destroy();
    mUnregister.unregister();
    EventBus.getDefault().unregister(this);
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Restores the camera path so that a REQUEST_CAMERA result arriving after recreation still
    // knows which file to read.
    if (savedInstanceState != null) {
      mCameraImgPath = savedInstanceState.getString(KEY_CAMERA_PATH);
    }
    EventBus.getDefault().register(this);
  }

  @Override public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putString(KEY_CAMERA_PATH, mCameraImgPath);
  }

  @NonNull @Override public PublishQuestionV2Presenter createPresenter() {
    return new PublishQuestionV2PresenterImpl();
  }

  /**
   * Back first closes the topic panel and restores the step-one button label; only when the panel
   * is hidden does back leave the activity.
   */
  @Override public void onBackPressed() {
    if (mLyTopic.getVisibility() == View.VISIBLE) {
      mLyTopic.setVisibility(View.GONE);
      setActionBarRight("下一步");
    } else {
      super.onBackPressed();
    }
  }

  @Override protected void onActionRightClick(View view) {
    super.onActionRightClick(view);
    if (!Application.hasLogin()) {
      LoginActivity.goLogin(this, false);
      return;
    }

    // The page answers this request later through onHtmlGenerated. The step-one press also
    // triggers it, so by the publish press mContent holds HTML from an earlier call.
    mWebView.loadUrl("javascript:generateHtml()");

    final String title = mEtTitle.getText().toString().trim();
    // Step one checks, in order: a non-empty title, a title longer than one character, categories
    // finished loading, and a category chosen when any exist. Each failure shows a toast and
    // returns. Passing hides the keyboard, shows the topic panel and relabels the button.
    if (mLyTopic.getVisibility() != View.VISIBLE) {
      if (TextUtils.isEmpty(title)) {
        mEtTitle.requestFocus();
        Application.showToastShort("请输入标题~");
        return;
      }
      // Trimmed length is already non-zero here, so this rejects exactly one-character titles;
      // "ab" passes.
      if (title.length() <= 1) {
        mEtTitle.requestFocus();
        Application.showToastShort("标题太短啦~");
        return;
      }
      if (presenter.isLoadingCategory()) {
        Application.showToastShort("分类加载中请稍后...");
        return;
      }
      // If the category list is null or empty, no selection is required.
      if (presenter.getCategory() != null && presenter.getCategory().size() > 0 && presenter.getSelectCategory() == null) {
        Application.showToastShort("请选择分类...");
        return;
      }
      TDevice.hideSoftKeyboard(getCurrentFocus());
      mLyTopic.setVisibility(View.VISIBLE);
      setActionBarRight("发布");
    } else {
      // Step two sends the trimmed title, the stored HTML, the anonymous switch state and the
      // adapter's topics; success arrives in executeOnPublishSuccess.
      presenter.requestPublishQuestion(title, mContent, anonymous.isChecked(), mSelectTopicAdapter.getData());
    }
  }

  private void initTopicViews() {
    mEtSearch.addTextChangedListener(mWatcher);
    // After a topic is removed, the list and add-topic label hide once the adapter is empty;
    // INVISIBLE keeps their space in the layout.
    mSelectTopicAdapter = new SelectTopicAdapter(new SelectTopicAdapter.OnTopicDelegate() {
      @Override public void onRemovedTopic() {
        if (mSelectTopicAdapter.getDataSize() > 0) {
          addTopic.setVisibility(View.VISIBLE);
          mListViewTopic.setVisibility(View.VISIBLE);
        } else {
          addTopic.setVisibility(View.INVISIBLE);
          mListViewTopic.setVisibility(View.INVISIBLE);
        }
      }
    });
    mListViewTopic.setAdapter(mSelectTopicAdapter);
    mListViewTopic.setDividerHeight(1);
  }

  private void initWebView() {
    // JavaScript must be on, because both directions of the page exchange run through scripts.
    mWebView.getSettings().setJavaScriptEnabled(true);
    mWebView.setWebViewClient(client);
    // Bridge methods are called on a WebView background thread rather than the UI thread, so
    // onClickBody posts its view changes to the WebView.
    mWebView.addJavascriptInterface(new Object() {
      @JavascriptInterface public void onClickBody() {
        mWebView.post(new Runnable() {
          @Override public void run() {
            if (!mWebView.hasFocus()) {
              mWebView.requestFocus();
            }
            PublishQuestionActivityV2.this.mIvPhoto.setEnabled(true);
          }
        });
      }

      @JavascriptInterface public String provideContent() {
        return "";
      }

      // Written on the bridge thread when the page finishes generateHtml, and read on the UI
      // thread in onActionRightClick.
      @JavascriptInterface public void onHtmlGenerated(String html) {
        Log.e(TAG, "onHtmlGenerated:" + html);
        mContent = html;
      }

      @JavascriptInterface public boolean isThemeDark() {
        return false;
      }
    }, "EditorBridge");

    mWebView.addJavascriptInterface(new Object() {
      @JavascriptInterface public void onVideosChanged(String json) {
      }

      // Uses the same formula as the keyboard listener, so the page gets one consistent value
      // whether it asks for it or is told.
      @JavascriptInterface public int provideContentMinHeight() {
        return (int) TDevice.pixelsToDp(
            mWebView.getHeight() - TDevice.getActionBarHeight(PublishQuestionActivityV2.this) - TDevice.dpToPixel(20));
      }

      @JavascriptInterface public int onDocumentReady() {
        return 1;
      }

      @JavascriptInterface public String providePlaceholder() {
        return "添加问题的补充说明...";
      }

      @JavascriptInterface public void onTextChanged(int length) {
        Log.e(TAG, "onTextChanged:" + length);
      }

      @JavascriptInterface public void onImgChanged(int count) {
        Log.e(TAG, "img:" + count);
        mImageCount = count;
      }

      @JavascriptInterface public void onContentLength(int lengthContent) {
        Log.e(TAG, "onContentLength:" + lengthContent);
      }
    }, "ContentBridge");

    mWebView.addJavascriptInterface(new Object() {
      // Gives the page a fixed padding of 10 on every side of the content.
      @JavascriptInterface public int provideContentPaddingTop() {
        return 10;
      }

      @JavascriptInterface public int provideContentPaddingLeft() {
        return 10;
      }

      @JavascriptInterface public int provideContentPaddingRight() {
        return 10;
      }

      @JavascriptInterface public int provideContentPaddingBottom() {
        return 10;
      }
    }, "WrapperBridge");
  }

  /**
   * Dialog items follow the category list order, so the index which picks from both items and
   * categories. The chosen category becomes the presenter's selection, which step one checks.
   */
  @OnClick(R.id.tv_category) void clickCategory() {
    final List<QuestionCategory> categories = presenter.getCategory();
    final String[] items = new String[categories.size()];
    int i = 0;
    for (QuestionCategory dic : categories) {
      items[i++] = dic.getTitle();
    }
    new CustomDialog.Builder(this).setTitle("选择分类").setItems(items, new DialogInterface.OnClickListener() {
      @Override public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        presenter.setCategory(categories.get(which));
        mTvCategory.setText(items[which]);
      }
    }).setNegative(R.string.cancel, null).show();
  }

  /**
   * Requires login and hides the keyboard, then offers camera at index 0 or album at index 1; the
   * album picker returns through REQUEST_ADD_PHOTO.
   */
  @OnClick(R.id.iv_photo) void clickAddPhoto() {
    if (!Application.hasLogin()) {
      LoginActivity.goLogin(this, false);
      return;
    }
    TDevice.hideSoftKeyboard(getCurrentFocus());

    new CustomDialog.Builder(this).setTitle("添加图片").setItems(new String[] { "拍照", "相册" }, new DialogInterface.OnClickListener() {
      @Override public void onClick(DialogInterface dialog, int which) {
        switch (which) {
          case 0:
            pickCameraWithPermission();
            break;
          case 1:
            Intent intent = new Intent(PublishQuestionActivityV2.this, SelectPhotoAlbumActivity.class);
            startActivityForResult(intent, REQUEST_ADD_PHOTO);
            break;
        }
        dialog.dismiss();
      }
    }).setNegative(R.string.cancel, null).show();
  }

  private void pickCameraWithPermission() {
    // Requests CAMERA through Permissions4M. Only a grant, delivered through the forwarding in
    // onRequestPermissionsResult, leads to doTakePhoto.
    Permissions4M.get(PublishQuestionActivityV2.this).requestForce(true).requestUnderM(false).
        requestPermissions(Manifest.permission.CAMERA).requestCodes(REQUEST_PERMISSION_CAMERA).requestPageType(1).
        requestListener(new ListenerWrapper.PermissionRequestListener() {
          @Override public void permissionGranted(int requestCode) {
            doTakePhoto();
          }

          @Override public void permissionDenied(int requestCode) {
            Application.showToastShort("无法获取相机权限~");
          }

          @Override public void permissionRationale(int requestCode) {

          }
        }).request();
  }

  protected void doTakePhoto() {
    // Without mounted external storage there is nowhere to write the photo, so the method stops
    // with a toast.
    if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
      Application.showToastShort("打开相机失败");
      return;
    }
    try {
      // Create an image file name
      File imageFile = new File(
          Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DCIM + File.separator
              + "Camera", "qa_" + System.currentTimeMillis() + ".jpg");
      // The path is stored before launch so that onActivityResult and onSaveInstanceState can
      // reach it; the file is named qa_<millis>.jpg under DCIM/Camera.
      mCameraImgPath = imageFile.getAbsolutePath();
      Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
      // Ensure that there's a camera activity to handle the intent
      if (cameraIntent.resolveActivity(getPackageManager()) != null) {
        // The file is shared as a content URI from this package's ".provider" authority. Every
        // activity that can handle the capture intent gets write access so it can fill the file.
        Uri uri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", imageFile);
        List<ResolveInfo> resInfoList =
            getPackageManager().queryIntentActivities(cameraIntent, PackageManager.MATCH_DEFAULT_ONLY);

        for (ResolveInfo resolveInfo : resInfoList) {
          String packageName = resolveInfo.activityInfo.packageName;
          grantUriPermission(packageName, uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(cameraIntent, REQUEST_CAMERA);
      }
    } catch (ActivityNotFoundException e1) {
      Application.showToastShort("打开相机失败~");
    }
  }

  @Override public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // Forwarding lets Permissions4M route the outcome to the listener set in
    // pickCameraWithPermission.
    Permissions4M.onRequestPermissionsResult(PublishQuestionActivityV2.this, requestCode, grantResults);
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Results other than RESULT_OK are ignored for both request codes.
    if (resultCode == Activity.RESULT_OK) {
      switch (requestCode) {
        case REQUEST_ADD_PHOTO:
          // The album picker returns its choices under this key; an absent or empty list starts no
          // upload.
          ArrayList<Image> list = data.getParcelableArrayListExtra("bundle_key_selected_images");
          if (list != null && list.size() > 0) {
            showLoading();
            UploadImageService.upload(PublishQuestionActivityV2.this, list);
          }
          break;
        case REQUEST_CAMERA:
          // The file exists only if the camera wrote it. A nonzero orientation such as 90 means
          // the pixels are rotated and rewritten on a background task before upload; otherwise the
          // file uploads directly.
          File img = new File(mCameraImgPath);
          if (img.exists()) {
            int degree = ImageUtils.getBitmapDegree(img.getAbsolutePath());
            if (degree != 0) {
              new RotateBitmapTask(this, img, degree).execute();
            } else {
              handleUploadCameraImage(img);
            }
          }
          break;
      }
    }
  }

  /**
   * Wraps the single file in a one-item Image list so camera shots reuse the album upload path;
   * the loading state ends in onUploadImageEvent.
   */
  private void handleUploadCameraImage(File img) {
    showLoading();
    ArrayList<Image> list = new ArrayList<>();
    Image image = new Image();
    image.setPath(img.getAbsolutePath());
    list.add(image);
    UploadImageService.upload(PublishQuestionActivityV2.this, list);
  }

  /**
   * 图片rotate并保存回原file
   */
  private class RotateBitmapTask extends AsyncTask<Void, Void, Void> {

    /**
     * Holds the rotation in degrees, as read from the image's orientation.
     */
    private int degree;
    private File mCameraFile;
    private Context context;

    public RotateBitmapTask(Context context, File file, int degree) {
      this.degree = degree;
      mCameraFile = file;
      this.context = context;
    }

    @Override protected void onPreExecute() {
      super.onPreExecute();
      showWaitDialog();
    }

    /**
     * Decodes the image bounded by 1000 by 1000, rotates it, and overwrites the original file at
     * quality 100. A save failure is only printed, and the upload still proceeds with the file as
     * it stands.
     */
    @Override protected Void doInBackground(Void... params) {
      Bitmap bitmap = ImageUtils.decodeFile(mCameraFile, 1000, 1000);
      bitmap = ImageUtils.rotateBitmapByDegree(bitmap, degree);
      try {
        ImageUtils.saveImageToSD(context, mCameraFile.getAbsolutePath(), bitmap, 100);
      } catch (IOException e) {
        e.printStackTrace();
      }
      return null;
    }

    @Override protected void onPostExecute(Void aVoid) {
      super.onPostExecute(aVoid);
      hideWaitDialog();
      // Runs on the UI thread after the wait dialog closes, so the upload starts from there.
      if (mCameraFile != null && mCameraFile.exists()) {
        handleUploadCameraImage(mCameraFile);
      }
    }
  }

  /**
   * Runs on the main thread because it calls into the WebView. On success, each URL is inserted
   * with id img_ plus the current count. Either way loading ends, and an error is shown as a
   * toast.
   */
  @Subscribe(threadMode = ThreadMode.MAIN) public void onUploadImageEvent(UploadImageEvent event) {
    if (TextUtils.isEmpty(event.error)) {
      for (Image item : event.images) {
        Log.e(TAG, "event:" + item.getUrl());
        mWebView.loadUrl("javascript:insertImage('img_" + mImageCount + "','" + item.getUrl() + "')");
      }
      showContent();
    } else {
      showContent();
      Application.showToastShort(event.error);
    }
  }

  /**
   * Each edit closes any open result popup. Non-empty text then asks the presenter for topics
   * matching the trimmed text, so clearing the field only closes the popup.
   */
  private TextWatcher mWatcher = new SimpleTextWatcher() {
    @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
      super.onTextChanged(s, start, before, count);
      if (mSearchPopDialog != null) {
        mSearchPopDialog.dismiss();
      }
      if (!TextUtils.isEmpty(s)) {
        presenter.requestSearchTopics(s.toString().trim());
      }
    }
  };

  @Override public void executeOnSearchTopic(List<QuestionTopic> topics) {
    // Results are dropped if the topic panel has closed in the meantime or nothing matched.
    if (mLyTopic.getVisibility() != View.VISIBLE) {
      return;
    }
    if (topics == null || topics.size() <= 0) {
      return;
    }
    // The popup height is the gap between the bottom of the search field and the top of the bottom
    // line, in window coordinates. For example, a field at y=300 with height 100 and a line at
    // y=900 gives 500.
    int[] etLocation = new int[2];
    mEtSearch.getLocationInWindow(etLocation);
    int[] blLocation = new int[2];
    mBottomLine.getLocationInWindow(blLocation);
    int height = blLocation[1] - (etLocation[1] + mEtSearch.getHeight());
    // Only one popup is kept; the previous one is dismissed before a new one replaces it.
    if (mSearchPopDialog != null) {
      mSearchPopDialog.dismiss();
    }
    mSearchPopDialog = new PopSearchTopicDialog(this, new PopSearchTopicDialog.ISearchTopicDelegate() {
      @Override public void onSelectTopic(QuestionTopic topic) {
        mSelectTopicAdapter.addTopic(topic);
        if (mSelectTopicAdapter.getDataSize() > 0) {
          addTopic.setVisibility(View.VISIBLE);
          mListViewTopic.setVisibility(View.VISIBLE);
        } else {
          addTopic.setVisibility(View.INVISIBLE);
          mListViewTopic.setVisibility(View.INVISIBLE);
        }
      }
    }, height, topics);
    mSearchPopDialog.show(mRoot, mEtSearch);
  }

  /**
   * RESULT_OK tells the calling screen that a question was published before this one closes.
   */
  @Override public void executeOnPublishSuccess(PublishQuestionResult result) {
    Application.showToastShort("发布成功~");
    setResult(Activity.RESULT_OK);
    finish();
  }

  private WebViewClient client = new WebViewClient() {
    // Every navigation loads inside this WebView instead of being handed to another app.
    @Override public boolean shouldOverrideUrlLoading(WebView webView, String s) {
      webView.loadUrl(s);
      return true;
    }

    @Override public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
      super.onReceivedError(view, request, error);
    }

    @Override public void onPageFinished(WebView webView, String s) {
      super.onPageFinished(webView, s);
    }
  };

  @Override protected int getActionBarCustomView() {
    return R.layout.toolbar_simple_back_with_right_text;
  }

  @Override protected boolean hasBackButton() {
    return true;
  }

  @Override protected int getLayoutRes() {
    return R.layout.activity_publish_question_v2;
  }
}
