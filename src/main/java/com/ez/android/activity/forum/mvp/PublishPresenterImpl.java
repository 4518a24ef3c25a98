/*
 * Presenter for a forum post editor that keeps the post body as one ordered list of entries, where
 * type 1 entries hold images and type 2 entries hold text boxes, and tells the view which rows
 * changed after each edit. Adding an image is a two-step round trip:
 * insertImageEditTextWithPosition or addImageItem records the target index and any text split into
 * shared fields, then launches the album picker or camera with a request code. onActivityResult
 * reads those fields back in the matching add method, which resets them. publish checks the title,
 * category and body before handing the list to the interactor, and saveDraft turns the list into
 * paragraphs stored through ThreadDraftHelper. The header must exist, through
 * initHeaderAndFooterData or setTopicTitle, before hasContent, publish or saveDraft run, because
 * they read its title.
 */
package com.ez.android.activity.forum.mvp;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.ez.android.R;
import com.ez.android.activity.forum.SelectPhotoAlbumActivity;
import com.ez.android.activity.forum.bean.ClubEntity;
import com.ez.android.activity.forum.bean.PublishEntity;
import com.ez.android.activity.forum.bean.TopicEditFooter;
import com.ez.android.activity.forum.bean.TopicEditHeader;
import com.ez.android.activity.forum.image.Image;
import com.ez.android.activity.forum.utils.ImageHandleUtil;
import com.ez.android.activity.forum.utils.ImageUtils;
import com.ez.android.base.Application;
import com.ez.android.base.Constants;
import com.ez.android.content.ThreadDraftHelper;
import com.ez.android.model.EZPublishEntity;
import com.ez.android.model.Paragraph;
import com.ez.android.model.ThreadCategory;
import com.joker.api.Permissions4M;
import com.joker.api.wrapper.ListenerWrapper;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * MVP 发表主帖(包括草稿箱下的发表帖子)的主持者实现类
 */

public class PublishPresenterImpl implements IPublishPresenter {

	/**
	 * Request code given to Permissions4M for the camera permission prompt.
	 */
	public static final int REQUEST_PERMISSION_CAMERA = 1;

	/**
	 * Absolute path of the camera output file. pickFromCamera sets it before launching,
	 * onActivityResult checks that the file exists, and hanldeImageEntity may replace it with the
	 * path of a rotated copy.
	 */
	private String mCameraImgPath;
	private Context mContext;
	private IPublishInteractor mPublishInteractor;
	private IPublishView mPublishView;
	/**
	 * Backing list for the editor rows; the same instance is handed to the view through
	 * setPublishDatas and returned by getPublishEntities, so every change here must be followed by
	 * a matching notify call.
	 */
	private CopyOnWriteArrayList<PublishEntity> mPublishEntities;
	// 草稿箱的描述文件实体类
	private EZPublishEntity draftEntity;
	// 社区的文件实体类
	private ClubEntity clubEntity;

	// 拆分文字时光标前的内容
	private String mPrevContent;
	// 拆分文字时光标后的内容
	private String mNextContent;
	// 插入图片的位置
	private int mInsertPosition;

	/**
	 * Categories for the current forum; when this is non-null and non-empty, publishing requires a
	 * selected category.
	 */
	private ArrayList<ThreadCategory> categoryList;
	private ThreadCategory mCurrentThreadCategory;

	private TopicEditHeader mEditHeader;
	private TopicEditFooter mEditFooter;

	/**
	 * The interactor is built with this presenter, and the entry list starts empty until draft
	 * data or edit data is loaded.
	 */
	public PublishPresenterImpl(Context context, IPublishView publishView,
                                EZPublishEntity entity) {
		mContext = context;
		draftEntity = entity;
		mPublishView = publishView;
		mPublishInteractor = new PublishInteractorImpl(this);
		mPublishEntities = new CopyOnWriteArrayList<>();
	}

	/**
	 * Stores the insertion index for the later onActivityResult call; type 1 opens the album, type
	 * 2 the camera, and any other type only records the index.
	 */
	@Override
	public void addImageItem(int position, final int type, final boolean split) {
		mInsertPosition = position;
		switch (type) {
			case 1:
				selectImage(split);
				break;
			case 2:
				takephoto(split);
				break;
		}
	}

	private void takephoto(final boolean split) {
		// The limit counts type 1 entries, so with 40 images already in the post no camera is
		// opened and only a toast is shown.
		if (getImageEntityCount() < 40) {
			doTakePhoto(split);
		} else {
			Application.showToastShort("帖子最多上传40张图片");
		}
	}

	protected void doTakePhoto(final boolean split) {
		mPublishView.hideKeyBoard();
		// The camera writes into the cache directory, so the method stops with a toast when
		// external storage is not mounted.
		if (!Environment.getExternalStorageState()
				.equals(Environment.MEDIA_MOUNTED)) {
			Application.showToastShort("打开相机失败");
			return;
		}
		handlePickCamera(split);
	}

	private void handlePickCamera(final boolean split) {

		// A granted permission goes straight to pickFromCamera, a denial only shows a toast, and
		// the rationale callback does nothing.
		Permissions4M.get(mPublishView.getActivity())
				.requestPermissions(Manifest.permission.CAMERA)
				.requestCodes(REQUEST_PERMISSION_CAMERA)
				.requestPageType(1)
				.requestListener(new ListenerWrapper.PermissionRequestListener() {
					@Override
					public void permissionGranted(int requestCode) {
						pickFromCamera(split);
					}

					@Override
					public void permissionDenied(int requestCode) {
						Application.showToastShort(R.string.tip_camera_permission_error);
					}

					@Override
					public void permissionRationale(int requestCode) {
					}
				}).request();

	}

	private void pickFromCamera(boolean split) {
		try {
			// The file is named after the current time in milliseconds, and its path is stored
			// before launch so the result handler can find it.
			File cameraOutputFile = new File(Constants.CACHE_DIR,
					System.currentTimeMillis() + ".jpg");
			mCameraImgPath = cameraOutputFile.getAbsolutePath();
			cameraOutputFile.getParentFile().mkdirs();
			Activity activity = mPublishView.getActivity();
			Intent intent = new Intent(
					android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
			// When no app can handle the capture intent, nothing is launched and no message is
			// shown.
			if (intent.resolveActivity(activity.getPackageManager()) != null) {
				// The FileProvider authority is the package name plus ".provider". Each activity
				// that can handle the capture intent is then granted write access to the uri so it
				// can store the photo there.
				Uri uri = FileProvider.getUriForFile(
						activity,
						activity.getApplicationContext().getPackageName()
								+ ".provider", cameraOutputFile);
				for (ResolveInfo resolveInfo : activity.getPackageManager()
						.queryIntentActivities(intent,
								PackageManager.MATCH_DEFAULT_ONLY)) {
					String packageName = resolveInfo.activityInfo.packageName;
					activity.grantUriPermission(packageName, uri,
							Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
				}
				intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
				// 8: 拆分文字后拍照, 2: 普通拍照
				mPublishView.navigationActivityForResult(intent,
						split ? 8 : 2);
			}
		} catch (Exception e) {
			// Any failure while preparing the file, uri or intent ends in this single toast.
			Application.showToastShort(R.string.tip_take_photo_error);
		}
	}

	private boolean isEmpty(String str) {
		// Treats the literal text "null" the same as an empty or null string.
		return TextUtils.isEmpty(str) || "null".equals(str);
	}

	private void selectImage(final boolean split) {
		int imageCount = getImageEntityCount();
		if (imageCount < 40) {
			doSelectImage(imageCount, split);
		} else {
			Application.showToastShort("帖子最多上传40张图片");
		}
	}

	private void doSelectImage(final int imageCount, boolean split) {
		mPublishView.hideKeyBoard();
		// 4: 拆分文字后选图, 1: 普通选图
		int requestCode = split ? 4 : 1;

		// The picker is started with only the request code; the image count passed in is not
		// forwarded to it.
		Intent intent = new Intent(mContext, SelectPhotoAlbumActivity.class);
		mPublishView.navigationActivityForResult(intent, requestCode);
	}

	/**
	 * Counts type 1 entries, which are the ones limited to 40 per post.
	 */
	private int getImageEntityCount() {
		int imageCount = 0;
		for (PublishEntity entity : mPublishEntities) {
			if (entity.getType() == 1) {
				imageCount++;
			}
		}
		return imageCount;
	}

	/**
	 * A position of -1 appends. The notified index is then the new last index, so with three rows
	 * the blank box lands at index 3.
	 */
	@Override
	public void addTextItem(int position) {
		PublishEntity entity = mPublishInteractor.generateTextEntity("");
		if (-1 == position) {
			mPublishEntities.add(entity);
		} else {
			mPublishEntities.add(position, entity);
		}

		int curPos = position;
		if (position == -1) {
			curPos = mPublishEntities.size() - 1;
		}
		mPublishView.notifyItemInserted(curPos);
	}

	/**
	 * Refreshes the row before the removed one, which is index -1 when the first row goes. If the
	 * list becomes empty, a blank text box is added at 0 so the editor keeps at least one row.
	 */
	@Override
	public void deleteItem(int position) {
		mPublishEntities.remove(position);
		mPublishView.notifyItemRemove(position);
		mPublishView.notifyItemDataChanged(position - 1);
		if (mPublishEntities.isEmpty()) {
			addTextItem(0);
		}
	}

	/**
	 * Does nothing when only one row is left, and removes only type 2 rows. If an image is then
	 * last, a blank text box is appended so the post still ends in text.
	 */
	@Override
	public void deleteTextBox(int position) {
		if (mPublishEntities.size() == 1) {
			return;
		}
		if (2 == mPublishEntities.get(position)
				.getType()) {
			mPublishEntities.remove(position);
			mPublishView.notifyItemRemove(position);
			mPublishView.notifyItemDataChanged(position - 1);
			try {
				if (1 == mPublishEntities.get(
						mPublishEntities.size() - 1).getType()) {
					mPublishEntities.add(mPublishInteractor
							.generateTextEntity(""));
					mPublishView.notifyItemInserted(mPublishEntities.size() - 1);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void getDraftModifyPublishDatas() {
	}

	/**
	 * Loads entries for draftEntity through the interactor; the view is only given the list when
	 * at least one entry came back.
	 */
	@Override
	public void getDraftPublishDatas() {
		List<PublishEntity> publishEntities = mPublishInteractor
				.getDraftPublishData(draftEntity);
		if (null != publishEntities && publishEntities.size() > 0) {
			mPublishEntities.addAll(publishEntities);
			mPublishView.setPublishDatas(mPublishEntities);
		}
	}

	@Override
	public void deleteDraft() {
	}

	@Override
	public List<PublishEntity> getPublishEntities() {
		return mPublishEntities;
	}

	/**
	 * Clamps the index instead of throwing; with three rows, -2 returns the first and 5 returns
	 * the last, and null comes back only for an empty list.
	 */
	@Override
	public PublishEntity getPublishEntity(int position) {
		if (mPublishEntities.isEmpty()) {
			return null;
		}
		if (position < 0) {
			return mPublishEntities.get(0);
		} else if (position >= mPublishEntities.size()) {
			return mPublishEntities.get(mPublishEntities.size() - 1);
		} else {
			return mPublishEntities.get(position);
		}
	}

	/**
	 * A non-empty title alone counts as content; otherwise any entry with non-empty text or a
	 * non-empty image does.
	 */
	@Override
	public boolean hasContent() {
		if (!TextUtils.isEmpty(mEditHeader.getTitle())) {
			return true;
		}
		if (mPublishEntities.isEmpty()) {
			return false;
		}
		for (PublishEntity entity : mPublishEntities) {
			if (TextUtils.isEmpty(entity.getContent())
					&& TextUtils.isEmpty(entity.getImage())) {
				continue;
			} else {
				return true;
			}
		}
		return false;
	}

	/**
	 * Replaces the draft and forum entities; clubEntity must be set before publish or saveDraft,
	 * which read it.
	 */
	@Override
	public void initEditDatas(EZPublishEntity entity, ClubEntity clubEntity) {
		draftEntity = entity;
		this.clubEntity = clubEntity;
		mPublishView.setPublishDatas(mPublishEntities);

	}

	/**
	 * Existing header and footer objects are kept, so a title already set through setTopicTitle
	 * survives this call.
	 */
	@Override
	public void initHeaderAndFooterData() {
		if (mEditHeader == null) {
			mEditHeader = new TopicEditHeader();
		}
		if (mEditFooter == null) {
			mEditFooter = new TopicEditFooter();
		}
		mPublishView.setHeaderAndFooter(mEditHeader, mEditFooter);
	}

	/**
	 * After the insert, the row above is refreshed as well, but only when it exists.
	 */
	@Override
	public void insertEditTextItem(int position) {
		addTextItem(position);
		int firstItem = position - 1;
		if (firstItem >= 0) {
			mPublishView.notifyItemDataChanged(firstItem);
		}
	}

	/**
	 * Picks where an image goes and whether the current text box is split. With text "abcdef" and
	 * cursor 2, "ab" and "cdef" are kept for later and the image goes after the box. With cursor 6
	 * it goes after the box with no split. With cursor 0 or an empty box it takes the box's index,
	 * and after an image entry it goes next. A non-zero cursor outside 0..length launches nothing.
	 */
	@Override
	public void insertImageEditTextWithPosition(int type, int position,
                                                int cursorPosition) {
		boolean split = false;
		PublishEntity currentEntity = mPublishEntities.get(position);
		if (currentEntity.getType() != 1) {
			String currentPositionContent = currentEntity.getContent();
			if (!TextUtils.isEmpty(currentPositionContent)
					&& cursorPosition != 0) {// 选中的item内容不为空
				int length = currentPositionContent.length();
				if (cursorPosition == length) {// 如果光标在文字的末尾，直接增加新item
					addImageItem(position + 1, type, split);
				} else if (cursorPosition >= 0 && cursorPosition < length) {// 将文字分成两节
					mPrevContent = currentPositionContent.substring(0,
							cursorPosition);
					mNextContent = currentPositionContent
							.substring(cursorPosition);
					split = true;
					addImageItem(position + 1, type, split);
				}
			} else { // 选中的item内容为空或光标在开头，插入到当前位置

				addImageItem(position, type, split);
			}
		} else { // 插入图片，之后
			addImageItem(position + 1, type, split);

		}
	}

	/**
	 * Appends a blank text box only when the last entry is an image, and returns whether it did.
	 */
	@Override
	public boolean isAddLastTextItem() {
		boolean add = false;
		if (!mPublishEntities.isEmpty()
				&& mPublishEntities.get(mPublishEntities.size() - 1).getType() == 1) {
			addTextItem(-1);
			add = true;
		}
		return add;
	}

	/**
	 * Position must be at least 1, since the row above is read. When both rows are text, "ab"
	 * above and "cd" here become "abcd" above, this row is removed, and the view is told the
	 * negative of the merged length, -4 here.
	 */
	@Override
	public boolean mergeTextBox(int position) {
		if (mPublishEntities.size() == 1) { // 只有一个时，不合并
			return false;
		}
		PublishEntity currentEntity = mPublishEntities.get(position);
		PublishEntity targetEntity = mPublishEntities.get(position - 1);// 上一个Item
		if (2 == currentEntity.getType()
				&& targetEntity.getType() == 2) {

			targetEntity.setOldContent("");
			targetEntity.setContent(new StringBuilder(
					targetEntity.getContent()).append(currentEntity.getContent()).toString());

			mPublishView.statisticsEditTextCountChanged(-targetEntity
					.getContent().length());
			mPublishEntities.remove(position);

			// 移除当前item
			mPublishView.notifyItemRemove(position);
			mPublishView.notifyItemDataChanged(position - 1);
			return true;
		}
		return false;
	}

	/**
	 * Request codes 1 and 2 are plain album and camera results, 4 and 8 are their split variants,
	 * and 2002 replaces the image of an existing row. Any result other than OK drops the pending
	 * split text but keeps mInsertPosition.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
				case 1:
					if (data != null) {
						ArrayList<Image> images = data
								.getParcelableArrayListExtra("bundle_key_selected_images");
						if (images != null && images.size() > 0) {
							// Code 1 only acts on a non-empty selection, while code 4 below still
							// applies the split when the list is empty.
							addGalleryImageItem(images);
						}
					}
					break;
				case 2:
					if (TextUtils.isEmpty(mCameraImgPath)
							|| !new File(mCameraImgPath).exists()) {
						Application.showToastShort("拍照失败，请从相册选择图片");
						return;
					}
					// Adds the new photo to the device media store before it is rotated and
					// inserted.
					ImageUtils.updatePhotoAblumDB(mContext, mCameraImgPath);
					addCameraImageItem(hanldeImageEntity());
					break;
				case 4:
					if (data != null) {
						ArrayList<Image> images = data
								.getParcelableArrayListExtra("bundle_key_selected_images");
						if (images != null) {
							addGalleryImageItemWithSplit(images);
						}

					}
					break;
				case 8:
					if (TextUtils.isEmpty(mCameraImgPath)
							|| !new File(mCameraImgPath).exists()) {
						Application.showToastShort("拍照失败，请从相册选择图片");
						return;
					}
					addCameraImageItemWithSplit(hanldeImageEntity());
					break;
				case 2002: {
					if (null != data) {
						String url = data.getStringExtra("url");
						String smallUrl = data.getStringExtra("smallUrl");
						int urlWith = data.getIntExtra("urlWidth", 0);
						int urlHeight = data.getIntExtra("urlHeight", 0);
						int getPosition = data.getIntExtra("position", -1);
						if (getPosition != -1) {
							// The row index comes from the returned intent, and the new url,
							// thumbnail and size overwrite that image entry while its return url
							// is cleared.
							PublishEntity publishEntity = mPublishEntities.get(getPosition);
							publishEntity.setImage(url);
							publishEntity.setReturnUrl("");
							publishEntity.setHeight(urlHeight);
							publishEntity.setWidth(urlWith);
							publishEntity.setSmallImg(smallUrl);

							mPublishView.notifyItemDataChanged(getPosition);
						}

					}
					break;
				}
				default:
					break;
			}
		} else {
			mPrevContent = null;
			mNextContent = null;
		}
	}

	/**
	 * Turns the EXIF orientation into a rotation of 0, 90, 180 or 270 degrees, and any other
	 * orientation value leaves 0. The photo is rotated, saved as a copy, and mCameraImgPath moves
	 * to that copy. On an IOException the original path is kept, and the returned Image gets width
	 * from size[0] and height from size[1].
	 */
	private Image hanldeImageEntity() {
		try {
			ExifInterface ei = new ExifInterface(mCameraImgPath);
			int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);

			int degrees = 0;
			switch (orientation) {
				case ExifInterface.ORIENTATION_ROTATE_90:
					degrees = 90;
					break;
				case ExifInterface.ORIENTATION_ROTATE_180:
					degrees = 180;
					break;
				case ExifInterface.ORIENTATION_ROTATE_270:
					degrees = 270;
					break;
				case ExifInterface.ORIENTATION_NORMAL:
					degrees = 0;
					break;
			}
			Bitmap rawBitmap = ImageHandleUtil.getRawBitmap(mCameraImgPath);
			if (rawBitmap != null) {
				Bitmap bitmap = ImageHandleUtil
						.rotate(degrees, rawBitmap);
				if (bitmap != null) {
					mCameraImgPath = ImageUtils.saveCacheForRaw(bitmap);
					if (!bitmap.isRecycled()) {
						bitmap.recycle();
					}
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		int[] size = mPublishInteractor.getImageSize(mCameraImgPath);
		Image image = new Image();
		image.setPath(mCameraImgPath);
		image.setWidth(size[0]);
		image.setHeight(size[1]);
		return image;
	}

	/**
	 * With mInsertPosition 3, the split text box at 2 keeps the text before the cursor, the photo
	 * goes to 3 and the text after the cursor to 4. The view is notified with 3 and 4 and scrolls
	 * to 3, and all split state is then reset.
	 */
	private void addCameraImageItemWithSplit(Image image) {
		int prePosition = mInsertPosition - 1;
		int nextPosition = mInsertPosition + 1;
		if (mPrevContent != null) {
			mPublishEntities.get(prePosition).setContent(mPrevContent);
			mPublishView.notifyItemDataChanged(prePosition);
		}
		mPublishEntities.add(mInsertPosition,
				mPublishInteractor.generateImageEntity(image));
		if (mNextContent != null) {
			mPublishEntities.add(nextPosition,
					mPublishInteractor.generateTextEntity(mNextContent));
		}
		mPublishView.notifyItemRangeInserted(mInsertPosition, nextPosition);
		mPrevContent = null;
		mNextContent = null;
		mInsertPosition = -1;
		mPublishView.cancleFocus();
		mPublishView.smoothScrollToPosition(nextPosition - 1, 800, true);
	}

	/**
	 * Appending with -1 follows these rules: on an empty list, or one with a single text box, the
	 * photo is added followed by a blank text box. When the last entry is a blank text box, the
	 * photo goes in front of it and the box is reused. When the last entry is filled text or an
	 * image, the photo and a new blank box are appended. At an explicit index, a blank box is
	 * added only if the photo ended up last.
	 */
	private void addCameraImageItem(Image image) {
		PublishEntity entity = mPublishInteractor.generateImageEntity(image);
		boolean addEdit = false;
		if (-1 == mInsertPosition) {
			if (mPublishEntities.isEmpty()) {
				mPublishEntities.add(entity);
				mPublishEntities.add(mPublishInteractor
						.generateTextEntity(""));
				addEdit = true;
			} else {
				PublishEntity lastEntity = mPublishEntities.get(mPublishEntities
						.size() - 1);
				if (lastEntity.getType() == 2) {
					if (mPublishEntities.size() == 1) {// 如果只有一项，直接加到EditText后面
						mPublishEntities.add(entity);
						mPublishEntities.add(mPublishInteractor
								.generateTextEntity(""));
						addEdit = true;
					} else {
						if (TextUtils.isEmpty(lastEntity.getContent())) {
							mPublishEntities.add(mPublishEntities.size() - 1,
									entity);
						} else {
							mPublishEntities.add(entity);
							mPublishEntities.add(mPublishInteractor
									.generateTextEntity(""));
						}
						addEdit = true;
					}
				} else {
					mPublishEntities.add(entity);
					mPublishEntities.add(mPublishInteractor
							.generateTextEntity(""));
					addEdit = true;
				}
			}
		} else {
			mPublishEntities.add(mInsertPosition, entity);
			if (mPublishEntities.get(mPublishEntities.size() - 1).getType() == 1) {
				addEdit = true;
				mPublishEntities.add(mPublishInteractor
						.generateTextEntity(""));
			}
		}
		mPublishView.cancleFocus();
		// The photo's final index is looked up after insertion because the branches above place it
		// differently.
		int position = mPublishEntities.indexOf(entity);
		if (addEdit) {
			mPublishView.notifyItemDataChanged(position - 1);
			mPublishView.notifyItemRangeInserted(position,
					mPublishEntities.size() - 1);
			mPublishView.smoothScrollToPosition(mPublishEntities.size() - 1, 800, true);
		} else {
			mPublishView.notifyItemDataChanged(position - 1);
			mPublishView.notifyItemInserted(position);
			mPublishView.smoothScrollToPosition(position, 800, true);
		}
		mInsertPosition = -1;
	}

	/**
	 * Uses the same placement rules as addCameraImageItem for a batch of images. insertPosition
	 * tracks the first inserted index for notifications, and toPosition is the last row to scroll
	 * to.
	 */
	private void addGalleryImageItem(List<Image> images) {
		List<PublishEntity> addEntities = new ArrayList<PublishEntity>();
		for (Image image : images) {
			addEntities.add(mPublishInteractor.generateImageEntity(image));
		}
		if (addEntities.isEmpty()) {
			mInsertPosition = -1;
			return;
		}
		int insertPosition;
		if (-1 == mInsertPosition) {
			insertPosition = mPublishEntities.size();
		} else {
			insertPosition = mInsertPosition;
		}
		if (-1 != mInsertPosition) {
			mPublishEntities.addAll(mInsertPosition, addEntities);
			if (mPublishEntities.get(
					mPublishEntities.size() - 1).getType() == 1) {
				mPublishEntities.add(mPublishInteractor
						.generateTextEntity(""));
				// Counting the extra trailing box here widens toPosition. Two rows plus three
				// images at index 2 gives images 2 to 4, a blank box at 5, and toPosition 3+3-1=5.
				++mInsertPosition;
			}
		} else {
			if (mPublishEntities.isEmpty()) {
				mPublishEntities.addAll(addEntities);
				mPublishEntities.add(mPublishInteractor
						.generateTextEntity(""));
			} else {
				PublishEntity lastEntity = mPublishEntities.get(mPublishEntities
						.size() - 1);
				if (lastEntity.getType() == 2) {
					if (mPublishEntities.size() == 1) {// 如果只有一项直接加到editText后面
						mPublishEntities.addAll(addEntities);
						mPublishEntities.add(mPublishInteractor
								.generateTextEntity(""));
					} else {
						if (TextUtils.isEmpty(lastEntity.getContent())) {
							mPublishEntities.addAll(
									mPublishEntities.size() - 1, addEntities);
							// The images go in front of the trailing blank box, so with three rows
							// the first image sits at 2, not 3.
							insertPosition--;
						} else {
							mPublishEntities.addAll(
									mPublishEntities.size(), addEntities);
							mPublishEntities.add(mPublishInteractor
									.generateTextEntity(""));
						}
					}
				} else {
					mPublishEntities.addAll(
							mPublishEntities.size(), addEntities);
					mPublishEntities.add(mPublishInteractor
							.generateTextEntity(""));
				}
			}
		}
		mPublishView.cancleFocus();
		int toPosition;
		if (-1 == mInsertPosition) {
			toPosition = mPublishEntities.size() - 1;
		} else {
			toPosition = mInsertPosition + addEntities.size() - 1;
		}
		mPublishView.notifyItemDataChanged(insertPosition - 1);
		mPublishView.notifyItemRangeInserted(insertPosition, toPosition);
		mPublishView.smoothScrollToPosition(toPosition, 800, true);
		mInsertPosition = -1;
	}

	/**
	 * Each image is inserted and notified in turn while mInsertPosition advances. With
	 * mInsertPosition 3 and two images, they land at 3 and 4, the text after the cursor at 5, and
	 * the view scrolls to 4.
	 */
	private void addGalleryImageItemWithSplit(List<Image> images) {
		int prePosition = mInsertPosition - 1;
		if (mPrevContent != null) {
			mPublishEntities.get(prePosition).setContent(mPrevContent);
			mPublishView.notifyItemDataChanged(prePosition);
		}
		for (Image image : images) {
			PublishEntity entity = mPublishInteractor
					.generateImageEntity(image);
			mPublishEntities.add(mInsertPosition++, entity);
			mPublishView.notifyItemInserted(mInsertPosition - 1);
		}
		if (mNextContent != null) {
			PublishEntity entity = mPublishInteractor
					.generateTextEntity(mNextContent);
			mPublishEntities.add(mInsertPosition, entity);
			mPublishView.notifyItemInserted(mInsertPosition);
		}
		mPublishView.cancleFocus();
		mPublishView.smoothScrollToPosition(mInsertPosition - 1, 800, true);
		mPrevContent = null;
		mNextContent = null;
		mInsertPosition = -1;
	}

	/**
	 * A draft id of 0 is sent when the post did not come from a draft. The view is finished as
	 * soon as publishTopic returns.
	 */
	@Override
	public void publish(int limit, int urlType) {
		boolean valid = checkTopicForSend();
		if (valid) {
			long draftId = 0;
			if (draftEntity != null) {
				draftId = draftEntity.getId();
			}
			mPublishInteractor.publishTopic(limit, draftId, clubEntity,
					mEditHeader.getTitle(), mPublishEntities,
					mCurrentThreadCategory, urlType);
			mPublishView.dofinish();
		}
	}

	/**
	 * 校验帖子，不是空帖（主题标题合法且需要选择分类，检测帖子正文）
	 */
	private boolean checkTopicForSend() {
		// 校验主题标题合法性
		if (!checkTitleForSend()) {
			return false;
		}
		// A category is required only when the forum has a non-empty category list.
		if (mCurrentThreadCategory == null && categoryList != null
				&& categoryList.size() > 0) {
			mPublishView.showMsg("请选择分类", 0);
			return false;
		}

		// 校验帖子正文合法性
		if (checkContentForSend()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 校验主题标题合法性
	 */
	private boolean checkTitleForSend() {
		// Messages use codes: 1 for an empty title, 2 for a short one and 4 for a long one. Length
		// is the GBK byte count of the trimmed title, allowed from 8 to 60, so four Chinese
		// characters at two bytes each just pass. A title of spaces passes the empty check but
		// fails as short, and an encoding error lets the title through.
		if (clubEntity == null) {
			mPublishView.showMsg("参数不正确", 0);
			return false;
		}
		if (TextUtils.isEmpty(mEditHeader.getTitle())) {
			mPublishView.showMsg("", 1);
			return false;
		} else {
			try {
				if (mEditHeader.getTitle().trim().getBytes("gbk").length < 8) {
					mPublishView.showMsg("",
							2);
					return false;
				}
				if (mEditHeader.getTitle().trim().getBytes("gbk").length > 60) {
					mPublishView.showMsg("", 4);
					return false;
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return true;
	}

	/**
	 * 校验帖子正文合法性
	 */
	private boolean checkContentForSend() {
		// Any image entry makes the body valid at once. Otherwise all text is joined, and code 8
		// is shown when it is empty and code 16 when it is under 8 GBK bytes.
		StringBuilder builder = new StringBuilder();
		for (PublishEntity entity : mPublishEntities) {
			builder.append(entity.getContent());
			if (entity.getType() == 1) {
				return true;
			}
		}
		if (TextUtils.isEmpty(builder.toString())) {
			mPublishView.showMsg("", 8);
			return false;
		} else {
			try {
				if (builder.toString().getBytes("gbk").length < 8) {
					mPublishView.showMsg("",
							16);
					return false;
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				return false;
			}
			return true;
		}
	}

	@Override
	public void saveDraft(boolean isAutoSave) {
		// Text rows become type 0 paragraphs and image rows become type 1 paragraphs with their
		// size, while rows of any other type are not saved. The draft id is reused when editing a
		// draft and is 0 otherwise, and clubEntity must be non-null.
		EZPublishEntity entity = new EZPublishEntity();
		entity.setTitle(mEditHeader.getTitle());
		for (PublishEntity mPublishEntity : mPublishEntities) {
			if (mPublishEntity.getType() == 2) {
				Paragraph paragraph = new Paragraph();
				paragraph.setType(0);
				paragraph.setContent(mPublishEntity.getContent());
				entity.addParagraph(paragraph);
			} else if (mPublishEntity.getType() == 1) {
				Paragraph paragraph = new Paragraph();
				paragraph.setType(1);
				paragraph.setImage(mPublishEntity.getImage());
				paragraph.setContent(mPublishEntity.getContent());
				paragraph.setHeight(mPublishEntity.getHeight());
				paragraph.setWidth(mPublishEntity.getWidth());
				entity.addParagraph(paragraph);
			}
		}
		entity.setId(draftEntity != null ? draftEntity.getId() : 0L);
		entity.setForumId(clubEntity.getForumId());
		if (mCurrentThreadCategory != null) {
			entity.setTypeId(mCurrentThreadCategory.getId());
		}
		// The draft is written inside one transaction that is marked successful before it ends.
		ThreadDraftHelper helper = new ThreadDraftHelper(mContext);
		helper.initialize();
		helper.beginTransaction();
		helper.addNewDraft(entity);
		helper.setTransactionSuccessful();
		helper.endTransaction();
	}

	@Override
	public void publishModifyTopic(int repayPid) {
	}

	@Override
	public void setTopicTitle(String title) {
		// Creates the header on demand so a title can be set before initHeaderAndFooterData runs.
		if (mEditHeader == null) {
			mEditHeader = new TopicEditHeader();
		}
		mEditHeader.setTitle(title);
	}

	@Override
	public void setClubEntityId(int id) {

	}

	@Override
	public int statisticsEditTextCount() {
		// Sums the character lengths of all non-empty content, including any text held by image
		// entries.
		int editTextLength = 0;
		for (PublishEntity entity : mPublishEntities) {
			String content = entity.getContent();
			if (!TextUtils.isEmpty(content)) {
				editTextLength += content.length();
			}
		}
		return editTextLength;
	}

	@Override
	public void setDraftOldData(String draftOldData) {
	}

	@Override
	public void startAutoSave() {
	}

	@Override
	public void stopAutoSave() {
	}

	@Override
	public void validatePublishEntities() {
		// Removes every non-image entry with empty text; i is stepped back so the entry that
		// shifts into the freed index is also checked.
		for (int i = 0; i < mPublishEntities.size(); i++) {
			PublishEntity entity = getPublishEntity(i);
			if (entity.getType() != 1
					&& TextUtils.isEmpty(entity.getContent())) {
				mPublishEntities.remove(i);
				i--;
			}
		}
		// After cleanup, a text box is appended if the list is empty or an image is last.
		if (mPublishEntities.isEmpty()
				|| mPublishEntities.get(mPublishEntities.size() - 1).getType() == 1) {
			mPublishEntities.add(mPublishInteractor.generateTextEntity(""));
		}
	}

	@Override
	public void onDestroy() {
		stopAutoSave();
		// After this the presenter holds no view or context, so it should not receive further
		// calls.
		mPublishView = null;
		mContext = null;
	}

	@Override
	public void setCategoryList(ArrayList<ThreadCategory> categoryList) {
		// Replacing the list clears the category shown in the header; mCurrentThreadCategory
		// itself is left unchanged.
		this.categoryList = categoryList;
		if (mEditHeader != null) {
			mEditHeader.setTc(null);
		}
	}

	@Override
	public ThreadCategory getThreadCategory() {
		return mCurrentThreadCategory;
	}

	@Override
	public ArrayList<ThreadCategory> getThreadCategoryList() {
		return categoryList;
	}

	@Override
	public void setThreadCategory(ThreadCategory mThreadCategory) {
		// The chosen category is stored for publish and saveDraft and shown in the header when one
		// exists.
		this.mCurrentThreadCategory = mThreadCategory;
		if (mEditHeader != null) {
			mEditHeader.setTc(mCurrentThreadCategory);
		}
	}
}
