/*
 * Holds the state of one post being composed and uploaded: its text, a post type, image and video
 * paths, video metadata, compression flags and upload parameters such as token, URL, file key and
 * mode. It is a plain Serializable bean of getters and setters, so it can be passed or stored
 * whole. Only setOldContent changes its input. The int constants share values with the defaults of
 * type, uploadMode and compressedStatus.
 */
package com.ez.android.activity.forum.bean;

import android.text.TextUtils;

import java.io.Serializable;

public class PublishEntity implements Serializable {
    /**
     * The constants form three overlapping groups. UNCOMPRESS, COMPRESSING and COMPRESS_OK are 0,
     * 1 and 2; compressedStatus starts at 0. FORM_UPLOAD and RESUME_UPLOAD are 1 and 2; uploadMode
     * starts at 2. IMAGE_TEXT, ONLY_TEXT, VIDEO_TEXT and OTHER are 1 to 4; type starts at 1.
     * Values repeat across groups, for example FORM_UPLOAD and IMAGE_TEXT are both 1, so a
     * constant only has a meaning next to the field it is compared with.
     */
    public static final int COMPRESSING = 1;
    public static final int COMPRESS_OK = 2;
    public static final int FORM_UPLOAD = 1;
    public static final int IMAGE_TEXT = 1;
    public static final int ONLY_TEXT = 2;
    public static final int OTHER = 4;
    public static final int RESUME_UPLOAD = 2;
    public static final int UNCOMPRESS = 0;
    public static final int VIDEO_TEXT = 3;
    private int cardid;
    private String content = "";
    private long itemId;
    private String rawVideoDir = "";
    private int rotateCount = 0;
    /**
     * saveTime is the only String field with no initial value, so getSaveTime returns null until
     * it is set. The other strings start as "", but their setters store null unchanged.
     */
    private String saveTime;
    private String smallImg = "";
    private int type = 1;
    private String videoDir = "";
    private String image = "";
    private String returnUrl = "";
    private int height = 0;
    private int width = 0;
    private String posterURL = "";
    private String videoPk = "";
    private String videoSp = "";
    private String videoDuration = "";
    /**
     * isCompressed is kept apart from the public int compressedStatus below. setCompressed changes
     * only this flag, so code that reads one of them does not see changes made to the other.
     */
    private boolean isCompressed = false;
    private long uploadtime = 0;
    private long videoSize = 0;
    private String uploadToken = "";

    private String fileKey = "";
    private String uploadUrl = "";
    private int uploadMode = 2;

    private String _vid = "";
    private String otherattribute_type = "";

    /**
     * This field is public and has no accessors, so callers read and write it directly. It starts
     * at 0, the value of UNCOMPRESS.
     */
    public int compressedStatus = 0;

    private String oldContent = "";

    public int getCardid() {
        return cardid;
    }

    public String getContent() {
        return content;
    }

    public String getFileKey() {
        return fileKey;
    }

    public int getHeight() {
        return height;
    }

    public String getImage() {
        return image;
    }

    public long getItemId() {
        return itemId;
    }

    public String getOldContent() {
        return oldContent;
    }

    public String getOtherattribute_type() {
        return otherattribute_type;
    }

    public String getPosterURL() {
        return posterURL;
    }

    public String getRawVideoDir() {
        return rawVideoDir;
    }

    public String getReturnUrl() {
        return returnUrl;
    }

    public int getRotateCount() {
        return rotateCount;
    }

    public String getSaveTime() {
        return saveTime;
    }

    public String getSmallImg() {
        return smallImg;
    }

    public int getType() {
        return type;
    }

    public int getUploadMode() {
        return uploadMode;
    }

    public String getUploadToken() {
        return uploadToken;
    }

    public String getUploadUrl() {
        return uploadUrl;
    }

    public long getUploadtime() {
        return uploadtime;
    }

    public String getVideoDir() {
        return videoDir;
    }

    public String getVideoDuration() {
        return videoDuration;
    }

    public String getVideoPk() {
        return videoPk;
    }

    public long getVideoSize() {
        return videoSize;
    }

    public String getVideoSp() {
        return videoSp;
    }

    public int getWidth() {
        return width;
    }

    public String get_vid() {
        return _vid;
    }

    public boolean isCompressed() {
        return isCompressed;
    }

    public void setCardid(int cardid) {
        this.cardid = cardid;
    }

    public void setCompressed(boolean compressed) {
        isCompressed = compressed;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setFileKey(String fileKey) {
        this.fileKey = fileKey;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setItemId(long itemId) {
        this.itemId = itemId;
    }

    /**
     * Null or empty text is stored as "", so getOldContent never returns null. getContent can
     * return null, because setContent keeps null as passed.
     */
    public void setOldContent(String content) {
        if (TextUtils.isEmpty(content))
            content = "";
        oldContent = content;
    }

    public void setOtherattribute_type(String otherattributeType) {
        otherattribute_type = otherattributeType;
    }

    public void setPosterURL(String posterURL) {
        this.posterURL = posterURL;
    }

    public void setRawVideoDir(String rawVideoDir) {
        this.rawVideoDir = rawVideoDir;
    }

    public void setReturnUrl(String returnUrl) {
        this.returnUrl = returnUrl;
    }

    public void setRotateCount(int rotateCount) {
        this.rotateCount = rotateCount;
    }

    public void setSaveTime(String saveTime) {
        this.saveTime = saveTime;
    }

    public void setSmallImg(String smallImg) {
        this.smallImg = smallImg;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUploadMode(int uploadMode) {
        this.uploadMode = uploadMode;
    }

    public void setUploadToken(String uploadToken) {
        this.uploadToken = uploadToken;
    }

    public void setUploadUrl(String uploadUrl) {
        this.uploadUrl = uploadUrl;
    }

    public void setUploadtime(long uploadtime) {
        this.uploadtime = uploadtime;
    }

    public void setVideoDir(String videoDir) {
        this.videoDir = videoDir;
    }

    public void setVideoDuration(String videoDuration) {
        this.videoDuration = videoDuration;
    }

    public void setVideoPk(String videoPk) {
        this.videoPk = videoPk;
    }

    public void setVideoSize(long videoSize) {
        this.videoSize = videoSize;
    }

    public void setVideoSp(String videoSp) {
        this.videoSp = videoSp;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void set_vid(String vid) {
        _vid = vid;
    }
}
