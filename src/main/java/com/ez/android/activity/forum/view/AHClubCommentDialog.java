/*
 * Bottom-anchored dialog for writing a reply to a forum topic: a text box capped at 10000
 * characters, an emoji board, and a horizontal image strip of at most 40 pictures taken with the
 * camera or picked from an album screen. The host activity must forward its onActivityResult calls
 * here; picked paths gather in mSelectedImages, are wrapped as PublishEntity items and handed to
 * ReplyTopicImageAdapter. On send, the text plus the adapter's items become Paragraphs of an
 * EZPublishEntity posted through ServerTaskUtils. On dismiss the text and image paths are packed
 * into a ReplyCacheEntity for the listener, and setCacheData feeds such a cache back so the next
 * show restores it.
 */
package com.ez.android.activity.forum.view;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ez.android.R;
import com.ez.android.activity.forum.SelectPhotoAlbumActivity;
import com.ez.android.activity.forum.adapter.ReplyTopicImageAdapter;
import com.ez.android.activity.forum.bean.PublishEntity;
import com.ez.android.activity.forum.bean.ReplyCacheEntity;
import com.ez.android.activity.forum.bean.ReplyTopicEntity;
import com.ez.android.activity.forum.image.Image;
import com.ez.android.activity.forum.recyclerViewHelper.SimpleItemTouchHelperCallback;
import com.ez.android.activity.forum.utils.ImageUtils;
import com.ez.android.activity.widget.face.FaceBoardView;
import com.ez.android.base.Application;
import com.ez.android.base.Constants;
import com.ez.android.model.EZPublishEntity;
import com.ez.android.model.Paragraph;
import com.ez.android.service.ServerTaskUtils;
import com.joker.api.Permissions4M;
import com.joker.api.wrapper.ListenerWrapper;
import com.telvitia.common.kit.log.TLog;
import com.telvitia.common.kit.util.TDevice;
import com.telvitia.common.ui.slideback.IntentUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class AHClubCommentDialog extends AHNightModeDialog implements View.OnClickListener, ReplyTopicImageAdapter.AdapterDataListener {
    private static final String TAG = AHClubCommentDialog.class.getSimpleName();
    public static final String ROTATEPIC = "com.autohome.main.club.pic.rotate";
    /**
     * Request codes for startActivityForResult; the host activity has to pass results with these
     * codes to this dialog's public onActivityResult, since a Dialog receives no activity results
     * on its own.
     */
    public static final int IMAGE_WITH_DATA = 2001;
    public static final int CAMERA_WITH_DATA = 2000;
    /**
     * Results with this code are handed unchanged to the image adapter's own onActivityResult.
     */
    public static final int CHANGE_PIC = 2002;
    public static final int REPLY_NORMAL_TOPIC_TYPE = 0;
    public static final int REPLY_ASK_TOPIC_TYPE = 1;
    /**
     * Upper bound enforced in afterTextChanged by deleting the overflow, not by an input filter.
     */
    public static final int MAX_WORD_COUNT = 10000;
    /**
     * Checked against the adapter's current item count before opening the album or the camera.
     */
    public static final int MAX_SELECT_NUM = 40;

    public static ArrayList publishList = new ArrayList();
    /**
     * Set by pickFromCamera to a file: Uri of the photo target; used in onActivityResult when the
     * camera returns no data Uri.
     */
    private Uri originalUri;

    private Activity mActivity;

    private LinearLayout mTopBarLayout;
    private EditText mContentEditText;
    private TextView mCancerTextView;
    private TextView mSendTextView;
    private View mLineView;
    private View mLineView1;

    private ReplyTopicImageAdapter mAdapter;
    private ItemTouchHelper mItemTouchHelper;
    private RecyclerView mReplyTopicImageRv;

    private LinearLayout mLayoutAdd;
    private ImageView takePhotoBtn;
    private ImageView selImageBtn;
    private ImageView addFaceIconBtn;
    private FaceBoardView mFaceBoardView;//表情

    private String defaultContent = "";
    private String defaultHintContent = "";//提示语

    private ReplyTopicEntity mReplyTopicEntity = null;
    private int mDialogType = 0;//回帖type
    /**
     * Paths of images waiting to be turned into adapter items; onActivityResult rebuilds it from
     * the adapter before adding new picks, and fillPublishEntityList clears it on send.
     */
    private ArrayList<String> mSelectedImages = new ArrayList<>();//从选择页面返回的列表
    private TextView mTitleTextView;
    private DialogListener mDialogListener;

    public void setDialogListener(DialogListener listener) {
        mDialogListener = listener;
    }
    /**
     * Restored text and images applied by onShow; it replaces defaultContent and mSelectedImages
     * whenever it is non-null.
     */
    private ReplyCacheEntity cacheEntity = null;//编辑框内容和图片的缓存
    private boolean isuploading;//是否正在上传
    /**
     * Makes addImageEntityList scroll the strip to its end once, then it is reset to false.
     */
    private boolean fromActivityResult = false;//true 从选图界面返回后滑动到最后以去看已选择的图片

    /**
     * The activity is kept for launching pickers, system services and the FileProvider;
     * setOwnerActivity ties the dialog to it.
     */
    public AHClubCommentDialog(Activity activity) {
        super(activity, R.style.radio_menu_dialog);
        mActivity = activity;
        setOwnerActivity(mActivity);
    }

    /**
     * 选取照片
     */
    private void selectImageDirectory() {
        // The limit counts items already in the adapter, so with 40 images a further pick is
        // refused with a toast instead of opening the album.
        if (mAdapter.getList().size() >= MAX_SELECT_NUM) {
            Application.showToastShort("帖子最多上传" + MAX_SELECT_NUM + "张图片");
        } else {
            Intent intent = new Intent(mActivity, SelectPhotoAlbumActivity.class);
            // The album screen returns its selection under IMAGE_WITH_DATA, handled in
            // onActivityResult.
            IntentUtils.startPreviewActivityForResult(mActivity, intent, IMAGE_WITH_DATA);
        }
    }

    /**
     * 拍摄照片
     */
    private void takephotoClick() {
        if (mAdapter.getList().size() >= MAX_SELECT_NUM) {
            Application.showToastShort("帖子最多上传" + MAX_SELECT_NUM + "张图片");
        } else {
            // Goes through the camera permission request before any camera app is started.
            doTakePhoto();
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.ahlib_comment_layout);

        // Pins the window to the bottom edge at full width; ADJUST_RESIZE shrinks it so the input
        // row stays above the soft keyboard.
        getWindow().getAttributes().gravity = Gravity.BOTTOM;
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        initView();
    }

    private void initView() {
        // One listener object per event; both share the dialog's fields, so show restores state
        // and dismiss saves it.
        setOnShowListener(new DialogOpenCloseListener());
        setOnDismissListener(new DialogOpenCloseListener());
        mTopBarLayout = (LinearLayout) findViewById(R.id.top_operal_layout);
        mContentEditText = (EditText) findViewById(R.id.content_EditText);
        mCancerTextView = (TextView) findViewById(R.id.cancer_TextView);
        mSendTextView = (TextView) findViewById(R.id.send_TextView);
        mLineView = findViewById(R.id.ah_comment_line);
        mLineView1 = findViewById(R.id.ah_comment_line1);

        mLayoutAdd = (LinearLayout) findViewById(R.id.publish_add_layout);
        takePhotoBtn = (ImageView) findViewById(R.id.btn_take_photo);
        selImageBtn = (ImageView) findViewById(R.id.btn_select_image);
        addFaceIconBtn = (ImageView) findViewById(R.id.btn_add_face);
        mFaceBoardView = (FaceBoardView) findViewById(R.id.face_board_view);

        mTitleTextView = (TextView) findViewById(R.id.title_TextView);
        mReplyTopicImageRv = (RecyclerView) findViewById(R.id.rv_reply_topic_image);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // LinearLayoutManager in horizontal mode gives a single scrolling row of thumbnails.
        mReplyTopicImageRv.setHasFixedSize(true);
        mReplyTopicImageRv.setLayoutManager(layoutManager);
        mFaceBoardView.setOnFaceClickedListener(new FaceBoardClickedListener());
        takePhotoBtn.setOnClickListener(this);
        selImageBtn.setOnClickListener(this);
        addFaceIconBtn.setOnClickListener(this);

        // Replaces any hint stored earlier, so a hint passed to setEditTextHint before the view is
        // created is overwritten here; onShow applies the hint held at show time.
        defaultHintContent = mActivity.getString(R.string.ahlib_club_input_content);
        mCancerTextView.setOnClickListener(this);
        mSendTextView.setOnClickListener(this);
        mContentEditText.addTextChangedListener(new EditTextChangeListener());
        mContentEditText.setOnTouchListener(new EditTextOnTouchListener());
        // defaultContent is only set by setEditTextContent once the EditText exists, so on first
        // creation this is normally the empty string.
        mContentEditText.setText(defaultContent);
        mContentEditText.setHint(defaultHintContent);
        mContentEditText.setOnFocusChangeListener(new EditTextOnFocusChangeListener());
        mContentEditText.setOnClickListener(this);
        initStyle();

        // The adapter must exist before onShow runs, because onShow calls addImageEntityList,
        // which uses it.
        initData();

        // The title is chosen only here, during creation, so setDialogType must be called before
        // the dialog is first shown; other values leave the layout's own title.
        if (mDialogType == REPLY_NORMAL_TOPIC_TYPE) {
            mTitleTextView.setText("回帖");
        } else if (mDialogType == REPLY_ASK_TOPIC_TYPE) {
            mTitleTextView.setText("发表答案");
        }
    }

    private void initData() {
        // Starts empty; items arrive later through addList from addImageEntityList.
        mAdapter = new ReplyTopicImageAdapter(mActivity, new ArrayList<>());
        mAdapter.setDataListener(this);
        mReplyTopicImageRv.setAdapter(mAdapter);

        // The callback gets the adapter so the touch helper can act on its items.
        mItemTouchHelper = new ItemTouchHelper(new SimpleItemTouchHelperCallback(mActivity, mAdapter));
        mItemTouchHelper.attachToRecyclerView(mReplyTopicImageRv);
    }

    /**
     * 图片列表为空时回调
     */
    @Override
    public void hasNoData() {
        // Called by the adapter once its list is empty; the strip is then hidden by
        // showImageLayout.
        String content = mContentEditText.getText().toString();
        if (TextUtils.isEmpty(content)) {
            setSendViewEnabled(false);
        }
        showImageLayout();
    }

    private void initStyle() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Focus and keyboard are requested after 300 ms, giving the returning activity time to
        // settle; this runs for every result, cancelled ones too.
        mContentEditText.postDelayed(new Runnable() {
            @Override
            public void run() {
                mContentEditText.requestFocus();
                showKeyBoard(mContentEditText);
            }
        }, 300);
        // Syncs mSelectedImages with what the adapter already holds, so the list later handed to
        // addList contains the earlier images plus the new ones.
        updateSelImgList();
        if (resultCode == Activity.RESULT_OK) {
            fromActivityResult = true;
            if (requestCode == IMAGE_WITH_DATA) {//选取图片
                if (data != null) {
                    // The album screen returns Parcelable Image objects under this key; only their
                    // paths are kept.
                    final ArrayList<Image> list = data.getParcelableArrayListExtra("bundle_key_selected_images");
                    if (list != null && list.size() > 0) {
                        List<String> selectPicList = new ArrayList<>();
                        for (Image image : list) {
                            selectPicList.add(image.getPath());
                        }
                        mSelectedImages.addAll(selectPicList);
                        addImageEntityList();
                        if (selectPicList.size() > 0) {
                            setSendViewEnabled(true);
                        }
                    }
                }
            } else if (requestCode == CHANGE_PIC && mAdapter != null) {//旋转图片
                mAdapter.onActivityResult(requestCode, resultCode, data);
            } else if (CAMERA_WITH_DATA == requestCode) {//拍照
                //拍照的时候，方法是在onActivityResult的时候intent不是空的时候
                //则intent的data域可能会没有数据，这个时候就需要使用原先传出去的originalUri
                Uri realUri = null;
                // When the camera wrote to EXTRA_OUTPUT, the returned intent may carry no Uri, so
                // the Uri built before launch is used instead.
                if (data != null && data.getData() != null) {
                    realUri = data.getData();
                } else {
                    realUri = originalUri;
                }
                if (realUri == null) {
                    Application.showToastShort("拍照失败，请从相册选择图片");
                    return;
                }
                String path = "";
                // originalUri has the file scheme, so this path is normally its getPath(); a
                // content Uri from the camera goes through a MediaStore query instead.
                path = getRealPathFromURI(realUri);
                if (TextUtils.isEmpty(path) == false) {
                    setSendViewEnabled(true);
                }
                // Tells the media database about the new photo so it appears in galleries.
                ImageUtils.updatePhotoAblumDB(mActivity, path);

                try {
                    ExifInterface exif = new ExifInterface(path);
                    // A missing orientation tag reads as 1 (normal), which maps to 0 degrees; the
                    // switch covers the 90, 180 and 270 tags and leaves any other value at 0.
                    int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 1);
                    int degree = 0;

                    switch (orientation) {
                        case ExifInterface.ORIENTATION_ROTATE_90:
                            degree = 90;
                            break;
                        case ExifInterface.ORIENTATION_ROTATE_180:
                            degree = 180;
                            break;
                        case ExifInterface.ORIENTATION_ROTATE_270:
                            degree = 270;
                            break;

                    }

                    // Decoding and rotating only feed saveCacheForRaw; the path added to the list
                    // below is the untouched original file.
                    Bitmap rawBp = getRawBitmap(path);

                    if (rawBp != null) {
                        // rotate returns null for 0 degrees, so only a photo whose EXIF tag asks
                        // for turning reaches saveCacheForRaw, e.g. tag ROTATE_90 gives degree 90
                        // and a rotated copy.
                        rawBp = rotate(degree, rawBp);
                        if (rawBp != null) {
                            ImageUtils.saveCacheForRaw(rawBp);
                            // The bitmap is recycled once cached, since nothing else here keeps
                            // it.
                            if (rawBp.isRecycled() == false) {
                                rawBp.recycle();
                            }
                        }
                    }

                    mSelectedImages.add(path);
                    addImageEntityList();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Reported for every RESULT_OK except a camera result with no usable Uri, which
            // returns early.
            if (mDialogListener != null) {
                mDialogListener.onSelImgComplete();
            }
        }
    }

    /**
     * Decodes the whole file through its descriptor with no downsampling; returns null if the file
     * cannot be opened or decoded, and the stream is closed in every case.
     */
    private Bitmap getRawBitmap(String path) {
        Bitmap bitmap = null;
        BitmapFactory.Options option = new BitmapFactory.Options();
        option.inDither = false;//不做抖动处理
        // inPurgeable and inInputShareable let the system drop the pixel memory and re-decode from
        // the shared input when needed.
        option.inPurgeable = true;
        option.inInputShareable = true;

        File file = new File(path);
        FileInputStream fs = null;
        try {
            fs = new FileInputStream(file);
            bitmap = BitmapFactory.decodeFileDescriptor(fs.getFD(), null, option);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fs != null) {
                try {
                    fs.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }


        return bitmap;
    }


    /**
     * Returns null both for 0 degrees and for a null source, so callers treat null as nothing to
     * save.
     */
    private Bitmap rotate(int degree, Bitmap src) {
        if (degree == 0 || src == null) {
            return null;
        }
        Matrix matrix = new Matrix();
        // Rotating around the centre, e.g. (960, 540) for a 1920x1080 image; createBitmap then
        // places the result in a new bitmap with swapped bounds for 90 and 270.
        matrix.setRotate(degree, ((float) src.getWidth()) / 2, ((float) src.getHeight()) / 2);
        try {
            Bitmap dstBp = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
            // createBitmap may return the same object when nothing changes; only a distinct source
            // is recycled, so the returned bitmap stays usable.
            if (src != dstBp) {
                src.recycle();
                System.gc();
            }
            return dstBp;
        } catch (OutOfMemoryError ex) {
            ex.printStackTrace();
            return null;
        }
    }


    @Override
    public void onBackPressed() {
        // While showing, Back closes the dialog, which runs the dismiss listener and saves the
        // reply cache.
        if (isShowing()) {
            dismiss();
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.cancer_TextView) {
            // The listener is told before dismiss, so cancelClick arrives ahead of onDialogDismiss
            // and onSaveReplyCache.
            if (mDialogListener != null) {
                mDialogListener.cancelClick();
            }
            mContentEditText.clearFocus();
            hideKeyBoard();
            dismiss();

        } else if (id == R.id.btn_take_photo) {//拍照
            // onSelingImg is reported before the 40-image check, so it fires even when the picker
            // is then refused.
            if (mDialogListener != null) {
                mDialogListener.onSelingImg();
            }
            takephotoClick();

        } else if (id == R.id.btn_select_image) {//选图
            if (mDialogListener != null) {
                mDialogListener.onSelingImg();
            }
            selectImageDirectory();

        } else if (id == R.id.btn_add_face) {//加表情
            View view = this.getCurrentFocus();
            // The emoji board toggles only while an EditText in the dialog holds focus.
            if (view != null && (view == null || view instanceof EditText)) {
                // Fixes the board at 240 dp converted to pixels for the device density.
                LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) TDevice.dpToPixel(240));
                mFaceBoardView.setLayoutParams(linearParams);
                // Open board: close it, show the emoji icon and bring back the keyboard; closed
                // board: hide the keyboard first so the board takes its place, and switch the icon
                // to a keyboard.
                if (mFaceBoardView.getVisibility() == View.VISIBLE ) {
                    mFaceBoardView.setVisibility(View.GONE);
                    addFaceIconBtn.setImageResource(R.drawable.ahlib_bar_btn_icon_phiz);
                    showKeyBoard(mContentEditText);
                } else {
                    hideKeyBoard();
                    mFaceBoardView.setVisibility(View.VISIBLE);
                    addFaceIconBtn.setImageResource(R.drawable.ahlib_bar_btn_icon_keyboard);
                }
            }
        } else if (id == R.id.content_EditText) {
            TLog.log("zq", "----onclick-----");

        } else if (id == R.id.send_TextView) {
            // Sending is refused outright without a network connection; the dialog stays open.
            if (!TDevice.hasInternet()) {
                Application.showToastShort("当前网络不可用，请检查网络设置");
                return;
            }
            final String mContent = mContentEditText.getText().toString();
            // True when at least one of the first two images has a compressedStatus other than 2;
            // images past the second do not affect the choice.
            boolean isAllSelected = false;
            // The loop bound is min(size, 2), so the first two images (or the only one) are
            // checked.
            int count = mAdapter.getList().size() > 2 ? 2 : mAdapter.getList().size();
            for(int i = 0; i < count; i++) {
                // With three items of status 2, 1, 2 the loop stops at index 1 and the delayed
                // path is taken.
                if (mAdapter.getList().get(i).compressedStatus != 2) {
                    isAllSelected = true;
                    break;
                }
            }
            if (!isAllSelected){
                TLog.log("AUTOHOME", "压缩完成立即执行上传接口");
                // Text and images both empty keeps the dialog open with a toast; otherwise the
                // reply is posted and the dialog closes.
                if (TextUtils.isEmpty(mContent) && mAdapter.getList().size() <= 0) {//判断非空
                    Application.showToastShort("内容还空着哎~补上吧！");
                } else {
                    replyTopic(mContent);
                    dismiss();
                }
                // sendOnClick is called in this branch whether or not a reply was posted, and it
                // is not called in the delayed branch.
                if (mDialogListener != null) {
                    mDialogListener.sendOnClick(mContent);
                }
            } else {
                // The dialog closes at once; the text is captured now, while the image items are
                // read from the adapter when the post runs 20000 ms later.
                dismiss();
                TLog.log("AUTOHOME", "前两张图未压缩完成，延迟执行上传接口");
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        replyTopic(mContent);
                    }
                }, 20000);
            }
        }
    }

    /**
     * 图片未压缩完成时延迟重试
     */
    private boolean isCompressing(boolean compressing, final String content) {
        if (compressing) {
            return compressing;
        }
        for (int i = 0; i < mAdapter.getList().size() - 1; i++) {
            if (mAdapter.getList().get(i).compressedStatus != 2) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isCompressing(false, content);
                    }
                }, 3000);
                return true;
            }
            replyTopic(content);
        }
        return false;
    }

    /**
     * Builds the post from the current text and the adapter's images; with no ReplyTopicEntity
     * set, nothing is sent and only a log line is written.
     */
    private void replyTopic( String content) {
        if (mReplyTopicEntity != null) {
            final ArrayList<PublishEntity> fillPublishEntityList = fillPublishEntityList(content);

            EZPublishEntity entity = new EZPublishEntity();
            entity.setTitle(mReplyTopicEntity.getTopicTitle());
            // Text entries (type 2) become paragraphs of type 0, image entries (type 1) become
            // type 1 with path, caption and size; other types are skipped. The text paragraph
            // always comes first because fillPublishEntityList puts it there.
            for(PublishEntity pu : fillPublishEntityList) {
                if(pu.getType() == 2) {
                    Paragraph p = new Paragraph();
                    p.setType(0);
                    p.setContent(pu.getContent());
                    entity.addParagraph(p);
                } else if(pu.getType() == 1) {
                    Paragraph p = new Paragraph();
                    p.setType(1);
                    p.setImage(pu.getImage());
                    p.setContent(pu.getContent());
                    p.setHeight(pu.getHeight());
                    p.setWidth(pu.getWidth());
                    entity.addParagraph(p);
                }
            }
            // Forum, thread and floor come from the ReplyTopicEntity; the floor is sent as ptid,
            // and type 1 is fixed for every post made here.
            entity.setForumId(mReplyTopicEntity.getBbsId());
            entity.setThreadId(mReplyTopicEntity.getTopicId());
            entity.setPtid(mReplyTopicEntity.getFloor());
            entity.setType(1);
            ServerTaskUtils.publicPost(mActivity, entity);
        } else {
            TLog.log(TAG, "====mReplyTopicEntity  is  null====");
        }
        // Runs on both paths, so the keyboard is hidden even when no post was made.
        mContentEditText.clearFocus();
        hideKeyBoard();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        TLog.log("AUTOHOME", "--onWindowFocusChanged--hasFocus= " + hasFocus);
        // Only gaining focus matters; each time the window regains it, the EditText is refocused
        // and the keyboard shown after 350 ms.
        if (!hasFocus) {
            return;
        } else {
            mContentEditText.postDelayed(new Runnable() {

                @Override
                public void run() {
                    mContentEditText.requestFocus();
                    showKeyBoard(mContentEditText);
                }
            }, 350);
        }
    }

    /**
     * 编辑框内容状态统一管理
     *
     * @param b
     */
    public void setSendViewEnabled(Boolean b) {
        // 发送按钮的状态目前不随内容变化
        b.booleanValue();
    }

    /**
     * 设置编辑框提示内容
     *
     * @param content_hint 编辑框提示内容
     */
    public void setEditTextHint(String content_hint) {
        defaultHintContent = content_hint;
    }

    /**
     * 设置编辑框内容
     *
     * @param content 编辑框内容
     */
    public void setEditTextContent(String content) {
        // The value is kept only once the view exists; onShow then writes defaultContent into the
        // box, unless a cache entity overrides it.
        if (mContentEditText != null) {
            defaultContent = content;
        }
    }

    /**
     * 获得编辑对话框的内容
     */
    public String getEditTextContent() {
        // Returns the empty string before the dialog's view has been created.
        return mContentEditText == null ? "" : mContentEditText.getText().toString();
    }

    public AHClubCommentDialog setSelectedImgs(ArrayList<String> selectImgs) {
        // Keeps the caller's list object itself; later clear and add calls here change that same
        // list.
        mSelectedImages = selectImgs;
        return this;
    }

    /**
     * 设置回复话题bean对象
     *
     * @param replyTopicEntity 回复话题bean对象
     */
    public AHClubCommentDialog setReplyTopicEntity(ReplyTopicEntity replyTopicEntity) {
        mReplyTopicEntity = replyTopicEntity;
        return this;
    }

    /**
     * 设置话题类型
     *
     * @param type 0:普通回帖，1:回答提问
     */
    public void setDialogType(int type) {
        mDialogType = type;
    }

    private class FaceBoardClickedListener implements FaceBoardView.OnFaceClickedListener {

        @Override
        public void onFaceClicked(View faceView, String faceKey) {
            // Inserts the emoji code for faceKey at the cursor; backspace removes the code before
            // it.
            FaceBoardView.insertFaceCodeInEditText(mContentEditText, faceKey);
        }

        @Override
        public void onBackspaceClicked(View backspaceView) {
            FaceBoardView.deletePreFaceCodeInEditText(mContentEditText);
        }
    }

    /**
     * 更新选图entityList
     */
    private void updateSelImgList() {
        // Rebuilds the path list from the adapter's items, so any reordering or removal done in
        // the strip is reflected here.
        mSelectedImages.clear();
        List<PublishEntity> list = mAdapter.getList();
        for (int i = 0; i < list.size(); i++) {
            mSelectedImages.add(list.get(i).getImage());
        }
    }

    /**
     * 添加选择图片的路径
     */
    private void addImageEntityList() {
        // Each path becomes a type 1 (image) PublishEntity; the whole mSelectedImages list is
        // passed, not just paths added since the last call.
        ArrayList<PublishEntity> imageList = new ArrayList<>();
        for (int i = 0; i < mSelectedImages.size(); i++) {
            String path = mSelectedImages.get(i);
            PublishEntity entity = new PublishEntity();
            entity.setType(1);
            entity.setImage(path);
            imageList.add(entity);
        }
        mAdapter.addList(imageList);
        showImageLayout();
        if (fromActivityResult) {
            smoothScrollToPosition();
            fromActivityResult = false;
        }
    }

    /**
     * 选择完图片自动滑动到最后
     */
    private void smoothScrollToPosition() {
        // Waits 800 ms so the newly added items are laid out before scrolling; the target is the
        // item count, one past the last index.
        mReplyTopicImageRv.postDelayed(new Runnable() {
            @Override
            public void run() {
                mReplyTopicImageRv.smoothScrollToPosition(mAdapter.getItemCount());
            }
        }, 800);
    }

    /**
     * 包装文字和图片内容
     */
    private ArrayList<PublishEntity> fillPublishEntityList(String content) {
        // The text entry is added even when the content is empty, so the post always begins with a
        // text paragraph.
        ArrayList<PublishEntity> publishEntities = new ArrayList<>();
        PublishEntity textEntity = new PublishEntity();
        textEntity.setType(2);
        textEntity.setContent(content);
        publishEntities.add(textEntity);

        if (mAdapter != null && mAdapter.getList().size() > 0) {
            publishEntities.addAll(mAdapter.getList());
        }
        // Clears the pending paths once the adapter's items have been copied into the result.
        mSelectedImages.clear();
        return publishEntities;
    }

    /**
     * 显示/隐藏图片布局
     */
    private void showImageLayout() {
        // The strip is shown only while the adapter has items; hasNoData and addImageEntityList
        // both call this.
        if (mAdapter.getList().size() > 0) {
            mReplyTopicImageRv.setVisibility(View.VISIBLE);
        } else {
            mReplyTopicImageRv.setVisibility(View.GONE);
        }
    }

    public void hideKeyBoard() {
        // With no focused view getCurrentFocus is null; the catch then turns the failure into a
        // logged stack trace and the keyboard is left as it is.
        try {
            InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showKeyBoard(View editView) {
        // The keyboard and the emoji board never show together, so the board is closed and its
        // icon reset first.
        mFaceBoardView.setVisibility(View.GONE);
        addFaceIconBtn.setImageResource(R.drawable.ahlib_bar_btn_icon_phiz);
        InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editView, InputMethodManager.SHOW_IMPLICIT);
    }


    private class DialogOpenCloseListener implements DialogInterface.OnShowListener, DialogInterface.OnDismissListener {
        @Override
        public void onShow(DialogInterface dialog) {
            // Restores state on every show: cached text and images first, then the hint, cursor at
            // the end and the image strip.
            if (mActivity == null) {
                return;
            }
            showKeyBoard(mContentEditText);
            if (mContentEditText != null) {
                if (mDialogListener != null) {
                    mDialogListener.onDialogShow();
                }
                // A cache from setCacheData wins over any text given through setEditTextContent.
                if (cacheEntity != null) {
                    defaultContent = cacheEntity.getReplyContent();
                    isuploading = cacheEntity.isUploading();
                }
                mContentEditText.setText(defaultContent);

                // The hint is set only when non-empty, so a blank hint set from outside leaves the
                // previous one in place.
                if (!TextUtils.isEmpty(defaultHintContent)) {
                    mContentEditText.setHint(defaultHintContent);
                }
                if (TextUtils.isEmpty(defaultContent)) {
                    mContentEditText.setHint(defaultHintContent);
                }
                String content = mContentEditText.getText().toString();
                if (!TextUtils.isEmpty(content)) {
                    int i = content.length();
                    mContentEditText.setSelection(i);
                }
                // A cache with no images clears the list; without a cache, mSelectedImages keeps
                // whatever it held before show.
                if (cacheEntity != null) {
                    ArrayList<String> selImgList = cacheEntity.getSelImgList();
                    if (selImgList != null && selImgList.size() > 0) {
                        mSelectedImages = selImgList;
                    } else {
                        mSelectedImages.clear();
                    }
                }
                addImageEntityList();
                if (mAdapter.getList().size() > 0 || !TextUtils.isEmpty(mContentEditText.getText().toString())) {
                    setSendViewEnabled(true);
                } else {
                    setSendViewEnabled(false);
                }
            }
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            // Syncs the path list with the adapter before packing it, so the cache holds the
            // strip's final order.
            mContentEditText.clearFocus();
            TDevice.hideSoftKeyboard(mCancerTextView);
            updateSelImgList();
            boolean isActivityFinish = true;
            if (mReplyTopicEntity != null) {
                isActivityFinish = isuploading;

            }
            // setReplyCache copies the path list, so later changes to mSelectedImages do not reach
            // the cache.
            ReplyCacheEntity replyCache = setReplyCache(mContentEditText.getText().toString(), mSelectedImages, isuploading);
            if (mDialogListener != null) {
                mDialogListener.onDialogDismiss();
                // onDialogDismiss comes before onSaveReplyCache, each called once per dismissal.
                mDialogListener.onSaveReplyCache(replyCache);
            }
            hideKeyBoard();
        }
    }

    /**
     * 设置editext和图片list缓存
     *
     * @param content
     * @param selImgList
     */
    public ReplyCacheEntity setReplyCache(String content, ArrayList selImgList, boolean isuploading) {
        // Builds a fresh entity; the image list is copied so the caller may keep changing its own.
        ReplyCacheEntity cacheEntity = new ReplyCacheEntity();
        cacheEntity.setReplyContent(content);
        cacheEntity.setSelImgList(new ArrayList<>(selImgList));
        cacheEntity.setUploading(isuploading);
        return cacheEntity;
    }

    /**
     * 设置回复缓存
     *
     * @param cache
     */
    public void setCacheData(ReplyCacheEntity cache) {
        // The cache must not be null, since its upload flag is read at once; it is applied on the
        // next onShow.
        cacheEntity = cache;
        isuploading = cacheEntity.isUploading();
    }

    private class EditTextOnFocusChangeListener implements View.OnFocusChangeListener {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Gaining focus closes the emoji board and shows the keyboard; losing focus changes
            // nothing.
            if (hasFocus == true) {
                mFaceBoardView.setVisibility(View.GONE);
                addFaceIconBtn.setImageResource(R.drawable.ahlib_bar_btn_icon_phiz);
                showKeyBoard(mContentEditText);
            }
        }
    }

    private class EditTextOnTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                // Tapping the text while the emoji board is open switches back to the keyboard on
                // finger lift.
                case MotionEvent.ACTION_UP:
                    if (mFaceBoardView.getVisibility() == View.VISIBLE) {
                        mFaceBoardView.setVisibility(View.GONE);
                        addFaceIconBtn.setImageResource(R.drawable.ahlib_bar_btn_icon_phiz);
                        showKeyBoard(mContentEditText);
                    }
                    break;
                default:
                    break;
            }
            // Returning false lets the EditText handle the touch too, so cursor placement and
            // focus still work.
            return false;
        }
    }

    protected void doTakePhoto() {
        handlePickCamera();
    }

    /**
     * Request code given to Permissions4M for the camera permission only.
     */
    private static final int REQUEST_PERMISSION_CAMERA = 1;

    private void handlePickCamera() {
        // Granting leads to pickFromCamera, denial shows a toast, and the rationale callback does
        // nothing.
        Permissions4M.get(mActivity)
                .requestPermissions(Manifest.permission.CAMERA)
                .requestCodes(REQUEST_PERMISSION_CAMERA)
                .requestPageType(1)
                .requestListener(new ListenerWrapper.PermissionRequestListener() {
                    @Override
                    public void permissionGranted(int i) {
                        pickFromCamera();
                    }

                    @Override
                    public void permissionDenied(int i) {
                        Application.showToastShort(R.string.tip_camera_permission_error);
                    }

                    @Override
                    public void permissionRationale(int i) {

                    }
                })
                .request();
    }

    private void pickFromCamera() {
        try {
            // The file name is the current time in milliseconds plus .jpg inside
            // Constants.CACHE_DIR; the parent folders are created before the camera is asked to
            // write there.
            File file = new File(Constants.CACHE_DIR, System.currentTimeMillis() + ".jpg");
            originalUri = Uri.fromFile(file);
            file.getParentFile().mkdirs();
            Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // With no app able to take pictures, nothing is launched and no message is shown.
            if (i.resolveActivity(mActivity.getPackageManager()) != null) {
                // The camera receives a content Uri from the FileProvider registered under the
                // app's package name plus .provider, while originalUri keeps the plain file Uri
                // for reading the result.
                Uri uri = FileProvider.getUriForFile(mActivity, mActivity.getApplicationContext().getPackageName() + ".provider", file);
                List<ResolveInfo> resInfoList = mActivity.getPackageManager().queryIntentActivities(i, PackageManager.MATCH_DEFAULT_ONLY);
                // Write access is granted to every package that can handle the capture intent, as
                // any of them may be the one the user picks.
                for (ResolveInfo resolveInfo : resInfoList) {
                    String packageName = resolveInfo.activityInfo.packageName;
                    mActivity.grantUriPermission(packageName, uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                }
                i.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                mActivity.startActivityForResult(i, CAMERA_WITH_DATA);
            }
        } catch (Exception e) {
            // Any failure while preparing the file or launching the camera ends in a single toast.
            Application.showToastShort(R.string.tip_take_photo_error);
        }
    }

    /**
     * Content Uris are resolved through the MediaStore DATA column; file Uris return their path
     * directly.
     */
    private String getRealPathFromURI(Uri contentUri) {
        String urlpath;
        //如果是media的类型开头则获取本地路径
        if (!contentUri.getScheme().equals(ContentResolver.SCHEME_FILE)) {
            String[] proj = {MediaStore.Images.Media.DATA};
            // managedQuery ties the cursor to the activity, which closes it later; it is closed
            // here only on versions below API 14.
            Cursor cursor = mActivity.managedQuery(contentUri, proj, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            urlpath = cursor.getString(column_index);

            try {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    cursor.close();
                }
            } catch (Exception e) {
                TLog.error("publishTab_getRealPathFromURI", "error:" + e.toString());
            }

        } else {
            //如果是以file为开头则直接返回路径
            urlpath = contentUri.getPath();
        }
        return urlpath;
    }

    private class EditTextChangeListener implements TextWatcher {
        /**
         * Holds the full text passed to onTextChanged, read again in afterTextChanged to measure
         * its length.
         */
        private CharSequence temp;
        private int editStart;
        private int editEnd;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            temp = s;
        }

        @Override
        public void afterTextChanged(Editable s) {
            //光标位置控制
            editEnd = mContentEditText.getSelectionEnd();
            TLog.log("zq", "当前输入字数：" + temp.length());
            //EditText可输入的最大字符为 MAX_WORD_COUNT ; 编辑框可输入字数有默认值 MAX_WORD_COUNT，超出部分不可输入
            if (temp.length() > MAX_WORD_COUNT) {
                TLog.log("zq", "输入超出字数：" + (s.length() - MAX_WORD_COUNT));
                s.delete(MAX_WORD_COUNT, temp.length());
                editStart = editEnd;
                mContentEditText.setSelection(editStart);
            }
            String content = s.toString().trim();

            // The send state counts both text and images, so a blank box with images still counts
            // as sendable.
            if (TextUtils.isEmpty(content) && (mAdapter == null || mAdapter.getList().size() <= 0)) { //判断非空
                setSendViewEnabled(false);
            } else {
                // Stores the trimmed text as defaultContent, which onShow writes back when no
                // cache is set.
                setEditTextContent(content);
                setSendViewEnabled(true);
            }
        }
    }

    /**
     * Host callbacks; sendOnClick and cancelClick follow button taps, while onDialogShow and
     * onDialogDismiss follow each show and dismissal.
     */
    public interface DialogListener {

        /**
         * 点击了发送按钮
         *
         * @param content
         */
        void sendOnClick(String content);

        /**
         * 点击了取消按钮
         */
        void cancelClick();

        /**
         * dialog show
         */
        void onDialogShow();

        /**
         * dialog dismiss
         */
        void onDialogDismiss();

        /**
         * 选择图片中
         */
        void onSelingImg();

        /**
         * 图片选取完毕（返回 OK）
         */
        void onSelImgComplete();

        /**
         * Receives the text, image paths and upload flag packed at each dismissal; passing it back
         * through setCacheData restores them on the next show.
         */
        void onSaveReplyCache(ReplyCacheEntity cacheEntity);
    }


}
